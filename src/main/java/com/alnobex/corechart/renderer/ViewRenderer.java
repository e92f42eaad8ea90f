package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alnobex.corechart.interfaces.BarLineDataProvider;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Base of the chart and axis renderers: the view port and the x-index window to draw.
 */
public abstract class ViewRenderer {

    protected ViewPortHandler mViewPortHandler;
    protected ViewPortHandler viewPortHandler;

    /**
     * the visible x-index window, widened to whole label steps
     */
    protected int minIndex = 0;
    protected int maxIndex = 0;

    public ViewRenderer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
        this.viewPortHandler = viewPortHandler;
    }

    /**
     * Computes the x-index window from the chart's visible range, one label step wider on each
     * side so labels at the edges are drawn.
     */
    public void calcXBounds(BarLineDataProvider chart, int xAxisModulus) {
        if (xAxisModulus < 1) xAxisModulus = 1;
        int low = chart.getLowestVisibleXIndex();
        int high = chart.getHighestVisibleXIndex();

        int subLow = (low % xAxisModulus == 0) ? xAxisModulus : 0;

        minIndex = Math.max((low / xAxisModulus) * (xAxisModulus) - subLow, 0);
        maxIndex = Math.min((high / xAxisModulus) * (xAxisModulus) + xAxisModulus, (int) chart.getXChartMax());
        if (maxIndex < high) maxIndex = high;
    }

    /**
     * Draws behind everything else; nothing by default.
     */
    public void drawBackground(Canvas c) {
    }

    protected void drawLine(Canvas c, float startX, float startY, float stopX, float stopY, Paint paint) {
        c.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * Draws a dashed line with the given paint; the paint's effect is restored afterwards.
     */
    protected void drawDashedLine(Canvas c, float startX, float startY, float stopX, float stopY, Paint paint) {
        android.graphics.PathEffect effect = paint.getPathEffect();
        float dash = com.alnobex.corechart.utils.Utils2.dpToPx(3f);
        paint.setPathEffect(new android.graphics.DashPathEffect(new float[]{dash, dash}, 0));
        android.graphics.Path path = new android.graphics.Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        c.drawPath(path, paint);
        paint.setStyle(style);
        paint.setPathEffect(effect);
    }
}
