/*
 * Stores whether a user confirmed the risk notice, as booleans in a preference file named from
 * "riskStatusSp". Saving and reading build the same short key from the trade account, the scene
 * and the current user's uid from UserDataCache, so a flag saved under one uid is not found under
 * another. The editor is created once and reused, and each save commits at once.
 */
package com.veltarel.userrisk.riskstatus;

import android.content.Context;
import android.text.TextUtils;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.log.Logger;
import org.ellalix.utils.PrefNameUtils;
import org.veltarel.finance.common.config.UserDataCache;

/**
 * 用Sp的方式存储风险状态
 */
public class RiskStatusStore {

    private PreferenceCache.Editor editor;
    private PreferenceCache cache;
    private Context context;

    public RiskStatusStore(Context context) {
        this.context = context;
        this.cache = new PreferenceCache(context, PrefNameUtils.getName("riskStatusSp"), 0);
        editor = cache.edit();
    }

    /**
     * Nothing is stored when no key can be built, which happens when tradeAccount is empty.
     */
    public void saveRiskStatus(String tradeAccount, String scene, boolean status) {
        String key = buildKey(tradeAccount, scene, UserDataCache.getInstance(context).getUser().uid);
        if (!TextUtils.isEmpty(key)) {
            Logger.log("TestHybridKey", "===saveRiskStatusToSp===" + key);
            editor.putBoolean(key, status);
            commit();
        }
    }

    /**
     * Returns false both when no key can be built and when nothing was saved under the key.
     */
    public boolean getRiskStatus(String tradeAccount, String scene) {
        boolean status = false;
        String key = buildKey(tradeAccount, scene, UserDataCache.getInstance(context).getUser().uid);
        if (!TextUtils.isEmpty(key)) {
            Logger.log("TestHybridKey", "===getRiskStatusBySp===" + key);
            status = cache.getBoolean(key, false);
        }
        return status;
    }

    /**
     * 风险状态key值：账户后2位 + 场景后4位 + 用户ID后4位
     */
    private String buildKey(String tradeAccount, String scene, String uid) {
        if (TextUtils.isEmpty(tradeAccount))
            return null;
        // Example: account "12345678", scene "1004" and uid "998877" give "78", then "1004" kept
        // whole because it has no more than four characters, then "8877", so the key is
        // "7810048877".
        int length = tradeAccount.length();
        StringBuilder builder = new StringBuilder();

        builder.append(tradeAccount.substring(length - 2, length));
        if (!TextUtils.isEmpty(scene)) {
            int length2 = scene.length() - 4;
            builder.append(length2 > 0 ? scene.substring(length2) : scene);
        }
        if (!TextUtils.isEmpty(uid)) {
            int length3 = uid.length() - 4;
            builder.append(length3 > 0 ? uid.substring(length3) : uid);
        }
        return builder.toString();
    }

    private void commit() {
        if (editor != null) {
            editor.commit();
        }
    }
}
