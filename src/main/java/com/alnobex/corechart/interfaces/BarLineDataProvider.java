package com.alnobex.corechart.interfaces;

import android.graphics.RectF;

import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.utils.DefaultValueFormatter;
import com.alnobex.corechart.utils.Transformer;

/**
 * What the renderers ask of a chart with x values and two y axes.
 */
public interface BarLineDataProvider {

    Transformer getTransformer(YAxis.AxisDependency axis);

    int getLowestVisibleXIndex();

    int getHighestVisibleXIndex();

    float getXChartMin();

    float getXChartMax();

    float getYChartMin();

    float getYChartMax();

    RectF getContentRect();

    DefaultValueFormatter getDefaultValueFormatter();

    int getHeight();
}
