/*
 * Formats numbers through a DecimalFormat with thousands grouping and exactly digits decimals.
 * setup rebuilds that pattern and can be called again to change the precision.
 */
package com.alnobex.corechart.utils;

import java.text.DecimalFormat;

/**
 * Formats values with a fixed number of decimals.
 */
public class DefaultValueFormatter implements ValueFormatter {

    protected DecimalFormat format;

    protected int digits;

    public DefaultValueFormatter(int digits) {
        setup(digits);
    }

    public void setup(int digits) {
        this.digits = digits;
        // With digits 2 the pattern becomes "###,###,###,##0.00", so 1234.5 prints "1,234.50".
        // With 0 or fewer digits no decimal point is added.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            if (i == 0) b.append(".");
            b.append("0");
        }
        format = new DecimalFormat("###,###,###,##0" + b.toString());
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value);
    }

    public int getDecimalDigits() {
        return digits;
    }
}
