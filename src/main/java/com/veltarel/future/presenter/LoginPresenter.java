/*
 * Drives futures account login and the steps after it. loginByChannel picks the path by channel
 * name: an HTTP login for "zdqh", a TCP login for "xjyqh", and a CTP login for any other name,
 * optionally preceded by a server check that the account is free to bind. A successful login binds
 * the exchange and promotes pending fingerprint and gesture settings. With a usable reply it then
 * records the exchange account and runs a risk assessment, and only a positive result reaches
 * finishLogin, which saves the login and reports it to the view. When a CTP login requires a
 * password change, the presenter keeps the pending model and activity and waits on the event bus
 * for an AccountPasswordEvent before logging in again.
 */
package com.veltarel.future.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.android.volley.a.JsonParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.account.UserInfoStore;
import com.veltarel.future.FutureDataApi;
import com.veltarel.future.FutureTradeApi;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.cache.FuturesLoginHelper;
import com.veltarel.future.message.AccountPasswordEvent;
import com.veltarel.future.message.LoadingVisibleEvent;
import com.veltarel.future.model.FuturesLoginModel;
import com.veltarel.future.model.UserAccountBindModel;
import com.veltarel.future.model.XJYFuturesLoginResponse;
import com.veltarel.future.model.ZDFuturesLoginModelInfo;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;
import com.veltarel.future.net.SimpleResponseHandler;
import com.veltarel.future.net.SocketAddressConfig;
import com.veltarel.future.ui.ctp.CTPFirstLoginChangePassFragment;
import com.veltarel.future.view.ZDLoginView;
import com.veltarel.userrisk.RiskManager;
import de.greenrobot.event.EventBus;
import org.ellalix.utils.ToastUtils;
import org.ellalix.utils.thread.ThreadPool;
import org.ellalix.log.Logger;
import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.common.UserNoClearCache;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.SdkHelper;

public class LoginPresenter extends BasePresenter<ZDLoginView, BaseRespModel> {
    /**
     * Login waiting on a forced password change. It is set only when the user opts to change the
     * password, and onEvent reads it to log in again.
     */
    private FuturesLoginModel loginModel;
    /**
     * Activity kept alongside loginModel for that second login; onEvent skips the relogin while it
     * is null.
     */
    private Activity activity;

