/*
 * Gives each entry one Williams %R value from its WilliamsRIndicator, named after the configured
 * period and shown with two decimals.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.WilliamsRIndicator;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Sub chart 4: the Williams %R line.
 */
public class Sub4Renderer extends IndicatorLinesRenderer {

    public Sub4Renderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(chart, animator, viewPortHandler, index);
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        // Entries before the first full window give null. With wrPeriod 14, x indices 0 to 12 are
        // skipped and 13, the fourteenth entry, is the first with a value. Other indicator types
        // give null too.
        if (!(e.getIndicator() instanceof WilliamsRIndicator) || e.getXIndex() < ChartConfig.wrPeriod - 1) {
            return null;
        }
        return new float[]{((WilliamsRIndicator) e.getIndicator()).getWilliamsR()};
    }

    @Override
    protected String[] names() {
        return new String[]{"WR" + ChartConfig.wrPeriod};
    }

    @Override
    protected String title() {
        return "WR";
    }

    @Override
    protected int decimals() {
        return 2;
    }
}
