/*
 * Identical behavior to PreferenceCache; built with only a context, it opens a private file named
 * after its runtime class.
 */
package org.ellalix.cache;

import android.content.Context;

/**
 * A key-value cache; see {@link PreferenceCache}.
 */
public class PreferenceStore extends PreferenceCache {
    public PreferenceStore(Context context) {
        super(context);
    }

    public PreferenceStore(Context context, String name, int mode) {
        super(context, name, mode);
    }
}
