/*
 * Finds the Activity behind a Context by peeling off ContextWrapper layers, and tells whether an
 * Activity can still be used.
 */
package org.veltarel.finance.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Activity 工具
 */
public class ActivityUtil {

    /**
     * context 所属的 Activity, 没有时为 null
     */
    public static Activity getActivity(Context context) {
        // Each pass removes one wrapper; once the base context is no longer a ContextWrapper, the
        // loop stops and null is returned.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 为空、正在关闭或已销毁
     */
    public static boolean isUnavailable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
