/*
 * Adds startForResult, which hands every argument unchanged to the inherited
 * startFragmentForResult, so the same requestCode rule applies.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.content.Intent;

/**
 * 与 FragmentLauncher 相同
 */
public class FragmentStarter extends FragmentLauncher {

    public static void startForResult(Context context, String fragmentName, Intent data,
                                      boolean isNeedAnim, int requestCode) {
        startFragmentForResult(context, fragmentName, data, isNeedAnim, requestCode);
    }
}
