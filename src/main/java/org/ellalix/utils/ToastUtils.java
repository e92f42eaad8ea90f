/*
 * Shows short messages as toasts and keeps at most one on screen through a shared static
 * reference. Every show overload ends in the three-argument showToast, which moves to the main
 * thread when called from another thread, cancels the previous toast and remembers the new one so
 * cancelToast can close it. Besides toasts, the class offers unrelated helpers: dp-to-pixel
 * conversion, measuring a view without limits, the installed version name, the channel name, and a
 * search of this app's tasks for an activity.
 */
package org.ellalix.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.channel.sdk.reader.ChannelInfo;
import com.channel.sdk.reader.ChannelReader;

import java.util.List;

/**
 * Toasts (one at a time: a new one replaces the one showing), dp/px conversion and a few app
 * facts (version, channel).
 */
public class ToastUtils {
    /**
     * The toast most recently shown by showToast, or null after cancelToast; the next showToast
     * cancels it before making its own.
     */
    private static Toast toast;
    /**
     * Bound to the main looper when the class loads, so a post from any thread runs showToast
     * again on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected ToastUtils() {
    }

    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param resId a string resource
     */
    public static void show(Context context, int resId) {
        // A null context is dropped here because getString needs it; the empty-message check
        // happens later, in showToast.
        if (context != null) {
            showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(final Context context, final String msg, final int duration) {
        // A null context or a null or empty message shows nothing and leaves any earlier toast on
        // screen.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Off the main thread, the same call is reposted with the same arguments and this call
        // returns; the reposted call passes this check and goes on to cancel and show.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, msg, duration);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The toast is built on the application context rather than the passed one; every overload
        // above passes Toast.LENGTH_SHORT.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }

    public static void cancelToast(Context context) {
        if (toast != null) {
            toast.cancel();
            // Clearing the reference makes the next showToast skip its cancel step.
            toast = null;
        }
    }

    public static void clear(Context context) {
        cancelToast(context);
    }

    /**
     * With no context yet (a field set while a fragment is built) the system's metrics are used.
     */
    public static int dip2px(Context context, float dp) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * Height the view takes when measured without limits.
     */
    public static int measureHeight(View view) {
        // UNSPECIFIED with size 0 puts no limit on either side, so the view takes the height its
        // content asks for.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Both a null versionName and an unknown package come back as "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getChannel(Context context) {
        ChannelInfo info = ChannelReader.getChannelInfo(context);
        // A missing info object and a missing channel both yield "".
        return info == null || info.getChannel() == null ? "" : info.getChannel();
    }

    /**
     * Whether an activity of the class is in this app's tasks.
     */
    public static boolean isActivityExist(Context context, Class<?> activityClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ComponentName target = new ComponentName(context, activityClass);
        // getAppTasks lists only the tasks that belong to this app.
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info;
            try {
                info = task.getTaskInfo();
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (info == null) {
                continue;
            }
            // Only the base and the top activity of each task are compared, so an activity in the
            // middle of a task's stack is not found.
            if (target.equals(info.baseActivity) || target.equals(info.topActivity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Immersive status bars need API 19.
     */
    public static boolean isImmersionUnsupported(Activity activity) {
        // Returns true both below API 19 and when no activity is given.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || activity == null;
    }
}
