package com.bin.david.form.b.b.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for the SmartTable table-drawing library (not served): fills each cell with the
 * colour a(cell) gives (0 leaves it unfilled).
 */
public abstract class a_2<T> implements c_2<T> {

    public abstract int a(T cell);

    @Override
    public void a(Canvas canvas, Rect rect, T cell, Paint paint) {
        int color = a(cell);
        if (color != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public int b(T cell) {
        return 0;
    }
}
