/*
 * Supplies an IndicatorLinesRenderer with one bar value per entry, taken from the entry's values
 * array, labelled VOL and drawn with an empty title.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Sub chart of chart type 208: the main values of each entry as bars.
 */
public class Sub208Renderer extends IndicatorLinesRenderer {

    public Sub208Renderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(chart, animator, viewPortHandler, index);
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        float[] v = e.getValues();
        // Only element 0 is read. A null or empty array yields null instead of an index error, so
        // that entry gives no value.
        return v == null || v.length == 0 ? null : new float[]{v[0]};
    }

    @Override
    protected String[] names() {
        return new String[]{"VOL"};
    }

    @Override
    protected String title() {
        return "";
    }

    @Override
    protected int style() {
        return STYLE_BARS;
    }
}
