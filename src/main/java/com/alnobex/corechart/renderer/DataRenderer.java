package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.utils.Highlight;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Base of the sub-chart renderers drawn below the candles. It splits the renderer calls into
 * steps a sub chart overrides: prepare, the highlight and its values, and the legend, summary
 * and markers drawn as extras.
 */
public abstract class DataRenderer extends BaseRenderer {

    protected CandleChart candleChart;
    protected CandleChart mCandleChart;

    /**
     * the animation phases
     */
    protected Chart mChart;

    /**
     * lines and bars
     */
    protected Paint mRenderPaint;

    /**
     * labels; the same paint as textPaint until the main renderer hands its own over
     */
    protected Paint mTextPaint;

    public DataRenderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler, int index) {
        super(animator, viewPortHandler, index);
        this.candleChart = chart;
        this.mCandleChart = chart;
        this.mChart = animator;

        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(2f);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(63, 63, 63));
        textPaint.setTextSize(Utils2.dpToPx(9));
        mTextPaint = textPaint;
    }

    @Override
    public void initBuffers() {
        prepare();
    }

    /**
     * Allocates the buffers for the current entry count.
     */
    public void prepare() {
    }

    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        if (textPaint != mTextPaint) {
            mTextPaint = textPaint;
        }
        drawHighlights(c, indices);
    }

    /**
     * Draws the highlight of the given entries, then their values.
     */
    public void drawHighlights(Canvas c, Highlight[] indices) {
        drawHighlightValues(c, indices);
    }

    /**
     * Draws the values of the highlighted entries.
     */
    public void drawHighlightValues(Canvas c, Highlight[] indices) {
    }

    @Override
    public void drawExtras(Canvas c) {
        if (textPaint != mTextPaint) {
            mTextPaint = textPaint;
        }
        drawLegend(c);
        drawSummary(c);
        drawMarkers(c);
    }

    /**
     * Draws the name and the values of the last visible entry.
     */
    public void drawLegend(Canvas c) {
    }

    public void drawSummary(Canvas c) {
    }

    public void drawMarkers(Canvas c) {
    }

    /**
     * Checks if the x-index lies in the window, both ends included.
     */
    protected boolean isInBoundsX(int xIndex, int from, int to) {
        return isInRange(xIndex, from, to);
    }
}
