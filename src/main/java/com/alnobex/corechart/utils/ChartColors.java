package com.alnobex.corechart.utils;

import android.graphics.Color;

/**
 * Default colours and sizes of the chart data sets.
 */
public class ChartColors {

    public static final int DEFAULT_PRIMARY = Color.rgb(233, 91, 66);
    public static final int DEFAULT_SECONDARY = Color.rgb(22, 171, 73);

    public static int accentColor = Color.rgb(255, 187, 115);
    public static int backgroundColor = Color.TRANSPARENT;
    public static int borderColor = Color.rgb(137, 145, 152);
    public static int crossColor = Color.rgb(63, 63, 63);
    public static int dashColor = Color.rgb(137, 145, 152);
    public static int dotColor = Color.rgb(255, 187, 115);
    public static int indicatorColor = Color.rgb(63, 63, 63);
    public static int limitColor = Color.rgb(63, 63, 63);
    public static int pivotColor = Color.rgb(74, 144, 226);
    /**
     * also the "not set" marker (-1) of a data set's decimal digits
     */
    public static int selectedColor = Color.WHITE;

    /**
     * grid, line and arrow colours
     */
    public static int[] baseColors = new int[]{Color.rgb(230, 230, 230), Color.rgb(137, 145, 152), Color.rgb(233, 91, 66)};

    /**
     * colours of the first, second and third indicator line
     */
    public static int[] seriesColors = new int[]{Color.rgb(255, 160, 0), Color.rgb(74, 144, 226), Color.rgb(209, 75, 200)};

    /**
     * the series colours a data set starts with; another colour means the caller chose one
     */
    public static int[] defaults = new int[]{0, 0, 0};

    public static int defaultTextSize = 10;
    public static int defaultLineDensity = 1;
}
