package org.ellalix.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Decimal helpers for trade amounts and prices: digit counts, fixed-digit formatting and lenient
 * parsing (see {@link NumberParseUtil}).
 */
public class DecimalUtils extends NumberParseUtil {
    protected DecimalUtils() {
    }

    /**
     * Digits after the decimal point as written: "0.01" gives 2, "5" and bad text give 0.
     */
    public static int getDecimalDigits(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int dot = str.trim().indexOf('.');
        return dot < 0 ? 0 : str.trim().length() - dot - 1;
    }

    public static int decimalDigits(String str) {
        return getDecimalDigits(str);
    }

    /**
     * value / 10^digits, e.g. (1, 2) gives 0.01.
     */
    public static double toDecimal(int value, int digits) {
        return BigDecimal.valueOf(value).movePointLeft(Math.max(digits, 0)).doubleValue();
    }

    public static String format(double value, int digits) {
        return formatNumber(value, digits, false);
    }

    public static String format(double value, int digits, boolean separator) {
        return formatNumber(value, digits, separator);
    }

    /**
     * A whole count grouped by thousands; text that is no number is returned as it is.
     */
    public static String format(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return formatNumber(new BigDecimal(value.trim()).doubleValue(), 0, true);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * A money amount grouped by thousands, with exactly digits decimals.
     */
    public static String formatAmount(double value, int digits) {
        return formatNumber(value, digits, true);
    }

    public static int parseId(String id) {
        return toInt(id);
    }

    /**
     * A price with exactly digits decimals.
     */
    public static String formatPrice(double value, int digits, boolean separator) {
        return formatNumber(value, digits, separator);
    }
}
