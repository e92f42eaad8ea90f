/*
 * Keeps the signed-in user's profile and password in the preference store inherited from
 * PreferencesStoreCache, reached through a single shared instance. getUser loads the profile
 * lazily from JSON, moves older field names to the current ones, rewrites the stored JSON, and
 * keeps the bean in memory. Later setters change that in-memory bean and persist it again through
 * saveUser. Separate methods read and delete a legacy "UserData" shared-preferences file, and the
 * static loginMode gates which of those reads return data.
 */
package org.veltarel.finance.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

import org.ellalix.cache.PreferencesStore;
import org.ellalix.cache.PreferencesStoreCache;
import org.ellalix.util.NameUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.ellalix.log.Logger;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.GsonHolder;

/**
 * 	用户资料缓存文件
 */
public class UserDataCache extends PreferencesStoreCache {

	private UserBean userBean;

	/**
	 * Shared by all callers. The legacy-file reads return data only when this is exactly "0", and
	 * while it is null they return null.
	 */
	public static String loginMode = null;

	private PreferencesStore userCache;
	private PreferencesStore.Editor editor;

	public String accountH5InfoKey = "PF_TRADE_ACCOUNTBYH5INFO";
	public String tdStatusKey = "PF_TRADE_ISGETTDSTATUESPRESTRING";

	private static UserDataCache instance;


	private UserDataCache(Context context) {
		super(context);

		// A second store opened under the name returned by NameUtils.convert, separate from the
		// inherited cache/prefs that the profile methods use.
		userCache = new PreferencesStore(context, NameUtils.convert("PFTradeData"), 0);

		if (userCache != null) {
			editor = userCache.edit();
		}

	}

	/**
	 * Lazily creates the single instance; contexts passed after the first call are ignored.
	 */
	public static UserDataCache getInstance(final Context context) {
		if (instance == null) {
			instance = new UserDataCache(context);
		}

		return instance;
	}

