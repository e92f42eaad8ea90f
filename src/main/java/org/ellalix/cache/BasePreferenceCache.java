/*
 * Identical behavior to PreferenceCache; the one-argument constructor opens a private file named
 * after the runtime class.
 */
package org.ellalix.cache;

import android.content.Context;

/**
 * A key-value cache; see {@link PreferenceCache}.
 */
public class BasePreferenceCache extends PreferenceCache {
    public BasePreferenceCache(Context context) {
        super(context);
    }

    public BasePreferenceCache(Context context, String name, int mode) {
        super(context, name, mode);
    }
}
