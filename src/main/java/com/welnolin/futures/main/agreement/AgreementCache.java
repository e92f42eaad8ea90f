/*
 * Stores whether the user has agreed as the boolean "agree_status" in the preferences that
 * BaseCache provides, through one lazily created shared instance.
 */
package com.welnolin.futures.main.agreement;

import android.content.Context;

import org.ellalix.cache.BaseCache;

public class AgreementCache extends BaseCache {

    private static AgreementCache instance;

    /**
     * The first call fixes the context; later calls return that same instance and ignore their
     * argument.
     */
    public static AgreementCache getInstance(Context context) {
        if (instance == null) {
            instance = new AgreementCache(context);
        }
        return instance;
    }

    public AgreementCache(Context context) {
        super(context);
    }


    public void setAgreed() {
        editor.putBoolean("agree_status", true);
        applyChanges();
    }


    public boolean isAgreed() {
        return preferences.getBoolean("agree_status", false);
    }


    public void applyChanges() {
        editor.apply();
    }

}
