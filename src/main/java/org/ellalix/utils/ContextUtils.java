package org.ellalix.utils;

import android.content.Context;

/**
 * The application context under this module's name; it shares {@link ContextHolder}'s.
 */
public class ContextUtils {
    private ContextUtils() {
    }

    public static Context getAppContext() {
        return ContextHolder.getContext();
    }
}
