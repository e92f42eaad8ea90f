package com.alnobex.corechart.utils;

/**
 * Axis label formatter of the trade screens' time chart; formats as DecimalFormatter.
 */
public class DecimalValueFormatter extends DecimalFormatter {

    public DecimalValueFormatter(int digits) {
        super(digits);
    }
}
