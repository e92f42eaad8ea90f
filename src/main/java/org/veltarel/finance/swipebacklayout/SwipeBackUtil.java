/*
 * Looks up the platform's status bar height dimension by name and falls back to the caller's value
 * when it is absent.
 */
package org.veltarel.finance.swipebacklayout;

import android.content.Context;

/**
 * 右滑返回用到的尺寸
 */
public class SwipeBackUtil {

    /**
     * 状态栏高度, 取不到时为 defaultHeight
     */
    public static int getStatusBarHeight(Context context, int defaultHeight) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when no such resource exists, which selects defaultHeight.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : defaultHeight;
    }
}
