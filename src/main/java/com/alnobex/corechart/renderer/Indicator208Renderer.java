/*
 * Draws each visible entry's volume as a bar on the left-axis main chart. The bar runs from the
 * pixel of value zero to the volume and is coloured by close against open. The legend is empty
 * apart from ":value", and it appears only on a highlight.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Chart type 208: the volume of each entry as bars over the main chart.
 */
public class Indicator208Renderer extends IndicatorLinesRenderer {

    public Indicator208Renderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(chart, animator, viewPortHandler, index);
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        return new float[]{e.getVolume()};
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
     * STYLE_BARS sends drawData to the rectangle branch, which uses the increasing colour when
     * close ≥ open.
     */
    @Override
    protected int style() {
        return STYLE_BARS;
    }

    @Override
    public void drawExtras(android.graphics.Canvas c) {
    }
}
