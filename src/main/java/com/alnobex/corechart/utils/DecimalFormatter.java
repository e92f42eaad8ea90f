package com.alnobex.corechart.utils;

import java.math.BigDecimal;

/**
 * Axis label formatter with a fixed number of decimals and no grouping.
 */
public class DecimalFormatter implements ValueFormatter {

    protected int digits;

    public DecimalFormatter(int digits) {
        this.digits = digits < 0 ? 0 : digits;
    }

    @Override
    public String getFormattedValue(float value) {
        return new BigDecimal(Float.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public int getDecimalPlaces() {
        return digits;
    }

    public int getDecimalDigits() {
        return digits;
    }
}
