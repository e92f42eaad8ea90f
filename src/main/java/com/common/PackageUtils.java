/*
 * Checks whether a package is installed by asking the package manager for its info with no extra
 * flags.
 */
package com.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed packages.
 */
public class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
