/*
 * Drives the account-safety screen. checkSafety queries user info by certificate number and routes
 * the result or status code to view pages. logout clears the stored login and updates the view
 * before it tells the server. Every callback reads the view again and stops if it is gone, since a
 * request may finish after the screen is detached.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.veltarel.future.FutureTradeApi;
import com.veltarel.future.cache.FuturesLoginHelper;
import com.veltarel.future.model.FutureLogoutModuleInfo;
import com.veltarel.future.model.FutureMineSafeModuleInfo;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.view.MineSafeView;

import org.ellalix.utils.ToastUtils;

public class MineSafePresenter extends BaseMineSafePresenter {

    public MineSafePresenter(Context context) {
        super(context);
    }

    @Override
    public void checkSafety(FragmentActivity fragmentActivity, String certificateNum) {
        // The FragmentActivity argument is not used; only the certificate number reaches the
        // request.
        requestSafeInfo(certificateNum);
    }

    private void requestSafeInfo(String certificateNo) {
        MineSafeView view = getLayoutId();
        if (view == null) {
            return;
        }
        // The view is switched to its bind-phone page before the request goes out, and
        // handleSuccess or the 1037 branch switches it to the set-password page afterwards.
        view.showBindPhonePage();
        FutureTradeApi.queryUserInfo(context, certificateNo, new AbstractResponseHandler<FutureMineSafeModuleInfo>(context) {
            @Override
            public void onSuccess(FutureMineSafeModuleInfo safeModuleInfo) {
                handleSuccess(safeModuleInfo);
            }

            @Override
            public void onFailure(VolleyError volleyError, FutureMineSafeModuleInfo safeModuleInfo) {
                handleFailure(volleyError, safeModuleInfo);
            }

            public void handleSuccess(FutureMineSafeModuleInfo safeModuleInfo) {
                MineSafeView view = getLayoutId();
                if (view == null) {
                    return;
                }
                view.showSetPasswordPage();
                // The response is stored as the presenter's model, and then the same object is
                // handed to the view.
                setModel(safeModuleInfo);
                view.showSafeInfo(safeModuleInfo);
            }

            public void handleFailure(VolleyError volleyError, FutureMineSafeModuleInfo safeModuleInfo) {
                MineSafeView view = getLayoutId();
                if (view == null) {
                    return;
                }
                // With no response body, only the transport error is shown. Status 1010 opens the
                // change-password page and 1037 ends loading and toasts the text. Any other status
                // wraps the server text in a VolleyError.
                if (safeModuleInfo == null) {
                    view.showException(volleyError);
                } else {
                    // A body with status 1010, for example, never shows its desc text; only the
                    // page changes.
                    if (safeModuleInfo.status == 1010) {
                        view.showChangePasswordPage();
                    } else if (safeModuleInfo.status == 1037) {
                        view.showSetPasswordPage();
                        ToastUtils.show(context, safeModuleInfo.desc);
                    } else {
                        view.showException(new VolleyError(safeModuleInfo.desc));
                    }
                }

            }
        });
    }

    @Override
    public void logout(String certificateNum) {
        MineSafeView view = getLayoutId();
        if (view == null) {
            return;
        }
        view.showBindPhonePage();
        // Login data is cleared and success is toasted before the server call is even sent, so the
        // local logout stands whatever the server replies.
        FuturesLoginHelper.clearLogin(context.getApplicationContext());
        ToastUtils.show(context.getApplicationContext(), "退出成功");
        // hideProgress shows the verify page, and showLogoutPage then follows it in the same pass.
        hideProgress();
        view.showLogoutPage();
        FutureTradeApi.logout(context, certificateNum, new AbstractResponseHandler<FutureLogoutModuleInfo>(context) {
            @Override
            public void onSuccess(FutureLogoutModuleInfo logoutModuleInfo) {
                handleSuccess(logoutModuleInfo);
            }

            @Override
            public void onFailure(VolleyError volleyError, FutureLogoutModuleInfo logoutModuleInfo) {
                handleFailure(volleyError, logoutModuleInfo);
            }

            // Nothing is left to do on success, because the view already moved to the logout page
            // before the request.
            public void handleSuccess(FutureLogoutModuleInfo logoutModuleInfo) {

            }

            public void handleFailure(VolleyError volleyError, FutureLogoutModuleInfo logoutModuleInfo) {
                // A failed server logout only repeats the switch to the verify page; the cleared
                // login is not restored.
                hideProgress();
            }
        });
    }

    /**
     * Shared by both logout paths; it does nothing once the view has detached.
     */
    private void hideProgress() {
        MineSafeView view = getLayoutId();
        if (view == null) {
            return;
        }
        view.showVerifyPage();
    }


}
