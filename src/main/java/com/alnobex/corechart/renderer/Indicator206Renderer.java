/*
 * Draws two left-axis lines per visible entry, the close in the first series colour and the open
 * in the second. The names are empty, so a highlight writes ":close" then ":open". With drawExtras
 * empty, no legend shows for the last visible candle.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Chart type 206: the close and the open of each entry as two lines over the main chart.
 */
public class Indicator206Renderer extends IndicatorLinesRenderer {

    public Indicator206Renderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(chart, animator, viewPortHandler, index);
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        // The order matters: index 0 is the close and index 1 the open, and colorOf maps index 0
        // and 1 to series colours 1 and 2.
        return new float[]{e.getClose(), e.getOpen()};
    }

    @Override
    protected String[] names() {
        return new String[]{"", ""};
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
     * Empty, so the legend only follows a highlight.
     */
    @Override
    public void drawExtras(android.graphics.Canvas c) {
    }
}
