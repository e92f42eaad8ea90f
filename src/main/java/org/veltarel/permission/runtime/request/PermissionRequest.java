/*
 * Collects a de-duplicated list of Android runtime permissions through chained calls, keeps one
 * success and one failure callback, and lets start() decide the outcome. When every permission is
 * already held, the success callback gets the whole list. When the context is not a
 * FragmentActivity, the system is not asked and the current grant state is reported at once;
 * otherwise the request goes to PermissionFragment together with this object. deliver fires at
 * most one callback, and setting() opens the app's system details page.
 */
package org.veltarel.permission.runtime.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import org.veltarel.permission.PermissionCallback;
import org.veltarel.permission.PermissionListener;
import org.veltarel.permission.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一次运行时权限申请: 设置权限, 结果回调, start 发起
 * 已全部授予时直接回调 onGranted; 否则由 PermissionFragment 向系统申请
 */
public class PermissionRequest {

    private final Context context;
    /**
     * Insertion order is kept and each permission appears once, so the array handed to the system
     * has no duplicates.
     */
    private final List<String> permissions = new ArrayList<>();
    private PermissionCallback<List<String>> grantedCallback;
    private PermissionCallback<List<String>> deniedCallback;

    public PermissionRequest(Context context) {
        this.context = context;
    }

    /**
     * Merges every group in order and skips permissions already added; calling it with
     * Permission.STORAGE and then CAMERA yields [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,
     * CAMERA].
     */
    public PermissionRequest permissions(String[]... groups) {
        for (String[] group : groups) {
            for (String permission : group) {
                if (!permissions.contains(permission)) {
                    permissions.add(permission);
                }
            }
        }
        return this;
    }

    public PermissionRequest permission(String... permissions) {
        // The varargs array is wrapped as a single group, so this runs the same merge as
        // permissions().
        return permissions(permissions);
    }

    public PermissionRequest request(String[]... groups) {
        return permissions(groups);
    }

    public PermissionRequest onGranted(PermissionCallback<List<String>> callback) {
        this.grantedCallback = callback;
        return this;
    }

    public PermissionRequest onGranted(final PermissionListener<List<String>> listener) {
        return onGranted(new PermissionCallback<List<String>>() {
            @Override
            public void onResult(List<String> data) {
                listener.onGranted(data);
            }
        });
    }

    public PermissionRequest onDenied(PermissionCallback<List<String>> callback) {
        this.deniedCallback = callback;
        return this;
    }

    public PermissionRequest onDenied(final PermissionListener<List<String>> listener) {
        return onDenied(new PermissionCallback<List<String>>() {
            @Override
            public void onResult(List<String> data) {
                listener.onGranted(data);
            }
        });
    }

    /**
     * 同意时回调 onResult, 拒绝时回调 onDenied
     */
    public PermissionRequest callback(final PermissionCallback<List<String>> callback) {
        // One object serves both outcomes: success reaches its onResult, and the wrapper below
        // forwards the denied list to its onDenied.
        this.grantedCallback = callback;
        return onDenied(new PermissionCallback<List<String>>() {
            @Override
            public void onResult(List<String> data) {
                callback.onDenied(data);
            }
        });
    }

    /**
     * 打开本应用的系统设置页
     */
    public SettingRequest setting() {
        return new SettingRequest(context);
    }

    public void start() {
        // An empty list passes this check, so start() with no permissions reports success with an
        // empty list.
        if (PermissionUtils.hasPermissions(context, permissions.toArray(new String[0]))) {
            deliver(new ArrayList<>(permissions), Collections.<String>emptyList());
            return;
        }
        // Without a FragmentActivity no request can be hosted, so each permission is checked one
        // by one and the missing ones are reported as denied without prompting.
        if (!(context instanceof FragmentActivity)) {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (!PermissionUtils.hasPermissions(context, permission)) {
                    denied.add(permission);
                }
            }
            List<String> granted = new ArrayList<>(permissions);
            granted.removeAll(denied);
            deliver(granted, denied);
            return;
        }
        PermissionFragment.request((FragmentActivity) context, permissions.toArray(new String[0]), this);
    }

    /**
     * Package-private, so code in this package can report the outcome. Any denied entry sends only
     * the denied list to the failure callback and the granted list is dropped; a null callback
     * means that outcome is silently ignored.
     */
    void deliver(List<String> granted, List<String> denied) {
        if (denied.isEmpty()) {
            if (grantedCallback != null) {
                grantedCallback.onResult(granted);
            }
        } else if (deniedCallback != null) {
            deniedCallback.onResult(denied);
        }
    }

    public static class SettingRequest {
        private final Context context;

        SettingRequest(Context context) {
            this.context = context;
        }

        public void start(int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            // An Activity receives the result under requestCode; any other context ignores
            // requestCode.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                // Starting an activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
