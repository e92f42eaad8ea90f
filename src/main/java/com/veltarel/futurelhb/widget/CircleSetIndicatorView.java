/*
 * Fills the view with one solid circle whose color comes from setColor and is redrawn each time
 * the color changes.
 */
package com.veltarel.futurelhb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 纯色圆形背景
 */
public class CircleSetIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleSetIndicatorView(Context context) {
        this(context, null);
    }

    public CircleSetIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Until this is called the paint keeps Paint's default black.
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the shorter side is used as the radius so the circle fits; example: a 40 x 30 view
        // gets radius 15 centred at (20, 15).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