    /**
     * Registers on the default event bus, guarded against a second registration, so onEvent
     * receives AccountPasswordEvent posts.
     */
    public LoginPresenter(Context context) {
        super(context);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Besides the base behaviour, drops the pending login model and activity and unregisters from
     * the event bus, so no later AccountPasswordEvent starts a login.
     */
    @Override
    public void createMvpView() {
        super.createMvpView();
        loginModel = null;
        activity = null;
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the new credentials after a forced password change; without a pending login model or
     * a context the event is ignored.
     */
    public void onEvent(AccountPasswordEvent event) {
        if (loginModel == null) return;
        if (context == null) return;
        // Binds the exchange with the pending account and, as the second argument, the event's
        // account, then replaces the stored password with the new one.
        FutureDataApi.bindExchange(context, loginModel.account, event.account);
        loginModel.passWord = event.password;
        // Without the saved activity the password is updated but no relogin starts. With it,
        // loading is ended and loginCtp runs again with the cached current channel.
        if (activity != null) {
            if (getLayoutId() != null)
                getLayoutId().hideLoading();
            loginCtp(activity, loginModel.account, loginModel.passWord, FuturesAccountCache.getInstance(context).getCurChannel());
        }
    }

    /**
     * Final step of each successful path: persists the login through the helper, posts a
     * LoadingVisibleEvent whose flag defaults to true, and hands the account and password to the
     * view if it is still attached.
     */
    private void finishLogin(FuturesLoginModel model) {
        FuturesLoginHelper.saveLogin(context, model);
        EventBus.getDefault().post(new LoadingVisibleEvent());
        if (getLayoutId() != null)
            getLayoutId().showMessage(model.account, model.passWord);
    }

    /**
     * Dispatches by channel name, and each path that goes on to a login first saves the
     * account-to-channel binding in the account cache. For example, "zdqh" goes to loginZd,
     * "xjyqh" goes to loginXjy, and any other name, null included, takes the CTP branch.
     */
    public void loginByChannel(final Activity activity, final String account, final String password, final String channelName, final boolean flag) {
        if (TextUtils.equals(channelName, "zdqh")) {
            FuturesAccountCache.getInstance(context).saveBinding(account, channelName);
            loginZd(activity, account, password, channelName);
        } else if (TextUtils.equals(channelName, "xjyqh")) {
            FuturesAccountCache.getInstance(context).saveBinding(account, channelName);
            loginXjy(activity, account, password, channelName);
        } else {
            Logger.debug("loginFutureByChannel=" + flag);
            // A true flag skips the server bind check and logs in at once; otherwise the account's
            // binding is queried first.
            if (flag) {
                FuturesAccountCache.getInstance(context).saveBinding(account, channelName);
                loginCtp(activity, account, password, channelName);
            } else {
                FutureDataApi.queryUserAccountBind(activity, account, channelName, new RequestManager.ResultCallback<UserAccountBindModel>() {
                    @Override
                    public void onSuccess(UserAccountBindModel response) {
                        Logger.debug("loginFutureByChannel=" + response.toString());
                        // The activity may have been closed while the query ran, and then the
                        // result is dropped.
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                        // Login continues only when the reply has data whose bind value is exactly
                        // "0". Missing data or any other value resets the view and toasts that the
                        // account is already bound.
                        if (response.data == null || !TextUtils.equals("0", response.data.getUserBind())) {
                            if (getLayoutId() != null)
                                getLayoutId().showLoading();
                            ToastUtils.show(activity.getApplication(), "该账号已被绑定");
                        } else {
                            FuturesAccountCache.getInstance(context).saveBinding(account, channelName);
                            loginCtp(activity, account, password, channelName);
                        }
                    }

                    // A failed bind check resets the loading state and shows a server error; no login starts.
                    @Override
                    public void onError(VolleyError volleyError) {
                        if (getLayoutId() != null) {
                            getLayoutId().showLoading();
                            getLayoutId().showLoginResult(context.getString(R.string.tr_error_sever), null);
                        }
                    }

                    @Override
                    public void onComplete(UserAccountBindModel response) {

                    }
                });
            }
        }
    }

    /**
     * HTTP login for the zdqh channel. It needs an attached view to start, and it posts the fund
     * account, the password, the app user's access token and three SDK fields.
     */
    private void loginZd(final Activity activity, final String account, final String password, final String channelName) {
        if (getLayoutId() == null) return;
        ApiParams request = new ApiParams("user/login");
        request.put("fundAccount", account);
        request.put("password", password);
        request.put("accessToken", UserInfoStore.getInstance().getToken());
        request.put("systemInfo", SdkHelper.getSdkInfo());
        request.put("systemInfoIntegrity", SdkHelper.getSdkChannel());
        request.put("errorCode", SdkHelper.getSdkVersion());
        RequestManager.getInstance().requestWithTimeout363(1, ApiUrlConfig.futuresServerUrl, CommonUtils.getCommonHttpHeaders(context, request), request, ZDFuturesLoginModelInfo.class, new FinanceResponseHandler<ZDFuturesLoginModelInfo>(context) {
            @Override
            public void onSuccess(final ZDFuturesLoginModelInfo result) {
                // Binding the exchange and promoting the risk flags happen before the view check,
                // so they run even if the screen has gone.
                FutureDataApi.bindExchange(context, account, channelName);
                clearRiskFlags();
                if (getLayoutId() == null) {
                    return;
                }
                getLayoutId().showLoading();
                // Without data or an activity the login stops here with no risk check. Otherwise a
                // first RiskManager check runs with code "1002", and only a positive result copies
                // the password and account into the returned model and moves on to checkRisk.
                if (result.data != null && activity != null) {
                    RiskManager.getInstance().checkRisk(activity, account, "1002", true, "https://activity.example/m/futures/panel.html", new RiskManager.RiskCallback() {
                        @Override
                        public void onResult(boolean flag) {
                            if (getLayoutId() == null) return;
                            if (flag) {
                                result.data.passWord = password;
                                result.data.account = account;
                                checkRisk(activity, result.data, channelName, "https://activity.example/m/futures/panel.html");
                            }
                        }

                        @Override
                        public void onAlternate(boolean flag) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(VolleyError error, ZDFuturesLoginModelInfo result) {
                if (getLayoutId() == null) return;
                getLayoutId().showLoading();
                // A failed reply with status 1014 shows no message, any other status shows its
                // desc, and a missing body shows the generic server error.
                if (result != null) {
                    if (result.status != 1014)
                        getLayoutId().showLoginResult(result.desc, result);
                } else {
                    getLayoutId().showLoginResult(context.getString(R.string.tr_error_sever), result);
                }
            }

            // Overridden as empty, so the base handler's received-model step does nothing for this
            // request.
            @Override
            public void onModelReceived(ZDFuturesLoginModelInfo result) {
            }
        });
    }

    /**
     * TCP login for the xjyqh channel; it returns at once when no view is attached and otherwise
     * does its work on the shared thread pool.
     */
    private void loginXjy(final Activity activity, final String account, final String password, final String channelName) {
        if (getLayoutId() == null) {
            return;
        }

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Device bytes are collected and installed as the TCP manager's key before the
                // request is built, and the same bytes go into the request.
                final byte[] key = SdkHelper.collectDeviceBytes(context);
                TcpRequestManager.getInstance().setKey(key);
                JsonParams request = new JsonParams("/ctp/login");
                request.put("accessToken", UserInfoStore.getInstance().getToken());
                request.put("accountId", account);
                request.put("password", password);
                // The bytes are sent Base64-encoded without line breaks, together with their
                // length. For example, 16 bytes give a 24-character string and the length "16";
                // with no bytes the fields are sent as empty and zero.
                if (key != null) {
                    request.put("clientSystemInfo", Base64.encodeToString(key, Base64.NO_WRAP));
                    request.put("clientSystemInfoLength", String.valueOf(key.length));
                } else {
                    request.put("clientSystemInfo", "");
                    request.put("clientSystemInfoLength", Integer.valueOf(0));
                }
                request.put("publicIp", AppSettingsCache.getInstance(context).getOutNetIp());
                TcpRequestManager.getInstance().sendRequestFromMap(SocketAddressConfig.defaultSocketHost, CommonUtils.getSettingsMap(context), request, XJYFuturesLoginResponse.class, new SimpleResponseHandler<XJYFuturesLoginResponse>(context) {
                    @Override
                    public void onSuccess(XJYFuturesLoginResponse result) {
                        // Success binds the exchange and promotes the risk flags as the other
                        // paths do, then builds a login model from the account, the password and
                        // the returned trade token.
                        FutureDataApi.bindExchange(context, account, channelName);
                        clearRiskFlags();
                        if (getLayoutId() == null) return;
                        getLayoutId().showLoading();
                        // Without data no model is built, and the login stops after the loading
                        // reset.
                        if (result.data != null) {
                            FuturesLoginModel loginModel = new FuturesLoginModel();
                            loginModel.account = account;
                            loginModel.tradeToken = result.getData().getTradeToken();
                            loginModel.passWord = password;
                            checkRisk(activity, loginModel, channelName, "https://ag.example/agreement/1ae7855646b7c052e9019f55916051cebe4244f7/index.html");
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error, XJYFuturesLoginResponse result) {
                        if (getLayoutId() == null) return;
                        getLayoutId().showLoading();
                        if (result == null) {
                            getLayoutId().showLoginResult(context.getString(R.string.tr_error_sever), null);
                            return;
                        }
                        // The status is copied into a ZDFuturesLoginModelInfo because
                        // showLoginResult takes that type. Only the status is set, and the desc is
                        // passed as the message.
                        ZDFuturesLoginModelInfo model = new ZDFuturesLoginModelInfo();
                        model.status = result.status;
                        getLayoutId().showLoginResult(result.desc, model);
                    }
                });
            }
        });
    }

    /**
     * CTP login for every other channel, also used to log in again after a forced password change;
     * unlike the other two paths, it does not check for an attached view before starting.
     */
    private void loginCtp(final Activity activity, final String account, final String password, final String channelName) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final byte[] key = SdkHelper.collectDeviceBytes(context);
                TcpRequestManager.getInstance().setKey(key);
                // The device bytes are installed as the TCP key and passed to
                // FutureTradeApi.login, which builds the request itself.
                FutureTradeApi.login(context, account, password, key, new AbstractResponseHandler<XJYFuturesLoginResponse>(context) {
                    @Override
                    public void onSuccess(XJYFuturesLoginResponse result) {
                        FutureDataApi.bindExchange(context, account, channelName);
                        clearRiskFlags();
                        if (getLayoutId() == null) return;
                        getLayoutId().showLoading();
                        FuturesLoginModel loginModel = new FuturesLoginModel();
                        loginModel.account = account;
                        // The trade token is taken only when data is present, so a reply without
                        // data still goes on to the risk step with an unset token.
                        if (result.getData() != null) {
                            loginModel.tradeToken = result.getData().getTradeToken();
                        }
                        loginModel.passWord = password;
                        // status 140: the password has to be changed first
                        checkRiskAndLogin(activity, loginModel, channelName, "https://ag.example/agreement/1ae7855646b7c052e9019f55916051cebe4244f7/index.html", result.status == 140);
                    }

                    @Override
                    public void onFailure(VolleyError error, XJYFuturesLoginResponse result) {
                        if (getLayoutId() == null) return;
                        getLayoutId().showLoading();
                        if (result == null) {
                            getLayoutId().showLoginResult(context.getString(R.string.tr_error_sever), null);
                            return;
                        }
                        // A failed reply shows its desc with no model, so unlike the xjyqh path
                        // the view receives no status.
                        getLayoutId().showLoginResult(result.desc, null);
                    }
                });
            }
        });
    }

