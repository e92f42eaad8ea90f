/*
 * Gives each entry one volume-ratio value from its VolumeRatioIndicator, named VR plus the
 * configured period and titled VR, with two decimals.
 */
package com.alnobex.corechart.renderer;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.VolumeRatioIndicator;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Sub chart 5: the volume ratio (VR) line.
 */
public class Sub5Renderer extends IndicatorLinesRenderer {

    public Sub5Renderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(chart, animator, viewPortHandler, index);
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        // Null until x index vrPeriod - 1: with vrPeriod 26 the first value is at index 25. With
        // vrPeriod 1 only the indicator type is checked.
        if (!(e.getIndicator() instanceof VolumeRatioIndicator) || e.getXIndex() < ChartConfig.vrPeriod - 1) {
            return null;
        }
        return new float[]{((VolumeRatioIndicator) e.getIndicator()).getRatio()};
    }

    @Override
    protected String[] names() {
        return new String[]{"VR" + ChartConfig.vrPeriod};
    }

    @Override
    protected String title() {
        return "VR";
    }

    @Override
    protected int decimals() {
        return 2;
    }
}
