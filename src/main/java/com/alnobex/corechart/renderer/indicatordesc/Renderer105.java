/*
 * Describes the parabolic SAR for one candle with a single series. The value comes from
 * Indicator104Renderer.sar, and the title shows the SAR settings.
 */
package com.alnobex.corechart.renderer.indicatordesc;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.renderer.Indicator104Renderer;
import com.alnobex.corechart.utils.ChartConfig;

/**
 * 105: the parabolic SAR (SAR指标).
 */
public class Renderer105 extends IndicatorRenderer {

    public Renderer105(CandleChart chart) {
        super(chart);
    }

    @Override
    protected String title() {
        // Step and maximum step are in hundredths, so the defaults read "SAR(10,2,20)" for steps
        // of 0.02 and 0.2.
        return "SAR(" + ChartConfig.sarPeriod + "," + ChartConfig.sarStep + "," + ChartConfig.sarMaxStep + ")";
    }

    @Override
    protected String[] names() {
        return new String[]{"SAR"};
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        // Whether this returns null, which Renderer99 reads as not this indicator, is decided by
        // Indicator104Renderer.sar.
        return Indicator104Renderer.sar(e);
    }
}
