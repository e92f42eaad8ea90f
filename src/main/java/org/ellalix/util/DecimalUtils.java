package org.ellalix.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Decimal helpers under this module's name; see {@link org.ellalix.utils.DecimalUtils}.
 */
public class DecimalUtils extends org.ellalix.utils.DecimalUtils {
    private DecimalUtils() {
    }

    public static String formatDecimal(double value, int digits, boolean separator) {
        return formatNumber(value, digits, separator);
    }

    public static String formatRoundDecimal(double value, int digits, boolean separator) {
        return formatNumber(value, digits, separator);
    }

    /**
     * Numeric text without trailing zeros, e.g. "0.500" gives "0.5"; bad text is returned as it is.
     */
    public static String normalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            return new BigDecimal(str.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return str;
        }
    }

    public static int getScale(String str) {
        return getDecimalDigits(str);
    }
}
