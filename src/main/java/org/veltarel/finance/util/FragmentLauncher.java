/*
 * Static aliases over Navigator that open a fragment's hosting activity. One form takes only an
 * activity and uses openEmptyActivity. Two context forms pass an Intent along. A result form also
 * takes an animation flag and a request code.
 */
package org.veltarel.finance.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 打开承载 Fragment 的 EmptyActivity, 与 Navigator 相同
 */
public class FragmentLauncher extends Navigator {

    public static void start(Activity activity, String fragmentName) {
        openEmptyActivity(activity, fragmentName);
    }

    public static void start(Context context, String fragmentName, Intent data) {
        startContextWithFragment(context, fragmentName, data);
    }

    public static void launch(Context context, String fragmentName, Intent data) {
        startContextWithFragment(context, fragmentName, data);
    }

    /**
     * requestCode 不为 -1 时 context 需是 Activity
     */
    public static void startFragmentForResult(Context context, String fragmentName, Intent data,
                                              boolean isNeedAnim, int requestCode) {
        // Every argument is passed unchanged to startContextWithFragmentAnim.
        startContextWithFragmentAnim(context, fragmentName, data, isNeedAnim, requestCode);
    }
}
