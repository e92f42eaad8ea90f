package org.ellalix.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A key-value cache; see {@link PreferenceCache}. Its file is read through reader and written
 * through writer.
 */
public class KeyValueCache extends PreferenceCache {
    protected final SharedPreferences reader;
    protected final Editor writer;

    public KeyValueCache(Context context) {
        super(context);
        reader = preferences;
        writer = editor;
    }

    public KeyValueCache(Context context, String name, int mode) {
        super(context, name, mode);
        reader = preferences;
        writer = editor;
    }
}
