package org.ellalix.utils;

import android.content.Context;

/**
 * The application context under this module's name; it shares {@link ContextHolder}'s.
 */
public class AppContext {
    private AppContext() {
    }

    public static void init(Context context) {
        ContextHolder.init(context);
    }

    public static Context get() {
        return ContextHolder.getContext();
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }
}
