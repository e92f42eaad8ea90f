/*
 * Submits a futures account password change and shows its progress on a page-state view. The view
 * enters loading before the call, and each callback that still finds a view takes it out of
 * loading. A reply with status 1000 clears the stored password and blanks the cached trade token
 * before showing success. Any other non-null status only ends the loading state.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.FutureTradeApi;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.FuturesLoginModel;
import com.veltarel.future.model.ZDFutureChangePassModuleInfo;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.view.PageStateView;

public class ChangePassPresenter extends BasePresenter<PageStateView, ZDFutureChangePassModuleInfo> {
    public ChangePassPresenter(Context mContext) {
        super(mContext);
    }

    /**
     * Returns without sending anything when no view is attached.
     */
    public void changePassword(String tradeToken, final String fundAccount, String oldPassword, String newPassword, String confirmNewPassword) {
        final PageStateView userInfoZDView = getLayoutId();
        if (userInfoZDView == null) {
            return;
        }
        userInfoZDView.showLoading();
        FutureTradeApi.updatePassword(context, tradeToken, fundAccount, oldPassword, newPassword, confirmNewPassword, new AbstractResponseHandler<BaseRespModel>(context) {
            // The untyped success callback casts its result to BaseRespModel and routes it through
            // onModelReceived, which only defers to the base handler.
            @Override
            public void onSuccess(Object result) {
                onModelReceived((BaseRespModel) result);
            }

            @Override
            public void onSuccess(BaseRespModel model) {
                // The view is fetched again because the screen may have gone while the request
                // ran.
                final PageStateView userInfoZDView = getLayoutId();
                if (userInfoZDView == null) {
                    return;
                }
                userInfoZDView.hideLoading();
                // A null body is reported to the view as the generic server error.
                if (model == null) {
                    userInfoZDView.showError(new VolleyError(context.getString(R.string.tr_error_sever)));
                    return;
                }
                if (model.status == 1000) {
                    // The saved password is cleared first. The cached login model is then
                    // reloaded, its trade token set to empty and the model saved back, all before
                    // the success message is shown.
                    FuturesAccountCache.getInstance(context).clearAccountPassword();
                    FuturesLoginModel account = FuturesAccountCache.getInstance(context.getApplicationContext()).getLoginModel();
                    account.tradeToken = "";
                    FuturesAccountCache.getInstance(context.getApplicationContext()).saveLoginModel(account);
                    userInfoZDView.showMessage("修改成功");
                }
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel model) {
                final PageStateView userInfoZDView = getLayoutId();
                if (userInfoZDView == null) {
                    return;
                }
                userInfoZDView.hideLoading();
                // Failures pass the Volley error straight to the view.
                userInfoZDView.showError(error);
            }

            @Override
            public void onModelReceived(BaseRespModel model) {
                super.onModelReceived(model);
            }
        });
    }
}
