/*
 * Draws three coloured rectangles side by side across the padded area of the view. Each rectangle
 * is as wide as its value's share of the sum of the three stored values. The setters store the
 * values, raising any negative one to zero, and ask for a redraw; onDraw then scales them so that
 * together they fill the width.
 */
package org.ellalix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar split into three coloured parts (rise red, flat grey, fall green) by their
 * shares; shares are scaled to fill the bar.
 */
public class LandscapeRatioView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] colors = {Color.parseColor("#F24957"), Color.parseColor("#B0B0B0"), Color.parseColor("#1DBF60")};
    /**
     * Raw shares in drawing order, never negative; they need not sum to 100 or to 1.
     */
    private final float[] parts = new float[3];

    public LandscapeRatioView(Context context) {
        this(context, null);
    }

    public LandscapeRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any scale works, because only the proportions matter when drawing; a negative input counts
     * as zero.
     */
    public void setPercents(float first, float middle, float last) {
        parts[0] = Math.max(first, 0);
        parts[1] = Math.max(middle, 0);
        parts[2] = Math.max(last, 0);
        invalidate();
    }

    public void setRatios(float first, float middle, float last) {
        setPercents(first, middle, last);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = parts[0] + parts[1] + parts[2];
        // Returns when all three shares are zero, so the division below never divides by zero and
        // nothing is drawn.
        if (total <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < 3; i++) {
            // Example: a content width of 300 with shares 20, 30, 50 (total 100) gives widths 60,
            // 90 and 150; shares 1, 1, 2 give 75, 75 and 150.
            float w = width * parts[i] / total;
            paint.setColor(colors[i]);
            canvas.drawRect(left, getPaddingTop(), left + w, getHeight() - getPaddingBottom(), paint);
            // Each rectangle starts where the last ended, so the three abut and the last ends at
            // the right padding edge.
            left += w;
        }
    }
}
