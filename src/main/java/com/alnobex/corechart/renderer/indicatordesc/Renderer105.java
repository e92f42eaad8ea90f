package com.alnobex.corechart.renderer.indicatordesc;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.ParabolicSar;
import com.alnobex.corechart.interfaces.CandleChart;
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
        return "SAR(" + ChartConfig.sarPeriod + "," + ChartConfig.sarStep + "," + ChartConfig.sarMaxStep + ")";
    }

    @Override
    protected String[] names() {
        return new String[]{"SAR"};
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        if (!(e.getSubIndicator() instanceof ParabolicSar)) {
            return null;
        }
        ParabolicSar sar = (ParabolicSar) e.getSubIndicator();
        // no SAR before the first full period
        if (sar.getSar() == 0) {
            return null;
        }
        return new float[]{(float) sar.getSar()};
    }
}
