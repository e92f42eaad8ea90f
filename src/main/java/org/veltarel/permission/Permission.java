/*
 * Static entry that only forwards to PermissionManager.with and returns a new manager bound to the
 * given context.
 */
package org.veltarel.permission;

import android.content.Context;

/**
 * 与 PermissionManager 相同: Permission.with(activity).runtime().permission(...).onGranted(...).onDenied(...).start()
 */
public class Permission {

    public static PermissionManager with(Context context) {
        return PermissionManager.with(context);
    }
}
