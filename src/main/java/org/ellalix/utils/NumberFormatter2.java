package org.ellalix.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formatting of prices, ratios and amounts, on top of {@link NumberParseUtil}.
 */
public class NumberFormatter2 extends NumberParseUtil {
    private NumberFormatter2() {
    }

    public static String format(double value, int digits) {
        return formatNumber(value, digits, false);
    }

    public static String format(double value, int digits, boolean separator) {
        return formatNumber(value, digits, separator);
    }

    public static double parseNumber(String str) {
        return toDouble(str);
    }

    /**
     * a - b exactly, as plain text; "0" when either is no number.
     */
    public static String subtract(String a, String b) {
        try {
            return new BigDecimal(a.trim()).subtract(new BigDecimal(b.trim())).toPlainString();
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * An amount in 万 (1e4), 亿 (1e8) or 万亿 (1e12) units with two decimals; a smaller one as a
     * whole number. Text that is no number is returned as it is.
     */
    public static String formatAmount(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        BigDecimal value;
        try {
            value = new BigDecimal(str.trim());
        } catch (NumberFormatException e) {
            return str;
        }
        BigDecimal abs = value.abs();
        if (abs.compareTo(new BigDecimal("1e12")) >= 0) {
            return value.divide(new BigDecimal("1e12"), 2, RoundingMode.HALF_UP).toPlainString() + "万亿";
        } else if (abs.compareTo(new BigDecimal("1e8")) >= 0) {
            return value.divide(new BigDecimal("1e8"), 2, RoundingMode.HALF_UP).toPlainString() + "亿";
        } else if (abs.compareTo(new BigDecimal("1e4")) >= 0) {
            return value.divide(new BigDecimal("1e4"), 2, RoundingMode.HALF_UP).toPlainString() + "万";
        }
        return value.setScale(0, RoundingMode.HALF_UP).toPlainString();
    }
}
