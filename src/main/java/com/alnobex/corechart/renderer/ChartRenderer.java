package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.utils.Highlight;
import com.alnobex.corechart.utils.HighlightSelection;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Renderer base class
 */

public abstract class ChartRenderer extends ViewRenderer {


    protected Chart animator;

    //text color
    protected Paint textPaint;
    //line paint
    protected Paint linePaint;

    //fill color
    protected Paint fillPaint;
    //stroke color
    protected Paint strokePaint;

    /**
     * The base ViewRenderer keeps the transformer; the paints get their defaults here.
     */
    public ChartRenderer(Chart chart, ViewPortHandler transformer) {
        super(transformer);
        this.animator = chart;
        // All four paints are anti-aliased and created once per renderer, not per frame.
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Stroke widths are 2 raw pixels, while the text size is in dp.
        strokePaint.setStrokeWidth(2f);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(63, 63, 63));//rgb_3f3f3f
        // Centre alignment means the x given to drawText is the middle of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Utils2.dpToPx(9));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
        linePaint.setColor(Color.rgb(255, 187, 115));
    }

    /**
     * Draws the actual data in form of lines, bars. dots.
     *
     * @param canvas
     */
    public abstract void drawData(Canvas canvas);

    /**
     * Draws the highlight for the given selection.
     *
     * @param canvas
     * @param indices
     */
    public abstract void drawHighlights(Canvas canvas, HighlightSelection indices);

    /**
     * Draws the highlighted values.
     *
     * @param canvas
     * @param indices
     */
    public abstract void drawHighlighted(Canvas canvas, Highlight[] indices);

    /**
     * Initializes all needed objects for rendering.
     */
    public abstract void initBuffers();

    /**
     * Draws the values on the chart that need to be drawn.
     *
     * @param c
     */
    public abstract void drawValues(Canvas c);

    public abstract void drawValueHighlights(Canvas c, HighlightSelection value);

    /**
     * Draws the extras.
     *
     * @param c
     */
    public abstract void drawExtras(Canvas c);

    /**
     * Draws all kinds of labels.
     *
     * @param canvas
     */
    public abstract void drawLabels(Canvas canvas);

}
