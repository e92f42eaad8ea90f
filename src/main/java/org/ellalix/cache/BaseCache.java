/*
 * Adds nothing to PreferenceCache; with only a context, the file is named after the runtime
 * class's full name.
 */
package org.ellalix.cache;

import android.content.Context;

/**
 * A key-value cache; see {@link PreferenceCache}.
 */
public class BaseCache extends PreferenceCache {
    public BaseCache(Context context) {
        super(context);
    }

    public BaseCache(Context context, String name, int mode) {
        super(context, name, mode);
    }
}
