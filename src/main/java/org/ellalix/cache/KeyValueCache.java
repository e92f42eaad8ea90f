package org.ellalix.cache;

import android.content.Context;

/**
 * A key-value cache; see {@link PreferenceCache}. Its editor is named writer here.
 */
public class KeyValueCache extends PreferenceCache {
    protected final Editor writer;

    public KeyValueCache(Context context) {
        super(context);
        writer = editor;
    }

    public KeyValueCache(Context context, String name, int mode) {
        super(context, name, mode);
        writer = editor;
    }
}
