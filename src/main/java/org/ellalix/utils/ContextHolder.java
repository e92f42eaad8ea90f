package org.ellalix.utils;

import android.content.Context;

/**
 * Holds the application context, set once at start by the Application.
 */
public class ContextHolder {
    private static Context appContext;

    private ContextHolder() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
