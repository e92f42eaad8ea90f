/*
 * Draws up to three left-axis lines from each entry's ranges array, in series colours 1 to 3. A
 * null array skips the candle. Values past the third are ignored, and a shorter array leaves the
 * missing lines without a point for that candle.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Chart type 207: up to three series per entry (the ranges its caller gave) as lines.
 */
public class Indicator207Renderer extends IndicatorLinesRenderer {

    public Indicator207Renderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(chart, animator, viewPortHandler, index);
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        // The array is used as returned; NaN entries leave a gap in that line.
        return e.getRanges();
    }

    @Override
    protected String[] names() {
        return new String[]{"", "", ""};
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
     * Empty, so the legend shows only on a highlight.
     */
    @Override
    public void drawExtras(android.graphics.Canvas c) {
    }
}
