package com.bin.david.form.b.b.c;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.b_2;

/**
 * Stand-in for the SmartTable table-drawing library (not served): draws a column's cells as
 * centred text, with a fixed column width and row height.
 */
public abstract class c_2<T> implements d_2<T> {
    private final int width;
    private int height;

    public c_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Sets the row height in px. */
    public void a(int height) {
        this.height = height;
    }

    /** Text size in px. */
    public abstract int a(com.bin.david.form.b.c_2<T> cell);

    /** Whether the text is bold. */
    public boolean b(com.bin.david.form.b.c_2<T> cell) {
        return false;
    }

    /** Sets size, weight, colour and centred alignment for the cell on paint. */
    public void a(b_2 config, com.bin.david.form.b.c_2<T> cell, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(a(cell));
        paint.setFakeBoldText(b(cell));
        paint.setColor(cell.f);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public int c(int column) {
        return width;
    }

    @Override
    public int d() {
        return height;
    }

    @Override
    public void a(Canvas canvas, Rect rect, com.bin.david.form.b.c_2<T> cell, b_2 config) {
        Paint paint = config.g();
        a(config, cell, paint);
        if (cell.d.t() != null) {
            paint.setTextAlign(cell.d.t());
        }
        com.bin.david.form.f.b_2.a(canvas, paint, rect, cell.e);
    }
}
