/*
 * Reports whether the running platform is API level 11 or later.
 */
package com.veltarel.device.sysinfo;

import android.os.Build;

public class SdkVersion {
    public static boolean isAtLeastApi11() {
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
    }
}
