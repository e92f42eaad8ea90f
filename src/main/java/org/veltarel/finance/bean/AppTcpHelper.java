/*
 * Process-wide holder for the latest push data map, created lazily through the Holder class.
 * sendValue stores the map and posts it to appStatus only when a login token exists. getCacheBean
 * hands back the shared map only while logged in, and removeCacheQid edits a cached
 * AppChangesTcpBean in place.
 */
package org.veltarel.finance.bean;

import android.text.TextUtils;

import com.veltarel.account.UserInfoStore;
import com.veltarel.mvvm.livedata.UnPeekLiveData;

import java.util.HashMap;
import java.util.Map;

public class AppTcpHelper {

    private UnPeekLiveData<Map<String, Object>> appStatus = new UnPeekLiveData<>();
    private volatile HashMap<String, Object> cacheMap;

    private static class Holder {
        private static final AppTcpHelper INSTANCE = new AppTcpHelper();
    }

    public static AppTcpHelper getInstance() {
        return Holder.INSTANCE;
    }

    private AppTcpHelper() {
    }


    public UnPeekLiveData<Map<String, Object>> getApp() {
        return appStatus;
    }

    /**
     * 缓存最近刷新的推送数据
     */
    public void saveCacheBean(HashMap<String, Object> map) {
        cacheMap = map;
    }

    /**
     * 获取最近的 tcp 数据，未登录时返回空 map
     */
    public HashMap<String, Object> getCacheBean() {
        String token = UserInfoStore.getInstance().getToken();
        // Without a token each call gets a fresh empty map, so the caller's writes never reach the
        // cache.
        if (!TextUtils.isEmpty(token)) {
            if (cacheMap == null) {
                cacheMap = new HashMap<>();
            }
            return cacheMap;
        }
        return new HashMap<>();
    }

    public void sendValue(HashMap<String, Object> value) {
        // The map is cached even when logged out; only the post needs a token.
        cacheMap = value;
        String token = UserInfoStore.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            appStatus.postValue(value);
        }
    }


    public void removeCacheQid(String types, String id) {
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }

        // Removes only the first equal qid string; num is left unchanged.
        if (cacheMap.containsKey(types)) {
            Object o = cacheMap.get(types);
            if (o instanceof AppChangesTcpBean) {
                AppChangesTcpBean b = ((AppChangesTcpBean) o);
                if (b.qid != null) {
                    b.qid.remove(id);
                }
            }
        }
    }
}
