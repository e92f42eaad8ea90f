/*
 * Static helpers for the axis renderers: dp to pixels, text width and height from a Paint, and
 * decimal rounding.
 */
package com.alnobex.corechart.utils;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Text measuring and rounding used by the axis renderers.
 */
public class Utils {

    public static float dpToPx(float dp) {
        return Utils2.convertDpToPixel(dp);
    }

    public static int getTextWidth(Paint paint, String text) {
        // The cast truncates the measured width toward zero.
        return (int) paint.measureText(text);
    }

    public static int getTextHeight(Paint paint, String text) {
        Rect r = new Rect();
        // This is the height of the actual glyph bounds, so "a" measures shorter than "A".
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    /**
     * Rounds to one significant digit: 0.0734 gives 0.07, 734 gives 700.
     */
    public static double toNiceNumber(double number) {
        // log10 of 0 is negative infinity, so zero, NaN and infinity return 0 early.
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0;
        }
        // For 734, log10 gives 2.87, which rounds up to 3, giving a magnitude of 100. Then 7.34
        // rounds to 7, giving 700. A negative input keeps its sign through the rounding.
        final double magnitude = Math.pow(10, (int) Math.ceil(Math.log10(number < 0 ? -number : number)) - 1);
        final long shifted = Math.round(number / magnitude);
        return shifted * magnitude;
    }

    /**
     * Removes the float noise of a computed value (0.30000000000000004 becomes 0.3).
     */
    public static double roundDouble(double value) {
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            return value;
        }
        // new BigDecimal(double) takes the exact binary value, and rounding it to 10 places drops
        // the noise.
        return new java.math.BigDecimal(value).setScale(10, java.math.BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static float roundToDigits(float value, int digits) {
        if (digits < 0) {
            digits = 0;
        }
        // Float.toString gives the shortest decimal, so 2.675f rounds to 2.68 at two digits rather
        // than going down.
        return new java.math.BigDecimal(Float.toString(value)).setScale(digits, java.math.BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
