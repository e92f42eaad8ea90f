package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push client under its shrunk name (the SDK is not served): the app only
 * reads the registration id, and without the vendor service there is none.
 */
public class b_2 {

    public static String k(Context context) {
        return null;
    }
}
