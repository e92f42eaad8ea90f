/*
 * Supplies IndicatorRenderer.draw with the three moving averages of a candle, read from its sub
 * indicator and named after the configured periods.
 */
package com.alnobex.corechart.renderer.indicatordesc;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.MovingAverages;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;

/**
 * 101: the three moving averages (MA均线).
 */
public class Renderer101 extends IndicatorRenderer {

    public Renderer101(CandleChart chart) {
        super(chart);
    }

    @Override
    protected String title() {
        return "MA";
    }

    @Override
    protected String[] names() {
        return new String[]{"MA" + ChartConfig.maPeriod1, "MA" + ChartConfig.maPeriod2, "MA" + ChartConfig.maPeriod3};
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        if (!(e.getSubIndicator() instanceof MovingAverages)) {
            return null;
        }
        MovingAverages ma = (MovingAverages) e.getSubIndicator();
        // an average stays 0 until its window is full
        return new float[]{orNaN(ma.getMa1()), orNaN(ma.getMa2()), orNaN(ma.getMa3())};
    }

    /**
     * Maps 0 to NaN so draw skips that name and value. With periods 5, 10 and 20 and averages
     * 12.5, 0 and 0, only the MA5 entry follows the title. An average that really equals 0 is
     * hidden as well.
     */
    static float orNaN(float v) {
        return v == 0f ? Float.NaN : v;
    }
}
