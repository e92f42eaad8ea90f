/*
 * Keeps a server-supplied configuration as one JSON string in preferences and parses it lazily
 * into a list of CTPFutureConfigModel. saveConfig stores new JSON and marks the parsed list stale.
 * The next queryValue then reparses it and asks a ConfigExtractor for a value from each model in
 * turn. A per-user risk reminder switch lives in the same preferences.
 */
package com.veltarel.future.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.veltarel.future.config.extract.ConfigExtractor;
import com.veltarel.future.model.CTPFutureConfigModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.cache.BasePreferenceCache;
import org.ellalix.utils.AppContextHolder;
import org.ellalix.utils.JsonUtils;

public class FuturesConfigCache extends BasePreferenceCache {

    private static FuturesConfigCache instance;

    private List<CTPFutureConfigModel> configList;

    /**
     * Set by saveConfig so the next read reparses. Being volatile, a write on one thread is seen
     * by readers on another.
     */
    private volatile boolean needsReload = true;

    private FuturesConfigCache(Context context) {
        super(context);
    }

    public static FuturesConfigCache getInstance() {
        if (instance == null) {
            instance = new FuturesConfigCache(AppContextHolder.getContext());
        }
        return instance;
    }

    public void saveConfig(String data) {
        needsReload = true;

        editor.putString("config_key", data);
        editor.apply();
    }

    private List<CTPFutureConfigModel> getConfigList() {
        String jsonStr = preferences.getString("config_key", "");
        // Reparses only when JSON is stored and the list is stale, null or empty. With nothing
        // stored, it keeps the previous list or creates an empty one.
        if (!TextUtils.isEmpty(jsonStr) && (needsReload || configList == null || configList.size() == 0)) {
            needsReload = false;
            Type type = new TypeToken<List<CTPFutureConfigModel>>() {
            }.getType();
            configList = JsonUtils.getGson().fromJson(jsonStr, type);
        }
        if (configList == null)
            configList = new ArrayList<>(6);

        return configList;
    }

    /**
     * Returns the first value, in list order, that is non-null and whose toString is non-empty. An
     * empty or null tag, or no match, gives null.
     */
    public <T> T queryValue(String tag, ConfigExtractor<T> extractor) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        List<CTPFutureConfigModel> list = getConfigList();

        for (CTPFutureConfigModel model : list) {
            T va = extractor.resolve(model, tag);
            if (va != null && va.toString().length() > 0) {
                return va;
            }
        }

        return null;
    }

    public void saveRiskReminder(String userId, boolean isOpen) {
        editor.putBoolean(userId + "_is_open_risk_reminder", isOpen);
        editor.apply();
    }

    public boolean isRiskReminderOpen(String userId) {
        // Defaults to true for a user with no saved choice.
        return preferences.getBoolean(userId + "_is_open_risk_reminder", true);
    }

}
