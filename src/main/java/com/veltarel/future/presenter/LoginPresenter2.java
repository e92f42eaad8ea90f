/*
 * Runs the account-safety flow for the view returned by getLayoutId. checkSafety first performs a
 * fix login through FixLoginRequester, and only when that succeeds for a live activity does it
 * send a /fix/queryUserInfo TCP request. That result is stored with setModel and shown. A 518
 * status from the fix login clears the saved fund password and opens FundPasswordDialog, whose
 * success runs the whole flow again. logout clears the local login and updates the view before it
 * sends /ctp/loginOut, so the page changes whatever the server answers.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.cache.FuturesLoginHelper;
import com.veltarel.future.model.FutureLogoutModuleInfo;
import com.veltarel.future.model.FutureMineSafeModuleInfo;
import com.veltarel.future.net.SimpleResponseHandler;
import com.veltarel.future.net.SocketAddressConfig;
import com.veltarel.future.util.FixLoginRequester;
import com.veltarel.future.view.MineSafeView;
import com.veltarel.future.widget.FundPasswordDialog;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.finance.util.CommonUtils;

public class LoginPresenter2 extends BaseMineSafePresenter {

    public LoginPresenter2(Context ctx) {
        super(ctx);
    }

    @Override
    public void checkSafety(final FragmentActivity activity, final String trateToken) {
        // The token is passed through unchanged to verifyToken and from there to queryUserInfo.
        verifyToken(activity, trateToken);
    }

    /**
     * Can run more than once for the same activity and token, because the password dialog's
     * success listener calls it again.
     */
    private void verifyToken(final FragmentActivity activity, final String tradeToken) {
        // The view is read once here and captured by the callbacks below, so onFailure reports to
        // this instance even if getLayoutId later returns another one.
        final MineSafeView view = getLayoutId();
        if (view == null) {
            return;
        }
        // This page change happens before any network call, so it stays in place even when the fix
        // login fails.
        view.showBindPhonePage();
        FixLoginRequester.requestFixLogin(activity, "", new SimpleResponseHandler<BaseRespModel>(activity.getApplicationContext()) {
            @Override
            public void onSuccess(BaseRespModel baseRespModel) {
                // The follow-up request is skipped when the activity is closing or the response is
                // null, so nothing is sent for a screen that is going away.
                if (activity.isFinishing() || baseRespModel == null) {
                    return;
                }
                queryUserInfo(tradeToken);
            }


            @Override
            public void onFailure(VolleyError error, BaseRespModel respModel) {//fix登录失败
                // Failures are ignored when the presenter has no context, the activity is
                // finishing, or there is no response model, which leaves the status and desc
                // unread.
                if (LoginPresenter2.this.context == null || activity.isFinishing() || respModel == null) {
                    return;
                }
                // On 518 the cached fund password is set to empty before the dialog opens. A
                // successful dialog then restarts verifyToken with the same activity and token, so
                // a later 518 opens a fresh dialog.
                if (respModel.status == 518) {
                    //显示密码框
                    FuturesAccountCache.getInstance(activity).saveFundPassword("");
                    FundPasswordDialog dialog = new FundPasswordDialog(activity, new FundPasswordDialog.OnSuccessListener() {
                        @Override
                        public void onSuccess() {
                            verifyToken(activity, tradeToken);
                        }
                    });
                    dialog.show();
                }
                // This step and showException run for every status, including 518, so the dialog
                // and the error state appear together.
                if (respModel.desc != null) {
                    ToastUtils.show(LoginPresenter2.this.context, respModel.desc);
                }
                // showException is reached even when desc is null, in which case the VolleyError
                // carries a null message.
                view.showException(new VolleyError(respModel.desc));
            }
        });
    }


    @Override
    public void logout(String trateToken) {
        // logout needs a live view. Without one it returns before anything is cleared or sent.
        final MineSafeView view = getLayoutId();
        if (view == null) {
            return;
        }
        view.showBindPhonePage();
        // The local login is cleared and success is toasted before the server is contacted, so the
        // user sees the logout even if /ctp/loginOut later fails.
        FuturesLoginHelper.clearLogin(context.getApplicationContext());
        ToastUtils.show(context.getApplicationContext(), "退出成功");
        // hideProgress calls showVerifyPage on the view, and showLogoutPage follows it, so
        // showLogoutPage is the last page call on this path.
        hideProgress();
        view.showLogoutPage();

        // The token comes from the caller rather than from FuturesAccountCache.
        ApiParams request = new ApiParams("/ctp/loginOut");
        request.put("tradeToken", trateToken);

        TcpRequestManager.getInstance().sendRequest(
                SocketAddressConfig.socketHost,
                CommonUtils.getSettingsMap(context),
                request,
                FutureLogoutModuleInfo.class,
                new SimpleResponseHandler(context) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel model) {
                        handleFailure(error, (FutureLogoutModuleInfo) model);
                    }

                    @Override
                    public void onSuccess(BaseRespModel model) {
                        handleSuccess((FutureLogoutModuleInfo) model);
                    }

                    public void handleSuccess(FutureLogoutModuleInfo info) {//退出成功
                    }

                    public void handleFailure(VolleyError error, FutureLogoutModuleInfo info) {
                        // A failed logout request only repeats the hideProgress page call. The
                        // local state cleared above is not restored.
                        hideProgress();
                    }
                });
    }

    /**
     * Re-reads the view at call time, so it can be used from response callbacks after the original
     * view has gone.
     */
    private void hideProgress() {
        final MineSafeView view = getLayoutId();
        if (view == null) {
            return;
        }
        view.showVerifyPage();
    }

    /**
     * On success, stores the model with setModel and then renders it. On failure: no model shows
     * the transport error, 1010 opens the change-password page, 1037 ends loading and
     * toasts desc, and any other status shows desc as an exception.
     */
    private void queryUserInfo(String tradeToken) {
        final MineSafeView view = getLayoutId();
        if (view == null) {
            return;
        }
        // The page change comes before the request, as in verifyToken.
        view.showBindPhonePage();
        ApiParams request = new ApiParams("/fix/queryUserInfo");
        request.put("tradeToken", tradeToken);

        TcpRequestManager.getInstance().sendRequest(
                SocketAddressConfig.socketHost,
                CommonUtils.getSettingsMap(context),
                request,
                FutureMineSafeModuleInfo.class,
                new SimpleResponseHandler(context) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel model) {
                        handleFailure(error, (FutureMineSafeModuleInfo) model);
                    }

                    @Override
                    public void onSuccess(BaseRespModel model) {
                        handleSuccess((FutureMineSafeModuleInfo) model);
                    }

                    public void handleFailure(VolleyError error, FutureMineSafeModuleInfo info) {
                        // The view is fetched again when the response arrives rather than reused
                        // from the call, so a view detached in the meantime is skipped.
                        final MineSafeView view = getLayoutId();
                        if (view == null) {
                            return;
                        }
                        if (info == null) {
                            view.showException(error);
                            return;
                        }
                        if (info.status == 1010) {
                            view.showChangePasswordPage();
                        } else if (info.status == 1037) {
                            view.showSetPasswordPage();
                            ToastUtils.show(LoginPresenter2.this.context, info.desc);
                        } else {
                            view.showException(new VolleyError(info.desc));
                        }
                    }

                    public void handleSuccess(FutureMineSafeModuleInfo info) {
                        final MineSafeView view = getLayoutId();
                        if (view == null) {
                            return;
                        }
                        // setModel runs before showSafeInfo, so the presenter already holds the
                        // same model the view is rendering.
                        view.showSetPasswordPage();
                        setModel(info);
                        view.showSafeInfo(info);
                    }
                });
    }
}
