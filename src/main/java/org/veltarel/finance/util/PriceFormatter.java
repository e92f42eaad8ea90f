/*
 * Formats prices by delegating to KeyboardUtils.formatPrice. Also rewrites numeric strings without
 * exponent notation or trailing zeros.
 */
package org.veltarel.finance.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 价格格式化, 与 KeyboardUtils.formatPrice 相同
 */
public class PriceFormatter {

    public static String formatPrice(double price, int digits, boolean trimZero) {
        return KeyboardUtils.formatPrice(price, digits, trimZero);
    }

    /* 涨跌停价格区间的一端 */
    public static String formatRangePrice(double price, int digits, boolean trimZero) {
        return KeyboardUtils.formatPrice(price, digits, trimZero);
    }

    /**
     * 不用科学计数法, 去掉末尾的0, 如 "1.0E-4" -> "0.0001"
     */
    public static String toPlainString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        try {
            // "1.0E-4" becomes "0.0001" and "2.500" becomes "2.5". Text that BigDecimal cannot
            // parse is returned unchanged.
            return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
