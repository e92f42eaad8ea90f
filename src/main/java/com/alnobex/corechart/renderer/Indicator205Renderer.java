/*
 * Plots the close of every visible entry as one left-axis line in the first series colour. It has
 * no title or line name, so a highlight shows only ":value". Because drawExtras is empty, nothing
 * is written when no highlight is active.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Chart type 205: the close of each entry as a line over the main chart.
 */
public class Indicator205Renderer extends IndicatorLinesRenderer {

    public Indicator205Renderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(chart, animator, viewPortHandler, index);
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        // The value is never NaN or null, so every visible candle joins the line.
        return new float[]{e.getClose()};
    }

    @Override
    protected String[] names() {
        return new String[]{""};
    }

    @Override
    protected String title() {
        return "";
    }

    @Override
    protected boolean isMain() {
        return true;
    }

    /**
     * Empty, so no resting legend is drawn.
     */
    @Override
    public void drawExtras(android.graphics.Canvas c) {
    }
}
