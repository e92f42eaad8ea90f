package com.alnobex.corechart.renderer;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * The time chart over several trading days; draws as the one-day time chart.
 */
public class MultiDayRenderer extends PositionMarkerRenderer {

    public MultiDayRenderer(CandleChart chart, Chart c, ViewPortHandler viewPortHandler, int index) {
        super(chart, c, viewPortHandler, index);
    }
}
