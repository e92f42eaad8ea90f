/*
 * Entry point for runtime permissions: with wraps a context in a new manager, and request and its
 * aliases each return a fresh PermissionRequest for that context. The static helpers check grant
 * state through PermissionUtils and ask ActivityCompat whether a rationale should be shown, which
 * splits ungranted permissions into those that may still be explained and those for which no
 * rationale is offered. getUriForFile chooses between a FileProvider Uri and a plain file Uri by
 * API level.
 */
package org.veltarel.permission;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.veltarel.permission.runtime.request.PermissionRequest;
import org.veltarel.permission.util.PermissionUtils;

import java.io.File;
import java.util.List;

/**
 * 运行时权限入口: PermissionManager.with(activity).request().permissions(...).onGranted(...).onDenied(...).start()
 */
public class PermissionManager {

    private final Context context;

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager with(Context context) {
        return new PermissionManager(context);
    }

    public PermissionRequest request() {
        return new PermissionRequest(context);
    }

    /**
     * permissions, runtime, check and create all delegate to request, so each call makes a new,
     * independent request.
     */
    public PermissionRequest permissions() {
        return request();
    }

    public PermissionRequest runtime() {
        return request();
    }

    public PermissionRequest check() {
        return request();
    }

    public PermissionRequest create() {
        return request();
    }

    /**
     * 是否有未授权且系统建议说明理由的权限
     */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        // Returns on the first ungranted permission that wants a rationale; an empty list gives
        // false.
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermissions(activity, permission)
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldShowRationale(Activity activity, List<String> permissions) {
        // The list is copied into an array for the varargs form; a null list throws.
        return shouldShowRationale(activity, permissions.toArray(new String[0]));
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionUtils.hasPermissions(context, permissions);
    }

    /**
     * 是否有被拒绝且勾选了"不再询问"的权限
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermissions(activity, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 给其它应用使用的文件 Uri; 7.0 起通过 FileProvider (authority 为 包名.fileprovider)
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared in the manifest, or FileProvider
            // throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        // Below API 24, a plain file-scheme Uri is returned.
        return Uri.fromFile(file);
    }

    public static Uri getUriForFile(Fragment fragment, File file) {
        // requireContext throws if the fragment is not attached.
        return getUriForFile(fragment.requireContext(), file);
    }
}
