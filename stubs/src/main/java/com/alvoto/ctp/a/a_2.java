package com.alvoto.ctp.a;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the CTP terminal-info collection (com.alvoto.ctp.a.a_2), which can't be had. It
 * collects the terminal fields from Android's own APIs and returns them as plain UTF-8 bytes,
 * without the collection library's encryption.
 */
public class a_2 {

    public static byte[] a(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String info = "@Android@" + Build.VERSION.RELEASE
                + "@" + Build.MANUFACTURER
                + "@" + Build.MODEL
                + "@" + (androidId == null ? "" : androidId);
        return info.getBytes(StandardCharsets.UTF_8);
    }
}
