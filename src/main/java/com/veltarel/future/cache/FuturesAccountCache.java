/*
 * Keeps the futures account state in two preference stores. The clearable one holds the current
 * and bound account and channel, the account list, and per-channel login models, login times and
 * fund passwords. The second is not touched by clearCache and holds login validity periods,
 * account passwords and first-use flags. Most per-channel keys are built from getCurChannel(), so
 * saveCurChannel must run before login data for that channel is saved or read. Single-value writes
 * commit synchronously, while the account list is written with apply.
 */
package com.veltarel.future.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.veltarel.account.UserInfoStore;
import com.veltarel.future.model.FutureAllChannelAccountListModel;
import com.veltarel.future.model.FuturesLoginModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.cache.PreferenceStore;
import org.ellalix.log.Logger;
import org.ellalix.utils.JsonUtils;
import org.ellalix.utils.KeyUtils;

/**
 * desc  : 期货CTP登录相关的缓存数据
 */

public class FuturesAccountCache {

    /**
     * Created on the first getInstance call, and both stores are opened with the Context given
     * then.
     */
    private static FuturesAccountCache instance;

    /**
     * The clearable store, whose single editor is created once and reused for every write and for
     * clearCache.
     */
    private PreferenceStore cache;

    private PreferenceStore.Editor cacheEditor;

    /**
     * Its values survive clearCache: the valid time, account passwords and first-use flags, each
     * keyed by channel.
     */
    private PreferenceStore notClearCache;

    private PreferenceStore.Editor notClearEditor;

    private FuturesAccountCache(Context context) {
        cache = new PreferenceStore(context, KeyUtils.getKey("FutureAccountSp"), Context.MODE_PRIVATE);
        cacheEditor = cache.edit();
        notClearCache = new PreferenceStore(context, KeyUtils.getKey("NotClearAccount"), Context.MODE_PRIVATE);
        notClearEditor = notClearCache.edit();
    }

    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static FuturesAccountCache getInstance(Context context) {
        if (instance == null) {
            instance = new FuturesAccountCache(context);
        }
        return instance;
    }

    // 保存当前账户和通道，两者都不为空时同时保存为绑定的账户和通道
    public void saveBinding(String curAccount, String curChannel) {
        saveCurAccount(curAccount);
        saveCurChannel(curChannel);

        // 当前bound，同步更新
        if (!TextUtils.isEmpty(curAccount) && !TextUtils.isEmpty(curChannel)) {
            saveBoundAccount(curAccount);
            saveBoundChannel(curChannel);
        }
    }

    //绑定的通道
    private void saveBoundChannel(String channel) {
        putString("bound_channel", channel);
    }

    public String getBoundChannel() {
        return cache.get("bound_channel", "");
    }

    //绑定的账户
    private void saveBoundAccount(String sessionId) {
        putString("bound_account", sessionId);
    }

    public String getBoundAccount() {
        return cache.get("bound_account", "");
    }

    /**
     * Parses the JSON written by saveAccountList. An empty stored value, or an exception while
     * parsing, yields a new empty ArrayList.
     */
    public List<FutureAllChannelAccountListModel.DataBean> getAccountList() {
        String accounts = cache.get("cur_accounts", "");
        try {
            if (!TextUtils.isEmpty(accounts)) {
                Type type = new TypeToken<List<FutureAllChannelAccountListModel.DataBean>>() {
                }.getType();
                List<FutureAllChannelAccountListModel.DataBean> list = JsonUtils.getGson().fromJson(accounts, type);
                return list;
            }
        } catch (Exception e) {

        }
        return new ArrayList<>();
    }

    /**
     * A null list is ignored and the previous list stays. The write uses apply, so unlike the
     * other setters here it is written asynchronously.
     */
    public void saveAccountList(List<FutureAllChannelAccountListModel.DataBean> accountList) {
        if (null != accountList) {
            cacheEditor.put("cur_accounts", JsonUtils.getGson().toJson(accountList));
            cacheEditor.apply();
        }
    }

    public void saveCurAccount(String curAccount) {
        putString("cur_account", curAccount);
    }

    public String getCurAccount() {
        return cache.get("cur_account", "");
    }

    public void saveCurChannel(String sessionId) {
        putString("cur_channel", sessionId);
    }

    public String getCurChannel() {
        return cache.get("cur_channel", "");
    }

    /**
     * Serialises any object under the current channel plus "login_model", so channel X gives the
     * key Xlogin_model. getLoginModel reads it back as FuturesLoginModel, so the stored object
     * must map onto that class.
     */
    public <T> void saveLoginModel(T data) {
        String jsonStr = JsonUtils.getGson().toJson(data);
        putString(getCurChannel() + "login_model", jsonStr);
    }

