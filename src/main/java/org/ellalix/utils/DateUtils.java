package org.ellalix.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and conversion between the server's date texts ("yyyyMMdd" and the like), in
 * the device's time zone.
 */
public class DateUtils {
    protected DateUtils() {
    }

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String format(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatTime(long time, String pattern) {
        return format(time, pattern);
    }

    /**
     * Re-writes a date text from one pattern to another, e.g. ("20240105", "yyyyMMdd",
     * "yyyy/MM/dd") gives "2024/01/05". Text that does not match is returned as it is.
     */
    public static String convertFormat(String text, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.CHINA);
        from.setLenient(false);
        try {
            return format(from.parse(text.trim()), toPattern);
        } catch (ParseException e) {
            return text;
        }
    }

    public static String convertDate(String text, String fromPattern, String toPattern) {
        return convertFormat(text, fromPattern, toPattern);
    }

    public static String formatDate(String text, String fromPattern, String toPattern) {
        return convertFormat(text, fromPattern, toPattern);
    }

    /**
     * A Calendar field (Calendar.YEAR, WEEK_OF_YEAR, DAY_OF_WEEK, ...) of the time.
     */
    public static int getField(long time, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(field);
    }

    /**
     * start <= time <= end.
     */
    public static boolean isBetween(long time, long start, long end) {
        return time >= start && time <= end;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" to milliseconds; 0 when none
     * matches.
     */
    public static long parseTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            sdf.setLenient(false);
            try {
                return sdf.parse(text.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }
}
