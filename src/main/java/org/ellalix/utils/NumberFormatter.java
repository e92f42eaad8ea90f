package org.ellalix.utils;

/**
 * Formats quote numbers for display: fixed digits, and large amounts in 万/亿 units.
 */
public class NumberFormatter {

    public NumberFormatter() {
    }

    public String format(double value, int digits, boolean separator) {
        return NumberParseUtil.formatNumber(value, digits, separator);
    }

    /**
     * A volume or amount in 万/亿 units; see {@link NumberFormatter2#formatAmount(String)}.
     */
    public String format(String value) {
        return NumberFormatter2.formatAmount(value);
    }

    public String formatNumber(String value) {
        return NumberFormatter2.formatAmount(value);
    }

    public String formatWithUnit(String value) {
        return NumberFormatter2.formatAmount(value);
    }
}
