package com.alnobex.corechart.utils;

/**
 * Formats values for display.
 */
public interface ValueFormatter {

    String getFormattedValue(float value);
}
