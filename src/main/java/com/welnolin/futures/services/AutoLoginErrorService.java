/*
 * Logs the user back in in the background using the access token already stored in UserDataCache,
 * then reacts to the status code in the response. Status 1000 with data records the session
 * through SessionManager and posts a FlagBean event. Status 1006 clears the local account state,
 * posts a MarkerBeanF event and stops the service. Any other status, a null result or a network
 * error schedules another request 30 seconds later, and the service stops after three such
 * retries. The retry Handler and the attempt counter live in fields, so they persist across
 * repeated start commands while the service stays alive.
 */
package com.welnolin.futures.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.futures.main.fragment.LoadingFragment;
import com.welnolin.futures.mine.beans.FlagBean;
import com.welnolin.futures.mine.beans.MarkerBeanF;
import com.welnolin.futures.mine.session.SessionManager;
import com.welnolin.futures.push.PushTagManager;
import com.veltarel.account.UserInfoStore;
import com.veltarel.device.sysinfo.SystemInfo;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.trade.modules.UserModelInfo;

public class AutoLoginErrorService extends Service {

    /**
     * Starts as an empty string, is replaced by the "password" extra whenever a non-null intent
     * arrives, and is passed unchanged to SessionManager.onLoginSuccess. Intent.getStringExtra
     * returns null when the extra is absent.
     */
    private String password;
    /**
     * Counts failed attempts for the whole life of the service instance; a new start command does
     * not reset it.
     */
    private int loginAttempts = 0;
    private UserDataCache userManager;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * service; it only ever holds delayed retry runnables.
     */
    private final Handler retryHandler = new Handler();

    public AutoLoginErrorService() {
        password = "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned here because onCreate runs before the first onStartCommand, which reads the
        // token from it immediately.
        userManager = UserDataCache.getInstance(getApplicationContext());
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a stored access token there is nothing to log in with, so the service stops
        // without sending any request.
        if (TextUtils.isEmpty(userManager.getAccessToken())) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent != null) {
            password = intent.getStringExtra("password");
        }
        // Drops any retry still queued from an earlier start, so that retry does not fire
        // alongside the request sent on the next line.
        retryHandler.removeCallbacksAndMessages(null);
        requestLogin();
        return super.onStartCommand(intent, flags, startId);
    }

    private void requestLogin() {
        // The request carries the stored token, the device id and the stored device value, and is
        // sent as a POST (method code 1) to ServerUrls.userServerUrl; the response is parsed as
        // UserModelInfo.
        ApiParams paramsRequest = new ApiParams("user/Login");
        paramsRequest.put("accessToken", userManager
                .getAccessToken());
        paramsRequest.put("uuid", SystemInfo.getDeviceId(getApplicationContext()));
        paramsRequest.put("device", userManager.getDevice());
        RequestManager.getInstance().requestWithRtp(
                1, // POST
                ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(getApplicationContext(), paramsRequest),
                paramsRequest, UserModelInfo.class,
                new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        UserModelInfo modelInfo = (UserModelInfo) result;
                        onLoginInfo(modelInfo);
                    }

                    @Override
                    public void onComplete(Object result) {
                        UserModelInfo modelInfo = (UserModelInfo) result;
                        // The login outcome is decided only here, through handleLoginResult;
                        // onSuccess forwards the result to onLoginInfo, whose body is empty.
                        handleLoginResult(modelInfo);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A transport failure counts as a failed attempt, in the same way as a bad
                        // status.
                        retryLogin();
                    }

                });
    }

    public void onLoginInfo(UserModelInfo userModelInfo) {
    }

    public void handleLoginResult(final UserModelInfo modelInfo) {
        // Trace: a null result retries; status 1000 with data succeeds; status 1000 with null data
        // retries; status 1006 logs out and stops; any other status retries.
        if (modelInfo != null) {
            switch (modelInfo.status) {
                case 1000:
                    if (modelInfo.data != null) {
                        SessionManager.onLoginSuccess(getApplicationContext(), modelInfo.data, password, 0);
                        onLoginSucceeded(modelInfo.data);
                    } else {
                        retryLogin();
                    }
                    break;
                case 1006:
                    logout();
                    // The static flag is set before MarkerBeanF is posted, so the flag is already
                    // in place at the moment the event is posted.
                    LoadingFragment.initialized = true;
                    EventBus.getDefault().post(new MarkerBeanF());
                    stopSelf();
                    break;
                default:
                    retryLogin();
                    break;
            }
        } else {
            retryLogin();
        }
    }

    private void onLoginSucceeded(UserBean userBean) {
        // The static flag is set before FlagBean(true) is posted; the service then stops because
        // no further retries are needed.
        LoadingFragment.syncing = true;
        EventBus.getDefault().post(new FlagBean(true));
        stopSelf();
    }


    private void retryLogin() {
        // The log message reports the number of the current failure, which is loginAttempts + 1,
        // so the first failure is logged as 1.
        Logger.log("自动登录失败了第 " + (loginAttempts + 1) + "次");
        if (loginAttempts == 0) {
            // The Router call runs only on the first failure of this service instance; later
            // failures skip it.
            Router.getInstance().execute(67108871, getApplicationContext(), null);
        }
        // The counter is checked before it is incremented. Failures seen with counts 0, 1 and 2
        // each schedule a retry 30 000 ms later, and the failure seen with count 3 stops the
        // service, so one start allows at most four requests.
        if (loginAttempts < 3) {
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLogin();
                }
            }, 30 * 1000);
        } else {
            stopSelf();
        }
        loginAttempts++;
    }

    private void logout() {
        // The push call runs first, while userManager still returns the user whose uid it sends,
        // and clearUser runs after it. The remaining steps reset the push tags and the stored
        // counters.
        PushTagManager.sendTypeThree(getApplicationContext(), userManager
                .getUser().uid);
        PushTagManager.clearTags(getApplicationContext());
        ToastUtils.clear(getApplicationContext());
        AppSettingsCache.getInstance(getApplicationContext()).setTradeAndSysCountByTcp(0);
        AppSettingsCache.getInstance(getApplicationContext()).setTradeAndSysCount(0);
        AppSettingsCache.getInstance(getApplicationContext()).setNewFansCount(0);
        userManager.clearUser();
        // the store the trade screens read the login from (AccountKt.isLoggedIn), as SessionManager.logout
        UserInfoStore.getInstance().clear();
        AppSettingsCache.getInstance(this);
    }


    @Override
    public void onDestroy() {
        // Cancels any queued retry so that requestLogin cannot run after the service has been
        // destroyed.
        retryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        Logger.log("自动登录服务终结");
    }

}
