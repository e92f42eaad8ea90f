package org.ellalix.widget.pulltorefresh;

import java.util.Calendar;

/**
 * Name of the futures session open now on the device clock: "日盘" 9:00-15:00, "夜盘"
 * 21:00-02:30, "" between sessions.
 */
public class AreaNameHelper {
    private AreaNameHelper() {
    }

    public static String getAreaName() {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (minutes >= 9 * 60 && minutes < 15 * 60) {
            return "日盘";
        }
        if (minutes >= 21 * 60 || minutes < 2 * 60 + 30) {
            return "夜盘";
        }
        return "";
    }
}
