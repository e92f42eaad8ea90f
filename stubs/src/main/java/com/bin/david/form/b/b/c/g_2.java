package com.bin.david.form.b.b.c;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.b.c_2;
import com.bin.david.form.core.b_2;

/**
 * Stand-in for the SmartTable table-drawing library (not served): draws the cells of an array
 * table as text, the first column with its own width, all others with another.
 */
public abstract class g_2<T> implements d_2<T> {
    private final int firstWidth;
    private final int otherWidth;
    private int height;

    public g_2(int firstWidth, int otherWidth, int height) {
        this.firstWidth = firstWidth;
        this.otherWidth = otherWidth;
        this.height = height;
    }

    /** Sets the row height in px. */
    public void a(int height) {
        this.height = height;
    }

    /** Text size in px for the value. */
    public abstract int a(T value);

    /** Whether the text is bold. */
    public boolean a(c_2<T> cell) {
        return false;
    }

    public Paint.Align b(c_2<T> cell) {
        return Paint.Align.CENTER;
    }

    @Override
    public int c(int column) {
        return column == 0 ? firstWidth : otherWidth;
    }

    @Override
    public int d() {
        return height;
    }

    @Override
    public void a(Canvas canvas, Rect rect, c_2<T> cell, b_2 config) {
        Paint paint = config.g();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(a(cell.a));
        paint.setFakeBoldText(a(cell));
        paint.setColor(cell.f);
        paint.setTextAlign(b(cell));
        com.bin.david.form.f.b_2.a(canvas, paint, rect, cell.e);
    }
}
