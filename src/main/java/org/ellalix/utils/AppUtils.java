/*
 * Reads facts about the running app and starts the APK installer. Every method is static and keeps
 * no state. getContext returns the context held by ContextHolder, so it is null until
 * ContextHolder.init has run.
 */
package org.ellalix.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * App facts (version code, top screen) and the APK install.
 */
public class AppUtils {
    private AppUtils() {
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Not expected for the app's own package. Callers cannot tell this 0 from a real
            // version code of 0.
            return 0;
        }
    }

    /**
     * Class name of the activity on top of this app's front task, or null.
     */
    public static String getTopActivityName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        // Only the first of this app's tasks is read. Each missing step above returns null instead
        // of throwing.
        ComponentName top = tasks.get(0).getTaskInfo().topActivity;
        return top == null ? null : top.getClassName();
    }

    /**
     * Opens the system installer for the APK at path. From Android 7 the file goes out through
     * the app's FileProvider ("<package>.fileprovider").
     */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        // A missing file ends the call silently, with no installer and no error.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may not be an activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
