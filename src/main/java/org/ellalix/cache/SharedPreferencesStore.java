/*
 * Identical behavior to PreferenceCache; a context-only construction opens a private file named
 * after the runtime class.
 */
package org.ellalix.cache;

import android.content.Context;

/**
 * A key-value cache; see {@link PreferenceCache}.
 */
public class SharedPreferencesStore extends PreferenceCache {
    public SharedPreferencesStore(Context context) {
        super(context);
    }

    public SharedPreferencesStore(Context context, String name, int mode) {
        super(context, name, mode);
    }
}
