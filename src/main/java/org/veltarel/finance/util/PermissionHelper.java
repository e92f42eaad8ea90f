/*
 * Tells the user about denied permissions through PermissionDeniedDialog or a toast, both showing
 * the same string resource filled with comma-joined permission names from PermissionUtils.
 * checkAndRequest chooses between the two. The requestPermissions pair open the dialog with
 * request code 1111, one without a callback and one with. startPermissionRequest hands a request
 * code to the PermissionManager builder chain.
 */
package org.veltarel.finance.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welnolin.middleware.R;

import java.util.List;

import org.veltarel.finance.view.dialog.PermissionDeniedDialog;
import org.veltarel.permission.PermissionManager;
import org.veltarel.permission.util.PermissionUtils;

public class PermissionHelper {


    /**
     * Passed through to PermissionDeniedDialog, which decides when to call onFailed;
     * requestPermissions passes null.
     */
    public interface PermissionCallback {
        void onFailed();
    }

    /**
     * 权限申请被拒绝之后提示对话框
     *
     * @param activity    context
     * @param permissions permissions
     */
    public static void showDeniedDialog(Activity activity, List<String> permissions, int requestCode, PermissionCallback callBack) {
        List<String> permissionChineses = PermissionUtils.getPermissionNames(activity, permissions);
        // Names are joined with a bare comma, so two names fill the format argument as a single
        // value such as "A,B".
        String content = activity.getString(R.string.message_permission_always_failed, TextUtils.join(",", permissionChineses));
        PermissionDeniedDialog dialog = new PermissionDeniedDialog(activity, content, requestCode, callBack);
        dialog.show();
    }

    /**
     * 调用permission request
     *
     * @param activity    context
     * @param requestCode requestCode
     */
    public static void startPermissionRequest(Activity activity, int requestCode) {
        PermissionManager.with(activity).request().setting().start(requestCode);
    }

    /**
     * 弹出权限被拒的提示窗
     *
     * @param activity    activity
     * @param permissions permissions
     */
    public static void requestPermissions(Activity activity, List<String> permissions) {
        showDeniedDialog(activity, permissions, 1111, null);
    }

    public static void requestPermissionsWithCallback(Activity activity, List<String> permissions, PermissionCallback callBack) {
        showDeniedDialog(activity, permissions, 1111, callBack);
    }

    /**
     * 统一处理权限被拒时的提示
     *
     * @param context     context
     * @param permissions permissions
     */
    public static void showDeniedToast(Context context, List<String> permissions) {
        List<String> chinesePermissions = PermissionUtils.getPermissionNames(context, permissions);
        CommonUtils.showToast(
                context,
                context.getString(R.string.message_permission_always_failed, TextUtils.join(",", chinesePermissions)));
    }

    public static void checkAndRequest(Activity activity, List<String> permission) {
        // A null or finishing activity gets neither a dialog nor a toast.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any always-denied permission gets the dialog; otherwise only a toast is shown.
        if (PermissionManager.hasAlwaysDeniedPermission(activity, permission)) {
            requestPermissions(activity, permission);
        } else {
            showDeniedToast(activity, permission);
        }
    }


}
