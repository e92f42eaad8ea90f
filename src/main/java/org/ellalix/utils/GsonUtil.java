/*
 * Hands out one Gson, built at class load and shared by all callers and subclasses.
 */
package org.ellalix.utils;

import com.google.gson.Gson;

/**
 * The app's one Gson.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    protected GsonUtil() {
    }

    public static Gson getGson() {
        return gson;
    }
}
