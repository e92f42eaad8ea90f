package com.alnobex.corechart.utils;

/**
 * Unit conversion and number formatting for the views around the charts.
 */
public class ChartUtils {

    public static float convertDpToPixel(float dp) {
        return Utils2.convertDpToPixel(dp);
    }

    public static float dpToPx(float dp) {
        return Utils2.convertDpToPixel(dp);
    }

    /**
     * Formats with the given number of decimals, rounded half up.
     */
    public static String format(double value, int digits) {
        return Utils2.formatNumber(value, digits < 0 ? 0 : digits);
    }

    /**
     * Parses a number, 0 for text that is none.
     */
    public static double parseDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
