/*
 * Sends a password change for the account stored in FuturesAccountCache together with the caller's
 * trade token, old and new password and passwordType, through FutureTradeApi.updatePassword. The
 * view sees a loading state until one of the two callbacks hides it. On success the stored account
 * password is cleared and the cached login model's tradeToken is blanked before the view gets its
 * message. On failure the view gets a VolleyError whose message is chosen from the server's desc
 * or the network error.
 */
package com.welnolin.futures.trade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.trade.view.ChangePassView;
import com.veltarel.future.FutureTradeApi;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.FuturesLoginModel;
import com.veltarel.future.net.AbstractResponseHandler;

/**
 * 修改交易密码或资金密码（passwordType），成功后清除交易登录，需重新登录
 */
public class ChangePassPresenter extends BasePresenter<ChangePassView, BaseRespModel> {

    public ChangePassPresenter(Context context) {
        super(context);
    }

    public void changePassword(String tradeToken, String oldPassword, String newPassword, String passwordType) {
        // When getLayoutId() is null there is no view to report to, so no request is sent and no
        // loading state is shown.
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().showLoading();
        String account = FuturesAccountCache.getInstance(context).getCurAccount();
        FutureTradeApi.updatePassword(context, tradeToken, account, oldPassword, newPassword, passwordType,
                new AbstractResponseHandler<BaseRespModel>(context) {
                    @Override
                    public void onSuccess(BaseRespModel model) {
                        // The view can go away while the request is in flight, so each callback
                        // checks again before touching it.
                        if (getLayoutId() == null) {
                            return;
                        }
                        getLayoutId().hideLoading();
                        FuturesAccountCache cache = FuturesAccountCache.getInstance(context);
                        cache.clearAccountPassword();
                        FuturesLoginModel loginModel = cache.getLoginModel();
                        // The transfer presenters in this module read tradeToken from this same
                        // login model, so until a new login saves a token they send an empty one.
                        loginModel.tradeToken = "";
                        cache.saveLoginModel(loginModel);
                        getLayoutId().onSuccess(TextUtils.isEmpty(model.desc) ? "修改成功" : model.desc);
                    }

                    @Override
                    public void onFailure(VolleyError error, BaseRespModel model) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        getLayoutId().hideLoading();
                        // The server's desc wins only when model is non-null and desc is
                        // non-empty; a null model or a desc of "" falls back to
                        // error.getMessage().
                        getLayoutId().onError(new VolleyError(model != null && !TextUtils.isEmpty(model.desc) ? model.desc : error.getMessage()));
                    }
                });
    }
}
