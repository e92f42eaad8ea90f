/*
 * Offers PermissionHelper's checkAndRequest under the name showDeniedTips, passing the activity
 * and permission list through unchanged.
 */
package org.veltarel.finance.utils;

import android.app.Activity;

import java.util.List;

import org.veltarel.finance.util.PermissionHelper;

/**
 * 权限被拒提示, 与 PermissionHelper.checkAndRequest 相同
 */
public class PermissionTips extends PermissionHelper {

    public static void showDeniedTips(Activity activity, List<String> permissions) {
        checkAndRequest(activity, permissions);
    }
}
