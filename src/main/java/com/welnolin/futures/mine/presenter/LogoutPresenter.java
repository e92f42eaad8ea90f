/*
 * Tells the user server that the current session is ending and reflects the request in a
 * LogoutView's loading state. logout reads the token, uuid and device from the cached user, shows
 * loading, posts the request, and handles the reply in onComplete through handleLogoutResult. Only
 * a non-1000 status produces feedback, a toast of the server's desc; success and network errors
 * just end loading.
 */
package com.welnolin.futures.mine.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.mine.view.LogoutView;

import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

public class LogoutPresenter extends BasePresenter<LogoutView, BaseRespModel> {

    public LogoutPresenter(Context context) {
        super(context);
    }

    public void logout() {

        Context applicationContext = context.getApplicationContext();
        String url = ServerUrls.userServerUrl;

        ApiParams paramsRequest = new ApiParams("user/Logout");
        paramsRequest.put("accessToken", UserDataCache.getInstance(applicationContext).getAccessToken());
        // uuid and device come from the cached user's imei and device fields, not from the device
        // itself.
        paramsRequest.put("uuid", UserDataCache.getInstance(applicationContext).getUser().imei);
        paramsRequest.put("device", UserDataCache.getInstance(applicationContext).getUser().device);

        getLayoutId().showLoading();

        // 1 = POST
        RequestManager.getInstance().requestWithRtp(1, url,
                CommonUtils.getCommonHttpHeaders(applicationContext, paramsRequest),
                paramsRequest, BaseRespModel.class, new RequestManager.ResultCallback<BaseRespModel>() {

                    @Override
                    public void onSuccess(BaseRespModel obj) {
                        onLogoutEmpty(obj);
                    }

                    @Override
                    public void onComplete(BaseRespModel trades) {
                        deliverLogout(trades);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A network error only clears loading; the user gets no message for it.
                        if (getLayoutId() != null) {
                            getLayoutId().hideLoading();
                        }
                    }

                    public void deliverLogout(BaseRespModel trades) {
                        handleLogoutResult(trades);
                    }

                    public void onLogoutEmpty(BaseRespModel model) {
                    }
                });

    }

    private void handleLogoutResult(BaseRespModel model) {
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().hideLoading();
        // A null reply ends after hiding loading, with no toast.
        if (model == null) {
            return;
        }

        // Status 1000 stays silent; any other value toasts the server's desc text.
        if (model.status != 1000) {
            ToastUtils.showToast(context.getApplicationContext(), model.desc);
        }
    }
}
