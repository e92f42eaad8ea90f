package org.ellalix.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A key-value cache; see {@link PreferenceCache}. Its file is read as prefs or settings and written through cache.
 */
public class PreferencesStoreCache extends PreferenceCache {
    protected final SharedPreferences prefs;
    protected final SharedPreferences settings;
    protected final Editor cache;

    public PreferencesStoreCache(Context context) {
        super(context);
        prefs = preferences;
        settings = preferences;
        cache = editor;
    }

    public PreferencesStoreCache(Context context, String name, int mode) {
        super(context, name, mode);
        prefs = preferences;
        settings = preferences;
        cache = editor;
    }
}
