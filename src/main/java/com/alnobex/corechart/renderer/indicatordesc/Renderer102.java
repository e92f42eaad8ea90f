package com.alnobex.corechart.renderer.indicatordesc;

import com.alnobex.corechart.data.BollingerIndicator;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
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
        if (!(e.getSubIndicator() instanceof BollingerIndicator)) {
            return null;
        }
        BollingerIndicator boll = (BollingerIndicator) e.getSubIndicator();
        // the bands stay 0 until the window is full
        if (boll.getMiddleBand() == 0f) {
            return null;
        }
        return new float[]{boll.getMiddleBand(), boll.getUpperBand(), boll.getLowerBand()};
    }
}
