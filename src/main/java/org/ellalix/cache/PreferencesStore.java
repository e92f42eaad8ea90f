/*
 * No behavior beyond PreferenceCache's; the one-argument constructor opens a private file named
 * after the runtime class.
 */
package org.ellalix.cache;

import android.content.Context;

/**
 * A key-value cache; see {@link PreferenceCache}.
 */
public class PreferencesStore extends PreferenceCache {
    public PreferencesStore(Context context) {
        super(context);
    }

    public PreferencesStore(Context context, String name, int mode) {
        super(context, name, mode);
    }
}
