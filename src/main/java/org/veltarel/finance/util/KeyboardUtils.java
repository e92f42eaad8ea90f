/*
 * Static helpers that turn text into doubles and render numbers, prices, money amounts and dates
 * as strings, on top of the keyboard helpers of the parent class. String inputs are parsed under a
 * guard, so blank or non-numeric text gives 0 or a fallback instead of an exception. Numeric
 * output goes through formatNumber's BigDecimal rounding.
 */
package org.veltarel.finance.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 软键盘(同 org.ellalix.utils.KeyboardUtils)、金额/价格/日期格式化
 */
public class KeyboardUtils extends org.ellalix.utils.KeyboardUtils {

    /**
     * 空串或不是数字时为0
     */
    public static double parseDouble(String value) {
        // TextUtils.isEmpty is true for null as well, so the trim below never sees null.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Whitespace-only text trims to an empty string and lands in the catch, giving 0.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double toDouble(String value) {
        return parseDouble(value);
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 保留 digits 位小数, 四舍五入; trimZero 去掉末尾的0
     */
    public static String formatNumber(double value, int digits, boolean trimZero) {
        // Going through Double.toString uses the shortest decimal form, so 2.675 with two digits
        // becomes 2.68 with HALF_UP. A negative digit count is treated as 0.
        BigDecimal decimal = new BigDecimal(Double.toString(value)).setScale(Math.max(digits, 0), RoundingMode.HALF_UP);
        // 1.5 with three digits gives "1.500", or "1.5" when trimZero is set. toPlainString keeps
        // 100 as "100" instead of the "1E+2" that stripTrailingZeros would otherwise produce.
        return trimZero ? decimal.stripTrailingZeros().toPlainString() : decimal.toPlainString();
    }

    public static String formatPrice(double price, int digits, boolean trimZero) {
        return formatNumber(price, digits, trimZero);
    }

    public static String formatPrice(String price, int digits, boolean trimZero) {
        return formatNumber(parseDouble(price), digits, trimZero);
    }

    /**
     * 金额保留两位小数, 不是数字的原样显示(如 "--")
     */
    public static String formatMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            return "--";
        }
        try {
            // Text that does not parse, such as a placeholder, is returned unchanged, while "12.3"
            // becomes "12.30".
            return formatNumber(Double.parseDouble(money.trim()), 2, false);
        } catch (NumberFormatException e) {
            return money;
        }
    }

    public static String formatMoney(double money) {
        return formatNumber(money, 2, false);
    }

    /**
     * 绝对值, 保留两位小数
     */
    public static String formatAbs(String value) {
        return formatNumber(Math.abs(parseDouble(value)), 2, false);
    }

    /**
     * 小数位数, 如 "1.250" -> 3, 没有小数点为0
     */
    public static int getDecimalDigits(String value) {
        if (TextUtils.isEmpty(value) || !value.contains(".")) {
            return 0;
        }
        // Counts every character after the first dot, so "1.250" gives 3 and "5." gives 0.
        return value.length() - value.indexOf('.') - 1;
    }
}
