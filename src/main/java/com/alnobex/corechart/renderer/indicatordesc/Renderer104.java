/*
 * Describes the envelope indicator for one candle. valuesOf yields upper, middle and lower in the
 * order of names, or null when the candle's sub indicator is not a BollingerIndicator2 or its
 * middle is 0. Renderer99 treats null as not this indicator.
 */
package com.alnobex.corechart.renderer.indicatordesc;

import com.alnobex.corechart.data.BollingerIndicator2;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;

/**
 * 104: the envelope (ENV指标).
 */
public class Renderer104 extends IndicatorRenderer {

    public Renderer104(CandleChart chart) {
        super(chart);
    }

    @Override
    protected String title() {
        // envDeviation is a percent, so the defaults give "ENV(14,6)".
        return "ENV(" + ChartConfig.envPeriod + "," + ChartConfig.envDeviation + ")";
    }

    @Override
    protected String[] names() {
        return new String[]{"EnvUp", "MID", "EnvLow"};
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        if (!(e.getSubIndicator() instanceof BollingerIndicator2)) {
            return null;
        }
        BollingerIndicator2 env = (BollingerIndicator2) e.getSubIndicator();
        // A zero middle line means no envelope was computed for this candle.
        if (env.getMiddle() == 0f) {
            return null;
        }
        return new float[]{env.getUpper(), env.getMiddle(), env.getLower()};
    }
}
