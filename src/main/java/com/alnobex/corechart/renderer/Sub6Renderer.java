/*
 * Gives each entry one CCI value from its CciIndicator, under the name CCI plus the configured
 * period and with two decimals.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.CciIndicator;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Sub chart 6: the CCI line.
 */
public class Sub6Renderer extends IndicatorLinesRenderer {

    public Sub6Renderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(chart, animator, viewPortHandler, index);
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        // With cciPeriod 20, x indices 0 to 18 give null and 19 gives the first value. An entry
        // with any other indicator type also gives null.
        if (!(e.getIndicator() instanceof CciIndicator) || e.getXIndex() < ChartConfig.cciPeriod - 1) {
            return null;
        }
        return new float[]{((CciIndicator) e.getIndicator()).getCci()};
    }

    @Override
    protected String[] names() {
        return new String[]{"CCI" + ChartConfig.cciPeriod};
    }

    @Override
    protected String title() {
        return "CCI";
    }

    @Override
    protected int decimals() {
        return 2;
    }
}
