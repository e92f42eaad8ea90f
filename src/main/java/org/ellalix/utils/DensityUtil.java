package org.ellalix.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/sp to px, plus the shared toasts and app version; see {@link ToastUtils}.
 */
public class DensityUtil extends ToastUtils {
    protected DensityUtil() {
    }

    public static float dp2pxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * sp to px with the system's font scale.
     */
    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
