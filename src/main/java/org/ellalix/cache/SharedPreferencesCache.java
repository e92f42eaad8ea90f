/*
 * Identical behavior to PreferenceCache, plus prefs, a second reference to the same
 * SharedPreferences for subclasses that read through that name.
 */
package org.ellalix.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A key-value cache; see {@link PreferenceCache}.
 */
public class SharedPreferencesCache extends PreferenceCache {
    protected final SharedPreferences prefs;

    public SharedPreferencesCache(Context context) {
        super(context);
        prefs = preferences;
    }

    public SharedPreferencesCache(Context context, String name, int mode) {
        super(context, name, mode);
        prefs = preferences;
    }
}
