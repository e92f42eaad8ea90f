/*
 * Draws a grey full ring and, over it, a blue arc whose sweep follows the value passed to
 * setPercent. setPercent clamps that value and asks for a redraw.
 */
package org.ellalix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a percentage (0..100) as a filled arc from the top, clockwise.
 */
public class AnnularChartView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private double percent;

    public AnnularChartView(Context context) {
        this(context, null);
    }

    public AnnularChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 6dp, converted to pixels by the screen density.
        float stroke = 6 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.parseColor("#4983F5"));
    }

    public void setPercent(double percent) {
        // Values outside 0..100 are clamped: 130 becomes 100 and -5 becomes 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        // The ring fits the shorter side and sits at the top-left when the view is not square.
        float size = Math.min(getWidth(), getHeight());
        // Insetting by half the stroke keeps the whole stroke inside the view, because a stroke is
        // centred on its path.
        bounds.set(half, half, size - half, size - half);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // -90 degrees is 12 o'clock and each percent is 3.6 degrees, so 25 sweeps 90 degrees, to 3
        // o'clock.
        canvas.drawArc(bounds, -90, (float) (percent * 3.6), false, arcPaint);
    }
}
