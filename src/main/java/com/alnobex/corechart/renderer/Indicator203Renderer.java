package com.alnobex.corechart.renderer;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Chart type 203: the time chart over several days (the two- and three-day tabs), whose dates the
 * detail sets on it as a MultiDayRenderer.
 */
public class Indicator203Renderer extends MultiDayRenderer {

    public Indicator203Renderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(chart, animator, viewPortHandler, index);
    }
}
