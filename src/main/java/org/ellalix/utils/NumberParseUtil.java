package org.ellalix.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Lenient number parsing for server text, and fixed-digit formatting.
 * Parsing drops spaces, "+", "%" and thousands commas; null, empty or bad text gives 0.
 * Formatting rounds half up.
 */
public class NumberParseUtil {

    protected NumberParseUtil() {
    }

    private static String clean(String str) {
        return str.trim().replace(" ", "").replace("+", "").replace("%", "").replace(",", "");
    }

    public static double toDouble(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            double d = Double.parseDouble(clean(str));
            return Double.isNaN(d) || Double.isInfinite(d) ? 0 : d;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float toFloat(String str) {
        return (float) toDouble(str);
    }

    public static long toLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        String s = clean(str);
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            // "12.0" and the like: the whole part.
            return (long) toDouble(s);
        }
    }

    public static int toInt(String str) {
        long l = toLong(str);
        return l > Integer.MAX_VALUE || l < Integer.MIN_VALUE ? 0 : (int) l;
    }

    public static double parse(String str) {
        return toDouble(str);
    }

    public static double parseDouble(String str) {
        return toDouble(str);
    }

    public static float parseFloat(String str) {
        return toFloat(str);
    }

    public static float parseValue(String str) {
        return toFloat(str);
    }

    public static int parseInt(String str) {
        return toInt(str);
    }

    /**
     * a / b rounded to scale digits; 0 when b is 0.
     */
    public static double divide(double a, double b, int scale) {
        if (b == 0) {
            return 0;
        }
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), Math.max(scale, 0), RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        return BigDecimal.valueOf(value).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * value with exactly digits decimals, e.g. (1.005, 2) gives "1.01"; with separator the whole
     * part is grouped by thousands.
     */
    public static String formatNumber(double value, int digits, boolean separator) {
        StringBuilder pattern = new StringBuilder(separator ? "#,##0" : "0");
        for (int i = 0; i < digits; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        DecimalFormat df = new DecimalFormat(pattern.toString());
        df.setRoundingMode(RoundingMode.HALF_UP);
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        // Through BigDecimal's text form, so 1.005 rounds as written, not as its binary value.
        return df.format(new BigDecimal(Double.toString(value)));
    }

    public static String formatNumber(double value, int digits) {
        return formatNumber(value, digits, false);
    }

    public static String formatNumber(String str) {
        return formatNumber(toDouble(str), 2, false);
    }

    /**
     * Text with exactly digits decimals; text that is no number is returned as it is.
     */
    public static String format(String str, int digits) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            Double.parseDouble(clean(str));
        } catch (NumberFormatException e) {
            return str;
        }
        return formatNumber(toDouble(str), digits, false);
    }
}
