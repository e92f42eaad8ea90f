/*
 * Hands decimal-place counting for a string to KeyboardUtils.getDecimalDigits.
 */
package org.veltarel.finance.util;

/**
 * 小数位数, 与 KeyboardUtils.getDecimalDigits 相同
 */
public class DigitUtil {

    public static int getDigits(String value) {
        return KeyboardUtils.getDecimalDigits(value);
    }
}
