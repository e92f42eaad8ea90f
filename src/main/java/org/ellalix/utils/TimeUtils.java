package org.ellalix.utils;

/**
 * Time ranges.
 */
public class TimeUtils {
    private TimeUtils() {
    }

    /**
     * start <= time <= end, all in milliseconds.
     */
    public static boolean isInTimeRange(long time, long start, long end) {
        return time >= start && time <= end;
    }
}
