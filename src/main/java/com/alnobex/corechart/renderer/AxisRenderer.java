package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Base of the axis renderers: the transformer of the axis and the paints of labels, grid and
 * axis line.
 */
public abstract class AxisRenderer extends ViewRenderer {

    protected Transformer mTransformer;

    /**
     * grid lines
     */
    protected Paint mGridPaint;

    /**
     * labels
     */
    protected Paint mTextPaint;

    /**
     * the axis line
     */
    protected Paint mFillPaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans) {
        super(viewPortHandler);

        this.mTransformer = trans;

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mGridPaint = new Paint();
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1f);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setAlpha(90);

        mFillPaint = new Paint();
        mFillPaint.setColor(Color.BLACK);
        mFillPaint.setStrokeWidth(1f);
        mFillPaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getLabelPaint() {
        return mTextPaint;
    }

    public Transformer getTransformer() {
        return mTransformer;
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);
}
