/*
 * Sends the two account requests of this screen, a password change and a username/password login,
 * to the user server and reports the outcome to a PasswordView3. Each public method builds
 * ApiParams, posts them through RequestManager with common headers, and handles the reply in
 * onComplete, which forwards to a private handler; onSuccess reaches only an empty method. Every
 * UI step first checks getLayoutId() for null, so a detached view drops the result without any
 * output. Status 1000 is the only value treated as success.
 */
package com.welnolin.futures.mine.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.mine.view.PasswordView3;
import com.veltarel.device.sysinfo.SystemInfo;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.trade.modules.UserModelInfo;
import org.veltarel.finance.util.CommonUtils;

public class AccountPresenter extends BasePresenter<PasswordView3, BaseRespModel> {

    public AccountPresenter(Context context) {
        super(context);
    }

    /**
     * 修改密码
     */
    public void changePassword(final String password) {
        // Without an attached view there is nothing to show loading on, so no request is sent.
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().showLoading();

        ApiParams paramsRequest = new ApiParams("user/ChangePassword");
        // The token comes from the cached user, so a user must already be in UserDataCache before
        // this is called.
        paramsRequest.put("accessToken", UserDataCache.getInstance(this.context).getUser().accessToken);
        paramsRequest.put("newPwd", password);
        // 1 = POST
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(this.context.getApplicationContext(), paramsRequest), paramsRequest,
                UserModelInfo.class, new RequestManager.ResultCallback<UserModelInfo>() {
                    @Override
                    public void onSuccess(UserModelInfo obj) {
                        onPasswordEmpty(obj);
                    }

                    // Results are acted on here rather than in onSuccess; loading is cleared
                    // inside handlePasswordResult.
                    @Override
                    public void onComplete(UserModelInfo userModelInfo) {
                        deliverPasswordResult(userModelInfo);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // A failed request has no server description, so loading ends and the
                        // generic error message is shown.
                        getLayoutId().hideLoading();
                        getLayoutId().showPasswordError(CommonUtils.getDefaultErrorMessage());
                    }

                    // Captures the password argument so a successful change can hand the new value
                    // back to the view.
                    public void deliverPasswordResult(UserModelInfo userModelInfo) {
                        handlePasswordResult(userModelInfo, password);
                    }

                    public void onPasswordEmpty(UserModelInfo userModelInfo) {
                    }
                });
    }

    /**
     * 密码登录
     */
    public void login(final String username, final String password) {
        // Login sends the device identity along with the credentials; unlike changePassword, no
        // loading indicator is shown for it.
        LoginPresenter.DeviceInfo deviceInfo = buildDeviceInfo();

        ApiParams paramsRequest = new ApiParams("user/Login");
        paramsRequest.put("username", username);
        paramsRequest.put("password", password);
        paramsRequest.put("uuid", deviceInfo.uuid);
        paramsRequest.put("device", deviceInfo.device);

        // 1 = POST
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(this.context.getApplicationContext(), paramsRequest), paramsRequest,
                UserModelInfo.class, new RequestManager.ResultCallback<UserModelInfo>() {
                    @Override
                    public void onSuccess(UserModelInfo obj) {
                        onLoginEmpty(obj);
                    }

                    @Override
                    public void onComplete(UserModelInfo userModelInfo) {
                        deliverLoginResult(userModelInfo);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        getLayoutId().showLoginError(CommonUtils.getDefaultErrorMessage());
                    }

                    public void deliverLoginResult(UserModelInfo userModelInfo) {
                        handleLoginResult(userModelInfo, password);
                    }

                    public void onLoginEmpty(UserModelInfo userModelInfo) {
                    }
                });

    }

    private LoginPresenter.DeviceInfo buildDeviceInfo() {
        LoginPresenter.DeviceInfo deviceInfo = new LoginPresenter.DeviceInfo();
        deviceInfo.uuid = SystemInfo.getDeviceId(context.getApplicationContext());
        // Spaces and dots become underscores, so model "Pixel 7" on release "13.0" gives
        // "Pixel_7_ANDROID_13_0".
        deviceInfo.device = (Build.MODEL + "_" + "ANDROID" + "_" + Build.VERSION.RELEASE).replace(" ", "_").replace(".", "_");
        return deviceInfo;
    }

    private void handlePasswordResult(UserModelInfo data, String password) {
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().hideLoading();
        if (data != null) {
            // Any other status shows the server's desc through getOrDefaultError; a null reply
            // falls to the generic message below.
            if (data.status == 1000) {
                getLayoutId().onPasswordChanged(password);
            } else {
                getLayoutId().showPasswordError(CommonUtils.getOrDefaultError(data.desc));
            }
        } else {
            getLayoutId().showPasswordError(CommonUtils.getDefaultErrorMessage());
        }
    }

    private void handleLoginResult(UserModelInfo data, String password) {

        if (getLayoutId() == null) {
            return;
        }

        if (data == null) {
            getLayoutId().showLoginError(CommonUtils.getDefaultErrorMessage());
            return;
        }

        // Success needs both a non-null payload and status 1000; a reply with status 1000 but null
        // data falls through to the error path below.
        if (data.data != null && data.status == 1000) {
            getLayoutId().onLoginSuccess(data,password);
            return;
        }

        // 登录失败，每次都提示具体的错误
        String desc = data.desc;
        // An empty or null desc is replaced by the generic message before it reaches the view.
        if (TextUtils.isEmpty(desc)) {
            desc = CommonUtils.getDefaultErrorMessage();
        }

        getLayoutId().showLoginError(desc);
    }
}
