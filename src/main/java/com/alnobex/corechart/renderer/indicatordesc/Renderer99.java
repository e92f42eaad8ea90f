package com.alnobex.corechart.renderer.indicatordesc;

import android.graphics.Canvas;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.interfaces.CandleChart;

/**
 * 99: the main indicator chosen by option, computed into the candles as one of 101 to 105; it is
 * described as the renderer of that indicator describes it.
 */
public class Renderer99 extends IndicatorRenderer {

    private final IndicatorRenderer[] renderers;

    public Renderer99(CandleChart chart) {
        super(chart);
        renderers = new IndicatorRenderer[]{new Renderer101(chart), new Renderer102(chart),
                new Renderer103(chart), new Renderer104(chart), new Renderer105(chart)};
    }

    @Override
    public float draw(Canvas c, int xIndex) {
        CandleEntry e = chart.getCandleData().getDataSet().getEntryForXIndex(xIndex);
        if (e == null) {
            return 0f;
        }
        for (IndicatorRenderer r : renderers) {
            if (r.valuesOf(e) != null) {
                return r.draw(c, xIndex);
            }
        }
        return 0f;
    }

    @Override
    protected String title() {
        return "";
    }

    @Override
    protected String[] names() {
        return new String[0];
    }

    @Override
    protected float[] valuesOf(CandleEntry e) {
        return null;
    }
}
