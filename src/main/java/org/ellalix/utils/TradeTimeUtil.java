package org.ellalix.utils;

import java.util.Calendar;

/**
 * Trading-time checks on the device clock.
 */
public class TradeTimeUtil {
    private TradeTimeUtil() {
    }

    /**
     * Whether now is within [startHour:startMinute, endHour:endMinute) of today.
     */
    public static boolean isNowInRange(int startHour, int startMinute, int endHour, int endMinute) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minutes >= startHour * 60 + startMinute && minutes < endHour * 60 + endMinute;
    }
}
