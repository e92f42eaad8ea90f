/*
 * Keeps the logged-in user's state in step across the app's stores. onLoginSuccess copies a
 * UserBean into UserInfoStore through saveUser and into UserDataCache, registers push tags, logs
 * an analytics event, and depending on resultType syncs quotes, broadcasts a login/logout intent
 * and shows a toast. logout undoes this: it clears the futures account, push tags, counters, both
 * user stores and several safe-code timers, then opens a route. isLoggedIn reads only the cached
 * access token.
 */
package com.welnolin.futures.mine.session;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welnolin.futures.push.PushTagManager;
import com.veltarel.account.UserInfoStore;
import com.veltarel.future.cache.FuturesAccountCache;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.router.Router;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.QuotesSynchronizer;
import org.veltarel.finance.trade.account.FuturesAccountHelper;

/**
 * @说明: 登录的用户的账户管理
 */
public class SessionManager {

    public SessionManager() {
    }

    /**
     * 是否登录过
     */
    public static boolean isLoggedIn(Context context) {
        // A null or empty token counts as logged out.
        return !TextUtils.isEmpty(UserDataCache.getInstance(context.getApplicationContext()).getAccessToken());
    }

    /**
     * 保存用户信息到UserInfoStore
     */
    public static void saveUser(UserBean userBean) {
        UserInfoStore.getInstance().setToken(userBean.accessToken);
        UserInfoStore.getInstance().setUserId(userBean.uid);
        UserInfoStore.getInstance().setPhoneValid(userBean.phoneValide);
        UserInfoStore.getInstance().setUserAccount(userBean.user);
        UserInfoStore.getInstance().setNickName(userBean.nick);
        UserInfoStore.getInstance().setAvatar(userBean.avatar);
        UserInfoStore.getInstance().setBalance(userBean.balance);
        UserInfoStore.getInstance().setAuthenticate(userBean.authenticate);
        UserInfoStore.getInstance().setVipLevel(userBean.vip_level);
        UserInfoStore.getInstance().setFreeze(userBean.isFreeze);
        UserInfoStore.getInstance().setQrCode(userBean.qrcode);
        UserInfoStore.getInstance().setPhone(userBean.phone);
        UserInfoStore.getInstance().setRole(userBean.role);
        UserInfoStore.getInstance().commit();
    }

    /**
     * 处理登录成功或者注册成功的回调
     *
     * @param password 密码
     */
    public static void onLoginSuccess(Context context, UserBean userBean, String password, int resultType) {
        //保存用户信息到store
        saveUser(userBean);
        //保存用户信息到缓存
        UserDataCache userCache = UserDataCache.getInstance(context.getApplicationContext());
        // The password is saved together with the user in the cache.
        userCache.saveUserWithPassword(userBean, password);

        // The uid is read back from the cache after the save, not taken from userBean.
        PushTagManager.sendTypeTwo(context.getApplicationContext(), userCache.getUser().uid);
        //添加push需要的标签
        PushTagManager.addTagsAll(context.getApplicationContext(), userBean.tags);

        MobclickAgent.onEvent(context.getApplicationContext().getApplicationContext(), "user_login");

        // resultType drives three choices: quotes are synced unless it is 2, the broadcast is sent
        // unless it is 0, and the welcome toast appears only for 0 or 3. For example 0 syncs and
        // welcomes without broadcasting, 2 broadcasts without syncing or welcoming, and 3 does all
        // three.
        if (resultType != 2) {
            // 同步合约
            QuotesSynchronizer.syncCustomQuotes(context.getApplicationContext());
        }

        if (resultType != 0) {
        /*登录/注册成功时发送登录成功的广播*/
            context.sendBroadcast(new Intent("org.veltarel.finance.loginlogout"));
        }

        TextUtils.isEmpty(UserDataCache.getInstance(context.getApplicationContext()).getUser().accessToken);

        // Role -1 takes precedence and shows the multi-device warning instead of any welcome.
        if (userBean.role == -1) {
            //多台设备登录提示
            ToastUtils.showToast(context.getApplicationContext(), "您的账号在多台设备登录，请先注销其他设备后再重新登录！");
        } else if (resultType == 0 || resultType == 3) {
            ToastUtils.showToast(context.getApplicationContext(), "欢迎回来:" + userBean.nick);
        }
    }

    /**
     * 手机是否绑定了
     */
    public static boolean isPhoneValidated(UserBean userBean) {
        if (userBean == null) {
            // A null user counts as not phone-validated.
            return false;
        }
        return userBean.phoneValide;
    }

    /**
     * 是否设置密码了
     */
    public static boolean isPasswordSet(UserBean userBean) {
        if (userBean == null) {
            return false;
        }
        // Only pwdStatus 1 counts as set; any other value, or a null user, gives false.
        return userBean.pwdStatus == 1;
    }

    public static void logout(Context context) {
        Context applicationContext = context.getApplicationContext();

        FuturesAccountHelper.clearAccount(applicationContext);
        // The uid is read from the cached user, so this call has to stay ahead of clearUser below.
        PushTagManager.sendTypeThree(applicationContext, UserDataCache.getInstance(applicationContext).getUser().uid);
        //清空标签
        PushTagManager.clearTags(applicationContext);
        ToastUtils.cancelToast(applicationContext);
        // Counters are reset to zero so no counts carry over to the next user.
        AppSettingsCache.getInstance(applicationContext).setTradeAndSysCount(0);
        AppSettingsCache.getInstance(applicationContext).setTradeAndSysCountByTcp(0);
        AppSettingsCache.getInstance(applicationContext).setNewFansCount(0);
        //清空用户信息
        UserDataCache.getInstance(applicationContext).clearUser();
        //清空store的用户信息
        UserInfoStore.getInstance().clear();

        FuturesAccountCache.getInstance(context.getApplicationContext()).clearCache();
        AppSettingsCache.getInstance(applicationContext).clearLastBaoSafeCodeTime();
        AppSettingsCache.getInstance(applicationContext).clearLastSafeBaoCodeRestTime();
        AppSettingsCache.getInstance(applicationContext).clearLastLoginSafeBaoCodeRestTime();
        AppSettingsCache.getInstance(applicationContext).clearLastLoginBaoSafeCodeTime();

        // Navigation runs last, after every store has been cleared.
        Router.getInstance().open(67108867);
    }
}
