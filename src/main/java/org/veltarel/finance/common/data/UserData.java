/*
 * Holds the signed-in user's record: a UserBean stored as JSON under user_json, plus the password
 * and third-party login fields, in a store opened through SharedPrefsHelper. The bean is cached in
 * memory after the first load. getUserBean loads the bean and rewrites old-format JSON once; the
 * getters and setAvatar/setDevice go through it, and changes are written back as the whole bean.
 * Separate legacy methods read an older "UserData" preferences file only when userMode is "0", and
 * deleteUserDataFile removes that file.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.BaseData;
import org.veltarel.finance.common.DataFileName;
import org.veltarel.finance.common.GsonProvider;
import org.veltarel.finance.common.LogUtil;
import org.veltarel.finance.common.SharedPrefsHelper;

public class UserData extends BaseData {

    /**
     * Gates the legacy readers: only the exact string "0" lets them read, and any other value,
     * including null, makes them return null.
     */
    public static String userMode;

    private static UserData instance = null;

    private SharedPrefsHelper sharedPrefs;
    private SharedPrefsHelper.SharedPrefsEditor sharedEditor;

    /**
     * In-memory copy of the stored user. It is null until getUserBean loads it or a save or clear
     * method sets it; from then on getters read this object, not the store.
     */
    private UserBean userBean;

    public String accountByH5InfoKey = "PF_TRADE_ACCOUNTBYH5INFO";
    public String tdStatusKey = "PF_TRADE_ISGETTDSTATUESPRESTRING";

    public static UserData getInstance(Context context) {
        if (instance == null) {
            instance = new UserData(context);
        }
        return instance;
    }

    /**
     * Opens the store under the name DataFileName.resolve gives for "PFTradeData" and takes its
     * editor once. Every write in this class goes through that one editor and ends with save().
     */
    private UserData(Context context) {
        super(context);
        sharedPrefs = new SharedPrefsHelper(context, DataFileName.resolve("PFTradeData"), Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            sharedEditor = sharedPrefs.edit();
        }
    }


    /**
     * Deletes UserData.xml from shared_prefs beside the app's files directory, the same
     * preferences name the legacy getters open. Errors are printed and swallowed, and nothing
     * reports whether a file was removed.
     */
    public void deleteUserDataFile(Context context) {
        try {
            File file = new File(context.getFilesDir().getParent() + "/shared_prefs/UserData.xml");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getLegacyPassword(Context context) {
        if ("0".equals(userMode)) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
            return sharedPrefs.getString("pass", "");
        }
        return null;
    }

    public UserBean getLegacyUserBean(Context context) {
        if ("0".equals(userMode)) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
            UserBean userBean = null;
            // The default is the JSON of an empty UserBean, so a missing key still parses to an
            // empty bean rather than null.
            String userJson = sharedPrefs.getString("user_json", GsonProvider.getGson().toJson(new UserBean()));
            if (!TextUtils.isEmpty(userJson)) {
                userBean = GsonProvider.getGson().fromJson(userJson, UserBean.class);
            }
            return userBean;
        }
        return null;
    }

    /**
     * Writes the cached bean as a whole, so changing one field through setAvatar or setDevice
     * rewrites every stored field.
     */
    public void persistUserBean() {
        sharedEditor.putString("user_json", GsonProvider.getGson().toJson(userBean));
        sharedEditor.save();
    }

    // Migrates legacy user json keys to the current field names before parsing
    public UserBean getUserBean() {
        // Loads only on the first call; later calls return the cached object and do not re-read
        // the store.
        if (null == userBean) {
            String userJson = sharedPrefs.getString("user_json", GsonProvider.getGson().toJson(new UserBean()));
            if (!TextUtils.isEmpty(userJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(userJson);
                    LogUtil.log("userData升级数据改之前content：");
                    // A userName field marks the old format. Example:
                    // {"userName":"a","vipLevel":2} becomes
                    // {"user":"a","vip_level":2,"joinBao":false}, because optBoolean gives false
                    // for the absent openJiaoyibao. binding moves to bind only when it is an
                    // object. The rewritten JSON is saved, so the next load skips this branch.
                    if (jsonObject.has("userName")) {
                        jsonObject.put("user", jsonObject.optString("userName"));
                        jsonObject.put("vip_level", jsonObject.optInt("vipLevel"));
                        jsonObject.put("joinBao", jsonObject.optBoolean("openJiaoyibao"));
                        JSONObject bindObj = jsonObject.optJSONObject("binding");
                        if (null != bindObj)
                            jsonObject.put("bind", bindObj);

                        jsonObject.remove("userName");
                        jsonObject.remove("vipLevel");
                        jsonObject.remove("openJiaoyibao");
                        jsonObject.remove("binding");
                        userJson = jsonObject.toString();
                        LogUtil.debug("userData升级数据改之后content：");
                        sharedEditor.putString("user_json", userJson);
                        sharedEditor.save();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After a JSON error this parses the string as it was read, without migration.
                userBean = GsonProvider.getGson().fromJson(userJson, UserBean.class);
            } else {
                userBean = new UserBean();
            }
        }
        return userBean;
    }

    public void setPassword(String password) {
        sharedEditor.putString("pass", password);
        sharedEditor.save();
    }

    public String getPassword() {
        return sharedPrefs.getString("pass", "");
    }

    public String getUid() {
        return getUserBean().uid;
    }

    public void setAvatar(String iconUrl) {
        getUserBean().avatar = iconUrl;
        persistUserBean();
    }

    public void setDevice(String device) {
        getUserBean().device = device;
        persistUserBean();
    }

    public String getDevice() {
        return getUserBean().device;
    }

    public String getAccessToken() {
        return getUserBean().accessToken;

    }

    public String getNick() {
        return getUserBean().nick;
    }

    /**
     * Blanks the password, login name and third-party fields, zeroes open_account_time, removes
     * the three bind keys, and resets both the stored and cached bean to an empty UserBean in one
     * save.
     */
    public void clearUserData() {
        sharedEditor.putLong("open_account_time", (long) 0);
        sharedEditor.putString("pass", "");
        sharedEditor.putString("loginName", "");
        sharedEditor.putString("authOpenid", "");
        sharedEditor.putString("authAccessToken", "");
        sharedEditor.putString("authLoginType", "");
        sharedEditor.remove("user_bind_qq");
        sharedEditor.remove("user_bind_weixin");
        sharedEditor.remove("user_bind_sina");
        sharedEditor.putString("user_json", GsonProvider.getGson().toJson(new UserBean()));
        userBean = new UserBean();
        sharedEditor.save();
    }

    /**
     * Replaces the cached bean. The third-party fields are written only when authLoginType is
     * non-empty; otherwise values from an earlier login stay in the store. The password and bean
     * JSON are written every time.
     */
    public void saveLoginUser(UserBean userBean, String password) {
        this.userBean = userBean;
        if (!TextUtils.isEmpty(userBean.authLoginType)) {
            sharedEditor.putString("authOpenid", userBean.authOpenid);
            sharedEditor.putString("authAccessToken", userBean.authAccessToken);
            sharedEditor.putString("authLoginType", userBean.authLoginType);
        }
        sharedEditor.putString("pass", password);
        sharedEditor.putString("user_json", GsonProvider.getGson().toJson(userBean));
        sharedEditor.save();
    }

    /**
     * Works like saveLoginUser, except the stored password is left unchanged.
     */
    public void saveUser(UserBean userBean) {
        this.userBean = userBean;
        if (!TextUtils.isEmpty(userBean.authLoginType)) {
            sharedEditor.putString("authOpenid", userBean.authOpenid);
            sharedEditor.putString("authAccessToken", userBean.authAccessToken);
            sharedEditor.putString("authLoginType", userBean.authLoginType);
        }
        sharedEditor.putString("user_json", GsonProvider.getGson().toJson(userBean));
        sharedEditor.save();
    }
}
