/*
 * Describes the main indicator that draws moving averages together with Bollinger bands, for one
 * candle. title shows the BOLL period. names and valuesOf line up index for index over six series:
 * three averages, then upper, middle and lower band. valuesOf returns null unless the candle holds
 * BollingerBands, and Renderer99 takes that null to mean another renderer applies.
 */
package com.alnobex.corechart.renderer.indicatordesc;

import com.alnobex.corechart.data.BollingerBands;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;

/**
 * 103: the moving averages with the Bollinger bands (MABOLL指标).
 */
public class Renderer103 extends IndicatorRenderer {

    public Renderer103(CandleChart chart) {
        super(chart);
    }

    @Override
    protected String title() {
        return "MA BOLL(" + ChartConfig.bollPeriod + ")";
    }

    @Override
    protected String[] names() {
        // The order must match the array built in valuesOf, since each name labels the value at
        // the same index.
        return new String[]{"MA" + ChartConfig.maPeriod1, "MA" + ChartConfig.maPeriod2, "MA" + ChartConfig.maPeriod3, "UP", "MID", "LOW"};
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        if (!(e.getSubIndicator() instanceof BollingerBands)) {
            return null;
        }
        BollingerBands b = (BollingerBands) e.getSubIndicator();
        // A middle band of exactly 0 counts as not computed, so the candle gets no values.
        if (b.getMiddleBand() == 0f) {
            return null;
        }
        return new float[]{b.getMa5(), b.getMa10(), b.getMa20(), b.getUpperBand(), b.getMiddleBand(), b.getLowerBand()};
    }
}
