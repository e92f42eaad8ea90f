/*
 * Describes the Bollinger bands of a candle in the header strip, taking its values from
 * Indicator101Renderer.bands.
 */
package com.alnobex.corechart.renderer.indicatordesc;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.renderer.Indicator101Renderer;
import com.alnobex.corechart.utils.ChartConfig;

/**
 * 102: the Bollinger bands (BOLL布林带).
 */
public class Renderer102 extends IndicatorRenderer {

    public Renderer102(CandleChart chart) {
        super(chart);
    }

    @Override
    protected String title() {
        return "BOLL(" + ChartConfig.bollPeriod + ")";
    }

    @Override
    protected String[] names() {
        return new String[]{"MID", "UPPER", "LOWER"};
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        // draw pairs the k-th value here with names()[k], stopping at the shorter array and
        // skipping NaN. A null result leaves just the title, for example BOLL(20) when bollPeriod
        // is 20.
        return Indicator101Renderer.bands(e);
    }
}
