/*
 * Holds fixed arrays of Android permission strings for requests, a map from permission to a
 * Chinese display name, and two static helpers. One helper turns a permission list into unique
 * display names; the other checks whether every given permission is granted.
 */
package org.veltarel.permission.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限分组和权限的中文名
 */
public class PermissionUtils {

    /* 单项权限 */
    public static final class Permission {
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /* 设置页里的权限分组 */
    public static final class PermissionGroup {
        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        public static final String[] AUDIO = {Manifest.permission.RECORD_AUDIO};
        public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR};
        public static final String[] ALBUM = {Manifest.permission.READ_EXTERNAL_STORAGE};
        /**
         * Same array object as Permission.STORAGE, not a copy; PermissionType.STORAGE refers to it
         * as well.
         */
        public static final String[] storage = Permission.STORAGE;
    }

    public static final class PermissionType {
        public static final String[] STORAGE = Permission.STORAGE;
    }

    /**
     * Several permissions map to the same name, such as both storage permissions to 存储, which lets
     * getPermissionNames fold them into one entry.
     */
    private static final Map<String, String> NAMES = new LinkedHashMap<>();

    static {
        NAMES.put(Manifest.permission.CAMERA, "相机");
        NAMES.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        NAMES.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        NAMES.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置");
        NAMES.put(Manifest.permission.ACCESS_COARSE_LOCATION, "位置");
        NAMES.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        NAMES.put(Manifest.permission.READ_CALENDAR, "日历");
        NAMES.put(Manifest.permission.WRITE_CALENDAR, "日历");
        NAMES.put(Manifest.permission.READ_PHONE_STATE, "电话");
    }

    /**
     * 权限的中文名, 去重
     */
    public static List<String> getPermissionNames(Context context, List<String> permissions) {
        // Output follows input order: [READ_EXTERNAL_STORAGE, CAMERA, WRITE_EXTERNAL_STORAGE]
        // becomes [存储, 相机], because the second storage name is already present. A null list gives
        // an empty result, and context is not read.
        List<String> names = new ArrayList<>();
        if (permissions == null) {
            return names;
        }
        for (String permission : permissions) {
            String name = NAMES.get(permission);
            if (name == null) {
                // A permission without a display name falls back to its raw string, so it still
                // appears in the result.
                name = permission;
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * 是否已全部授予; Android 6.0 以下安装时授予
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // An empty argument list finds nothing to reject and returns true; otherwise the loop
        // stops at the first permission not granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
