package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.utils.Highlight;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * renderer base class
 */

public abstract class BaseRenderer {

    /**
     * Visible x-index window. Subclasses read it to pick the first and last entries and to filter
     * with isInRange.
     */
    protected int minIndex = 0;
    protected int maxIndex = 0;

    protected Chart chart;

    /**
     * Not assigned in this class; a subclass must set these before fitTextSize or any draw that
     * uses them.
     */
    protected Paint fillPaint;
    protected Paint textPaint;

    protected ViewPortHandler transformer;

    protected int index;

    public BaseRenderer(Chart chart, ViewPortHandler transformer, int index) {
        this.chart = chart;
        this.transformer = transformer;
        this.index = index;
    }

    /**
     * dynamic adjust the text size
     */
    protected void fitTextSize(float width, String txt) {
        //adjust the text size
        for (int i = (int) Utils2.dpToPx(10); i > Utils2.dpToPx(3); i--) {
            // Tries whole-pixel sizes from 10dp down while above 3dp and keeps the first that fits
            // width less 6dp. If none fits, the last size tried stays. At density 3 that runs from
            // 30 px down to 10 px.
            textPaint.setTextSize(i);
            float txtWidth = (float) textPaint.measureText(txt);
            if (txtWidth <= width - Utils2.dpToPx(6)) {
                return;
            }
        }
    }

    /**
     * Draw dotted line
     *
     * @param canvas
     * @param color
     * @param startRawX
     * @param startRawY
     * @param endRawX
     * @param endRawY
     */
    public static void drawDashedLine(Canvas canvas, int color, float startRawX, float startRawY, float endRawX, float endRawY, IndicatorDataSet dataSet, boolean isDashR) {

        // Path and Paint are built per call, so the method keeps no state and can stay static.
        Path mPathDashLine = new Path();

        mPathDashLine.moveTo(startRawX, startRawY);
        mPathDashLine.lineTo(endRawX, endRawY);

        float dp = Utils2.dpToPx(2f);


        Paint mPaintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintLine.setColor(color);
        mPaintLine.setStyle(Paint.Style.STROKE);
        DashPathEffect mEffects;
        // With isDashR, dashes are a fixed 5 px and the stroke is 1dp. Otherwise dashes are 2dp
        // and the stroke is the data set's line width, so dataSet is only read on that branch.
        if (isDashR) {
            mEffects = new DashPathEffect(new float[]{5f, 5, 5f, 5}, 1);
            mPaintLine.setStrokeWidth(dp / 2);
        } else {
            mEffects = new DashPathEffect(new float[]{dp, dp, dp, dp}, 1);
            mPaintLine.setStrokeWidth(dataSet.getLineWidth());
        }
        mPaintLine.setPathEffect(mEffects);
        canvas.drawPath(mPathDashLine, mPaintLine);

    }

    /**
     * Initializes all needed objects for rendering.
     */
    public abstract void initBuffers();

    /**
     * Draws the actual data in form of lines, bars. dots.
     *
     * @param c
     */
    public abstract void drawData(Canvas c);

    /**
     * Draws the values on the chart that need to be drawn.
     *
     * @param c
     */
    public abstract void drawValues(Canvas c);

    /**
     * Draws the highlighted values.
     *
     * @param c
     * @param indices
     */
    public abstract void drawHighlighted(Canvas c, Highlight[] indices);

    /**
     * Draws the extras.
     *
     * @param c
     */
    public abstract void drawExtras(Canvas c);

    /**
     * Checks if the provided entry object is in bounds for drawing considering the current animation phase.
     *
     * @param e
     * @param from
     * @param to
     * @return
     */
    protected boolean isInRange(float e, float from, float to) {
        // Inclusive at both ends.
        return !(e < from || e > to);

    }

}
