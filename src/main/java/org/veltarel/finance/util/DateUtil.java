/*
 * Formats Date or millisecond values with a Locale.CHINA SimpleDateFormat and turns timestamp
 * strings into milliseconds.
 */
package org.veltarel.finance.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    public static String format(Date date, String pattern) {
        // A fresh formatter is built on each call, so no formatter is shared between threads. A
        // null date yields an empty string.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /* 毫秒时间戳 */
    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /**
     * 时间戳字符串转毫秒, 10 位的秒数按秒处理; 不是数字时为0
     */
    public static long toMillis(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return 0;
        }
        try {
            long value = Long.parseLong(timestamp.trim());
            // A trimmed length of up to 10 characters is read as seconds, so "1234567890" becomes
            // 1234567890000. Longer strings are returned unchanged.
            return timestamp.trim().length() <= 10 ? value * 1000 : value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
