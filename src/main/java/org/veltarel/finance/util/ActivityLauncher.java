/*
 * Two static aliases, startFragment and launch, that both pass the activity and fragment name
 * straight to the inherited openEmptyActivity.
 */
package org.veltarel.finance.util;

import android.app.Activity;

/**
 * 打开承载 Fragment 的 EmptyActivity, 与 Navigator.openEmptyActivity 相同
 */
public class ActivityLauncher extends Navigator {

    public static void startFragment(Activity activity, String fragmentName) {
        openEmptyActivity(activity, fragmentName);
    }

    public static void launch(Activity activity, String fragmentName) {
        openEmptyActivity(activity, fragmentName);
    }
}
