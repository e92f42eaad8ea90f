package com.alnobex.corechart.utils;

/**
 * A selection drawn over the chart: the pixel x where it sits and its text.
 */
public class HighlightSelection {

    public float x;
    public String text;

    public HighlightSelection(float x, String text) {
        this.x = x;
        this.text = text;
    }
}