    //通道对应的登录缓存
    public FuturesLoginModel getLoginModel() {
        // With no stored model it returns a new empty FuturesLoginModel, so callers can set fields
        // on it and save it back.
        String jsonStr = cache.get(getCurChannel() + "login_model", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            return JsonUtils.getGson().fromJson(jsonStr, FuturesLoginModel.class);
        }
        return new FuturesLoginModel();
    }

    // 保存每个通道的登录时间
    public void saveLoginTime(long curTime) {
        // The key is the user id followed by the channel with no suffix, so times are kept per
        // user and per channel.
        cacheEditor.put(UserInfoStore.getInstance().getUserId() + getCurChannel(), curTime);
        commit();
    }

    public long getLoginTime() {
        // Returns 0 when nothing was saved, and isSessionValid treats that as expired.
        return cache.get(UserInfoStore.getInstance().getUserId() + getCurChannel(), 0L);
    }

    //保存每个通道的资金密码
    public void saveFundPassword(String sessionId) {
        // Kept in the clearable store, so clearCache and clearLogin both remove it.
        putString(getCurChannel() + "fund_pwd", sessionId);
    }

    public String getFundPassword() {
        return cache.get(getCurChannel() + "fund_pwd", "");
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Only the clearable store is emptied, which also drops the current and bound account and
        // channel. Values in notClearCache remain.
        if (cacheEditor != null) {
            cacheEditor.clear();
            commit();
        }
    }

    private void putString(String key,
                           String value) {
        cacheEditor.put(key, value);
        commit();
    }

    private void commit() {
        if (cacheEditor != null) {
            cacheEditor.commit();
        }
    }

    // 保存每个通道的登录有效时长
    public void saveValidTime(long curTime) {
        putNotClearLong("valid" + getCurChannel(), curTime);
    }

    public long getValidTime() {
        // The value is in seconds, and the default is 24 * 3600 = 86400 s.
        return notClearCache.get("valid" + getCurChannel(), 24 * 3600L);
    }

    /**
     * Compares the time since the saved login with the valid time in milliseconds, which is
     * 86,400,000 with the default. A login time of 0 makes the difference the whole epoch time, so
     * the session is invalid. An invalid result also stores 0 as the login time, so later checks
     * stay invalid until a new login time is saved.
     */
    public boolean isSessionValid() {
        // 登录有效时间
        long intervalTime = getValidTime() * 1000;
        // 登录时间
        long loginTime = getLoginTime();
        long curTime = System.currentTimeMillis();
        Logger.log("TestValidTime","-future-valid--"+"intervalTime: " + intervalTime + "  --actualIntervalTime: " + (curTime - loginTime));
        if (curTime - loginTime < intervalTime) {
            return true;
        } else {
            saveLoginTime(0);
            return false;
        }
    }

    /**
     * Stored under user id + current channel + "pwd" in the non-clearable store, so it outlasts
     * clearCache and clearLogin.
     */
    public void saveAccountPassword(String methodValue) {
        String userId = UserInfoStore.getInstance().getUserId();

        Logger.log("TestBug","===saveFutureAccountPassWord===userId: " + userId);
        putNotClearString(userId + getCurChannel() + "pwd", methodValue);
    }

    /**
     * Writes an empty string rather than removing the key, and getAccountPassword returns ""
     * either way.
     */
    public void clearAccountPassword() {
        String userId = UserInfoStore.getInstance().getUserId();
        Logger.log("TestBug","===saveFutureAccountPassWord===userId: " + userId);
        putNotClearString(userId + getCurChannel() + "pwd", "");
    }

    /**
     * Same as clearAccountPassword, but for the named channel instead of the current one.
     */
    public void clearAccountPasswordFor(String channel) {
        String userId = UserInfoStore.getInstance().getUserId();
        Logger.log("TestBug","===saveFutureAccountPassWord===userId: " + userId);
        putNotClearString(userId + channel + "pwd", "");
    }

    // 该值不清除
    public String getAccountPassword() {
        String userId = UserInfoStore.getInstance().getUserId();
        return notClearCache.get(userId + getCurChannel() + "pwd", "");
    }

    /**
     * Stores false, while isFirst defaults to true. isFirst therefore stays true until this is
     * called with the same name on the current channel.
     */
    public void saveFirstFlag(String methodName) {
        putNotClearBoolean(methodName + getCurChannel() + "first", false);
    }

    public boolean isFirst(String methodName) {
        return notClearCache.get(methodName + getCurChannel() + "first", true);
    }

    /**
     * Each non-clearable setter commits at once, like putString does for the clearable store.
     */
    private void putNotClearLong(String key,
                                 long value) {
        notClearEditor.put(key, value);
        commitNotClear();
    }

    private void putNotClearString(String key,
                                   String value) {
        notClearEditor.put(key, value);
        commitNotClear();
    }

    private void putNotClearBoolean(String key,
                                    boolean value) {
        notClearEditor.put(key, value);
        commitNotClear();
    }

    private void commitNotClear() {
        if (notClearEditor != null) {
            notClearEditor.commit();
        }
    }

}
