package com.channel.sdk.reader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads the channel from the manifest meta-data "UMENG_CHANNEL" (the build writes it per channel).
 */
public class ChannelReader {
    private static final String KEY = "UMENG_CHANNEL";

    private ChannelReader() {
    }

    /**
     * The channel, or null when the APK names none.
     */
    public static ChannelInfo getChannelInfo(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(KEY);
            if (value == null || TextUtils.isEmpty(value.toString())) {
                return null;
            }
            return new ChannelInfo(value.toString());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
