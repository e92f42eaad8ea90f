package org.ellalix.util;

import android.content.Context;

import org.ellalix.utils.NetworkUtil;

/**
 * Network state under this module's name; see {@link NetworkUtil}.
 */
public class NetworkUtils extends NetworkUtil {
    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
