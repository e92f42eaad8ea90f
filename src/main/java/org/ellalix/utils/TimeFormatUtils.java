package org.ellalix.utils;

import android.text.TextUtils;

/**
 * Display form of the server's trade dates: "yyyyMMdd" becomes "yyyy-MM-dd"; other text is
 * shown as it is, and empty text as "--".
 */
public class TimeFormatUtils {
    private TimeFormatUtils() {
    }

    public static String format(String date) {
        if (TextUtils.isEmpty(date)) {
            return "--";
        }
        return DateUtils.convertFormat(date, "yyyyMMdd", "yyyy-MM-dd");
    }
}
