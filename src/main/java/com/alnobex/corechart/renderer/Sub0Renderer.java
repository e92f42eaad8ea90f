package com.alnobex.corechart.renderer;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Sub chart 0: the volume of each candle as a bar, red when it closed at or above its open.
 */
public class Sub0Renderer extends IndicatorLinesRenderer {

    public Sub0Renderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(chart, animator, viewPortHandler, index);
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        return new float[]{e.getVolume()};
    }

    @Override
    protected String[] names() {
        return new String[]{"VOL"};
    }

    @Override
    protected String title() {
        return "VOL";
    }

    @Override
    protected int style() {
        return STYLE_BARS;
    }

    @Override
    protected int decimals() {
        return 0;
    }
}
