/*
 * Counts the characters after the first dot, up to any next dot: "12.345" gives 3, while empty,
 * null or dot-free input gives 0.
 */
package org.veltarel.finance.util;

import android.text.TextUtils;

public class DecimalScale {

    public static int countDecimals(String decimal){
        if (TextUtils.isEmpty(decimal)) return 0;
        int count = 0;
        String[] decimals = TextUtils.split(decimal, "\\.");
        if (decimals.length > 1){
            count = decimals[1].length();
        }
        return count;
    }
}
