/*
 * Turns each entry's KdjIndicator into three values, K, D and J in that order, for an
 * IndicatorLinesRenderer, and names them to match under a title built from the KDJ settings.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.KdjIndicator;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Sub chart 2: the K, D and J lines of KDJ.
 */
public class Sub2Renderer extends IndicatorLinesRenderer {

    public Sub2Renderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(chart, animator, viewPortHandler, index);
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        // Entries carrying any other indicator type, or none, give null.
        if (!(e.getIndicator() instanceof KdjIndicator)) {
            return null;
        }
        KdjIndicator kdj = (KdjIndicator) e.getIndicator();
        // K stays 0 until the first window is full
        if (kdj.getK() == 0) {
            return null;
        }
        // This order must stay aligned with names(): index 0 is K, 1 is D and 2 is J.
        return new float[]{kdj.getK(), kdj.getD(), kdj.getJ()};
    }

    @Override
    protected String[] names() {
        return new String[]{"K", "D", "J"};
    }

    @Override
    protected String title() {
        // With kdjN 9, kdjM1 3 and kdjM2 3 the title reads KDJ(9,3,3).
        return "KDJ(" + ChartConfig.kdjN + "," + ChartConfig.kdjM1 + "," + ChartConfig.kdjM2 + ")";
    }

    @Override
    protected int decimals() {
        return 2;
    }
}
