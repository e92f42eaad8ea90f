/*
 * Drives the futures security-settings screen through a MineSafeView: querying the user's info and
 * logging out. queryUserInfo posts the token and query model to user/queryUserInfo. It switches
 * the view between its bind-phone, set-password and change-password pages according to the reply
 * or error status. logout clears the local login and shows a toast at once, then tells the server.
 * Its callbacks only adjust the view. Each callback re-reads the view and does nothing once it is
 * detached.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.future.cache.FuturesLoginHelper;
import com.veltarel.future.model.FutureMineSafeModuleInfo;
import com.veltarel.future.model.ZDFutureLogoutModuleInfo;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;
import com.veltarel.future.view.MineSafeView;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 期货安全设置
 */
public class FutureMineSafePresenter extends BasePresenter<MineSafeView, FutureMineSafeModuleInfo> {
    public FutureMineSafePresenter(Context context) {
        super(context);
    }

    /**
     * showBindPhonePage is called before the request; success then calls showSetPasswordPage and
     * stores the reply via setModel before showSafeInfo renders it.
     */
    public void queryUserInfo(String tradeToken, String model){
        MineSafeView v = getLayoutId();
        if (v == null) return;
        v.showBindPhonePage();
        ApiParams p = new ApiParams("user/queryUserInfo");
        p.put("tradeToken", tradeToken);
        p.put("queryModel", model);
        RequestManager.getInstance().requestWithTimeout363(1,ApiUrlConfig.futuresServerUrl, CommonUtils.getCommonHttpHeaders(context, p), p, FutureMineSafeModuleInfo.class, new FinanceResponseHandler<FutureMineSafeModuleInfo>(context) {
            @Override
            public void onSuccess(FutureMineSafeModuleInfo model) {
                MineSafeView v = getLayoutId();
                if (v == null) return;
                v.showSetPasswordPage();
                setModel(model);
                v.showSafeInfo(model);

            }

            @Override
            public void onFailure(VolleyError error, FutureMineSafeModuleInfo model) {
                MineSafeView v = getLayoutId();
                if (v == null) return;
                // Without a body only the transport error can be shown. Status 1010 opens the
                // change-password page, 1037 opens the set-password page plus a toast of desc, and
                // other statuses wrap desc in a new VolleyError.
                if (model == null) {
                    v.showException(error);
                    return;
                }
                if (model.status == 1010){
                    v.showChangePasswordPage();
                }else if (model.status == 1037){
                    v.showSetPasswordPage();
                    ToastUtils.showToast(context, model.desc);
                }else {
                    v.showException(new VolleyError(model.desc));
                }

            }
        });
    }


    /**
     * The local session is cleared before the request, so the user is logged out locally whatever
     * the server answers. tradeToken arrives as an argument, so clearLogin cannot remove the token
     * this request sends.
     */
    public void logout(String tradeToken){
        MineSafeView v = getLayoutId();
        if (v == null) return;
        v.showBindPhonePage();
        /************************立即处理界面********************************/
        FuturesLoginHelper.clearLogin(context);
        ToastUtils.showToast(context.getApplicationContext(),"退出成功");
        /***********************网络请求*****************************************/
        ApiParams p = new ApiParams("user/loginOut");
        p.put("tradeToken", tradeToken);
        RequestManager.getInstance().requestWithTimeout363(1,ApiUrlConfig.futuresServerUrl, CommonUtils.getCommonHttpHeaders(context, p), p, ZDFutureLogoutModuleInfo.class, new FinanceResponseHandler<ZDFutureLogoutModuleInfo>(context) {

            @Override
            public void onSuccess(ZDFutureLogoutModuleInfo model) {
                MineSafeView v = getLayoutId();
                if (v == null)
                    return;
                dismissLoading();
                // The logout page is shown only when data.result is the string "1"; any other
                // reply leaves the view on the page set by dismissLoading.
                if ( model != null && model.data != null && "1".equals(model.data.result)) {
                    v.showLogoutPage();
                }
            }

            // Failure ignores both the error and the body and only resets the view through
            // dismissLoading.
            @Override
            public void onFailure(VolleyError error, ZDFutureLogoutModuleInfo model) {
                dismissLoading();
            }
        });

    }
    /**
     * Shared by both logout callbacks. It calls showVerifyPage on the attached view and is a no-op
     * when the view is gone.
     */
    private void dismissLoading() {
        MineSafeView v = getLayoutId();
        if (v == null) return;
        v.showVerifyPage();
    }
}
