package com.alnobex.corechart.utils;

import android.content.res.Resources;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Unit conversion and number formatting for the chart.
 */
public class Utils2 {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dpToPx(float dp) {
        return convertDpToPixel(dp);
    }

    public static float dp(float dp) {
        return convertDpToPixel(dp);
    }

    /**
     * Formats with the given number of decimals, rounded half up. A negative count keeps the
     * value's own decimals.
     */
    public static String formatNumber(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "--";
        }
        BigDecimal b = new BigDecimal((float) value == value ? Float.toString((float) value) : Double.toString(value));
        if (digits < 0) {
            return b.stripTrailingZeros().toPlainString();
        }
        return b.setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String format(double value, int digits) {
        return formatNumber(value, digits);
    }

    /**
     * Drops a trailing ".0" from a number printed as text.
     */
    public static String formatText(String text) {
        if (text != null && text.endsWith(".0")) {
            return text.substring(0, text.length() - 2);
        }
        return text;
    }

    /**
     * Amounts: above ten thousand in 万, above a hundred million in 亿.
     */
    public static String formatValue(double amount) {
        double abs = Math.abs(amount);
        if (abs >= 100000000d) {
            return formatNumber(amount / 100000000d, 2) + "亿";
        } else if (abs >= 10000d) {
            return formatNumber(amount / 10000d, 2) + "万";
        }
        return formatNumber(amount, -1);
    }

    /**
     * Change of close against the previous close in percent, with a sign and two decimals.
     */
    public static String calcChangePercent(float close, float preClose) {
        if (preClose == 0) {
            return "--";
        }
        float percent = (close - preClose) / preClose * 100f;
        return (percent > 0 ? "+" : "") + formatNumber(percent, 2) + "%";
    }

    /**
     * Five axis values from a rounded maximum down to a rounded minimum in equal steps.
     */
    public static List<Float> calculateAxisValues(float max, float min) {
        List<Float> values = new ArrayList<>();
        float range = max - min;
        if (range <= 0) {
            range = Math.abs(max) > 0 ? Math.abs(max) * 0.2f : 1f;
            min = max - range / 2;
        }
        double step = Utils.toNiceNumber(range / 4d);
        double magnitude = Math.pow(10d, Math.floor(Math.log10(step)));
        step = Math.ceil(step / magnitude) * magnitude;
        double bottom = Math.floor(min / step) * step;
        int count = (int) Math.ceil((max - bottom) / step);
        if (count < 1) count = 1;
        for (int i = count; i >= 0; i--) {
            values.add((float) (bottom + step * i));
        }
        return values;
    }
}
