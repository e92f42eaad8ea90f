/*
 * Reads the short and long RSI of each entry from its BuySellRatio indicator and pairs them with
 * names that carry the configured periods.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.data.BuySellRatio;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Sub chart 3: RSI over the short and the long period.
 */
public class Sub3Renderer extends IndicatorLinesRenderer {

    public Sub3Renderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(chart, animator, viewPortHandler, index);
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        // The entry at x index 0 never gets values, nor does any entry whose indicator is not a
        // BuySellRatio.
        if (!(e.getIndicator() instanceof BuySellRatio) || e.getXIndex() == 0) {
            return null;
        }
        BuySellRatio rsi = (BuySellRatio) e.getIndicator();
        return new float[]{rsi.getUpRatioShort(), rsi.getUpRatioLong()};
    }

    @Override
    protected String[] names() {
        // Index-matched with valuesOf: with rsiPeriod1 6 and rsiPeriod2 12, the short value is
        // named RSI6 and the long one RSI12.
        return new String[]{"RSI" + ChartConfig.rsiPeriod1, "RSI" + ChartConfig.rsiPeriod2};
    }

    @Override
    protected String title() {
        return "RSI";
    }

    @Override
    protected int decimals() {
        return 2;
    }
}