	/**
	 * 删除用户资料对应缓存文件
	 */
	public void clearUserDataFile(final Context context) {
		try {
			// Builds the path of the legacy preference file next to the app's files directory,
			// under shared_prefs/UserData.xml, and deletes it only if it exists.
			File refFile = new File(context.getFilesDir().getParent() + File.separator + "shared_prefs"
					+ File.separator + "UserData" + ".xml");
			if (refFile.exists()){
				refFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 	从文件中获取密码
	 */
	public String getPasswordFromFile(final Context context) {
		String pwd = null;

		// Returns null unless loginMode is "0", and "" when the legacy file has no password.
		if ("0".equals(loginMode)) {
			SharedPreferences settings = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
			pwd = settings.getString("pass", "");
		}

		return pwd;
	}

	/**
	 * 从文件中获得用户信息
	 */
	public UserBean getUserFromFile(final Context context) {
		UserBean bean = null;
		if ("0".equals(loginMode)) {
			SharedPreferences settings = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
			// A missing key yields the JSON of an empty UserBean, so a bean is returned even for a
			// blank legacy file.
			String userJson = settings.getString("user_json", GsonHolder.getGson().toJson(new UserBean()));
			if (!TextUtils.isEmpty(userJson)) {
				bean = GsonHolder.getGson().fromJson(userJson, UserBean.class);
			}
		}
		return bean;
	}
	
	public void saveUser(UserBean user) {
		userBean = user;
		saveUser();
	}

	public void saveUser() {
		// Serializes the current in-memory bean, so the mutators below first call getUser to make
		// sure it is loaded.
		cache.putString("user_json", GsonHolder.getGson().toJson(userBean));
		cache.commit();
	}

	public UserBean getUser() {
		if (userBean == null) {
			// The in-memory bean is reused once loaded, so this read and the migration run at most
			// once per instance until clearUser or a save replaces it.
			String userJson = prefs.getString("user_json", GsonHolder.getGson().toJson(new UserBean()));
			if (!TextUtils.isEmpty(userJson)) {
				try {
					JSONObject jsonObject = new JSONObject(userJson);
					Logger.info("userData升级数据改之前");
					// 旧版字段名迁移到新版字段名
					if (jsonObject.has("userName")) {
						// The old keys are copied to the new ones and then removed, so the old
						// names do not remain in the rewritten JSON.
						jsonObject.put("user", jsonObject.optString("userName"));
						jsonObject.put("vip_level", jsonObject.optInt("vipLevel"));
						jsonObject.put("joinBao", jsonObject.optBoolean("openJiaoyibao"));
						JSONObject binding = jsonObject.optJSONObject("binding");
						if (binding != null) {
							jsonObject.put("bind", binding);
						}

						jsonObject.remove("userName");
						jsonObject.remove("vipLevel");
						jsonObject.remove("openJiaoyibao");
						jsonObject.remove("binding");
						userJson = jsonObject.toString();
						Logger.debug("userData升级数据改之后");
						// The migrated JSON is written back, so the "userName" check fails on
						// later loads and the migration does not repeat.
						cache.putString("user_json", userJson);
						cache.commit();
					}
				} catch (JSONException e) {
					// On malformed JSON the error is only printed, and Gson then parses the
					// unmodified string below.
					e.printStackTrace();
				}

				userBean = GsonHolder.getGson().fromJson(userJson, UserBean.class);
			} else {
				userBean = new UserBean();
			}
		}

		return userBean;
	}


	public void setPassword(String passWord) {
		cache.putString("pass", passWord);
		cache.commit();
	}

	/**
	 * 获取用户密码
	 */
	public String getPassword() {
		return prefs.getString("pass", "");
	}

	public String getUid() {
		return getUser().uid;
	}

	public String getUserId() {
		return getUid();
	}


	public void setAvatar(String avatar) {
		getUser().avatar = avatar;
		saveUser();
	}

	public void setDevice(String device) {
		getUser().device = device;
		saveUser();
	}

	public String getDevice(){
		return getUser().device;
	}

	public String getAccessToken() {
		return getUser().accessToken;
	}

	public String getNick() {
		return getUser().nick;
	}
	public void clearUser(){
		// Resets the password, login name and auth fields, removes the three bind keys, stores an
		// empty profile, and resets the in-memory bean, all in one commit.
		cache.putLong("open_account_time", 0L);
		cache.putString("pass", "");
		cache.putString("loginName", "");
		cache.putString("authOpenid", "");
		cache.putString("authAccessToken", "");
		cache.putString("authLoginType", "");
		cache.remove("user_bind_qq");
		cache.remove("user_bind_weixin");
		cache.remove("user_bind_sina");
		cache.putString("user_json", GsonHolder.getGson().toJson(new UserBean()));
		userBean = new UserBean();
		cache.commit();
	}

	public void saveUserWithPassword(UserBean user,String passWord){
		userBean = user;
		// The auth fields are written only when authLoginType is non-empty; otherwise the
		// previously stored auth values are left as they were.
		if(!TextUtils.isEmpty(user.authLoginType)){
			cache.putString("authOpenid",user.authOpenid);
			cache.putString("authAccessToken",user.authAccessToken);
			cache.putString("authLoginType",user.authLoginType);
		}
		cache.putString("pass",passWord);
		cache.putString("user_json",GsonHolder.getGson().toJson(user));
		cache.commit();
	}


	public void setUser(UserBean user){
		userBean =user;
		// Same as saveUserWithPassword but leaves the stored password unchanged.
		if(!TextUtils.isEmpty(user.authLoginType)){
			cache.putString("authOpenid",user.authOpenid);
			cache.putString("authAccessToken",user.authAccessToken);
			cache.putString("authLoginType",user.authLoginType);
		}
		cache.putString("user_json",GsonHolder.getGson().toJson(user));
		cache.commit();
	}


}