    /**
     * Promotes pending security settings for the current user: a set again-open flag for
     * fingerprint or gesture turns that feature on and clears the pending flag. For example,
     * againOpenFinger true and againOpenGesture false leave fingerprint on and its pending flag
     * off, and gesture is not touched.
     */
    private void clearRiskFlags() {
        UserNoClearCache mUserNoClearCache = new UserNoClearCache(context, UserInfoStore.getInstance().getUserId());
        if (mUserNoClearCache.isAgainOpenFinger()) {
            mUserNoClearCache.setOpenFinger(true);
            mUserNoClearCache.setAgainOpenFinger(false);
        }
        if (mUserNoClearCache.isAgainOpenGesture()) {
            mUserNoClearCache.setOpenGesture(true);
            mUserNoClearCache.setAgainOpenGesture(false);
        }
    }

    // CTP 登录之后的调用
    private void checkRiskAndLogin(final Activity activity, final FuturesLoginModel model, final String channelName, final String protocol, final boolean needChangePass) {
        // Records the exchange account before the assessment starts, so it is stored even when the
        // assessment result is negative.
        FutureDataApi.addExchangeAccount(context, model.account, channelName);
        /**
         * 综合风险测评
         */
        showRiskDialog(activity, model, channelName, protocol, new RiskManager.RiskCallback() {
            @Override
            public void onResult(boolean flag) {
                // A detached view or a negative assessment ends the login with nothing saved.
                if (LoginPresenter.this.getLayoutId() == null) return;
                if (flag) {
                    // When the password must change, the user is asked first. The only listener
                    // given opens the change-password screen, so on this branch finishLogin is not
                    // called from here.
                    if (needChangePass) {
                        AlertDialogHelper.create2(activity).showDialog("为了您的账户安全，请先修改密码", "去修改", "暂不", new AlertDialogHelper.ButtonClickListener() {
                            @Override
                            public void onClick2(View v, AlertDialog dialog) {
                                // Keeps the model and activity so that onEvent can log in again
                                // once an AccountPasswordEvent arrives. The change screen is
                                // opened with the trade token, the account and the channel.
                                LoginPresenter.this.loginModel = model;
                                LoginPresenter.this.activity = activity;
                                CTPFirstLoginChangePassFragment.start(activity, model.tradeToken, model.account, channelName, "2", true);
                                dialog.dismiss();
                            }
                        }, null);
                    } else {
                        // No change needed, so the login completes right away.
                        finishLogin(model);
                    }
                }
            }

            @Override
            public void onAlternate(boolean flag) {

            }
        });
    }

    // ZD 和 XJY 登录之后的调用
    private void checkRisk(final Activity activity, final FuturesLoginModel model, final String channelName, final String protocol) {
        // Same as checkRiskAndLogin but without the password-change step: a positive assessment
        // goes straight to finishLogin.
        FutureDataApi.addExchangeAccount(context, model.account, channelName);
        /**
         * 综合风险测评
         */
        showRiskDialog(activity, model, channelName, protocol, new RiskManager.RiskCallback() {
            @Override
            public void onResult(boolean flag) {
                if (LoginPresenter.this.getLayoutId() == null) return;
                if (flag) {
                    finishLogin(model);
                }
            }

            @Override
            public void onAlternate(boolean flag) {

            }
        });
    }

    /**
     * Shared risk assessment for both post-login paths; the agreement address chosen by the caller
     * is passed through as the protocol argument.
     */
    private void showRiskDialog(Activity activity, FuturesLoginModel model, String channelName, String protocol, RiskManager.RiskCallback riskCallback) {
        RiskManager.getInstance().checkRisk(activity, model.account, null, channelName, "1", true, protocol, riskCallback);
    }
}
