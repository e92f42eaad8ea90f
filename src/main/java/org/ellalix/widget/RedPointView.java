/*
 * Paints a red circle centred in the view, its size taken from the view's current width and
 * height.
 */
package org.ellalix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small red dot marking something new.
 */
public class RedPointView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RedPointView(Context context) {
        this(context, null);
    }

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the shorter side, so the circle always fits inside the view: a 20 by
        // 12 view gets radius 6, centred at (10, 6). Padding is not taken into account.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
