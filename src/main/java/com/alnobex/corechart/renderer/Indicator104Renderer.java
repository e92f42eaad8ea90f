package com.alnobex.corechart.renderer;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.ParabolicSar;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Main indicator 104: the parabolic SAR as a dot under or over each candle, red in a rising trend.
 */
public class Indicator104Renderer extends IndicatorLinesRenderer {

    public Indicator104Renderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(chart, animator, viewPortHandler, index);
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        return sar(e);
    }

    /**
     * the SAR of the candle (the header strip shows the same value)
     */
    public static float[] sar(CandleEntry e) {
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

    @Override
    protected String[] names() {
        return new String[]{"SAR"};
    }

    @Override
    protected String title() {
        return "SAR(" + ChartConfig.sarPeriod + "," + ChartConfig.sarStep + "," + ChartConfig.sarMaxStep + ")";
    }

    @Override
    protected boolean isMain() {
        return true;
    }

    @Override
    protected int style() {
        return STYLE_DOTS;
    }
}
