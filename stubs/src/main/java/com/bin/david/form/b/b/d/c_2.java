package com.bin.david.form.b.b.d;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.b.a.b_2;

/**
 * Stand-in for the SmartTable table-drawing library (not served): a line under every row, and
 * with verticalLines also a line between columns.
 */
public class c_2 implements a_2 {
    private final boolean verticalLines;

    public c_2(boolean verticalLines) {
        this.verticalLines = verticalLines;
    }

    @Override
    public void a(Canvas c, Rect tableRect, Paint paint) {
    }

    @Override
    public void a(Canvas c, int row, Rect rowRect, Paint paint) {
    }

    @Override
    public void a(Canvas c, int column, int row, Rect rect, com.bin.david.form.b.c_2 cellInfo, Paint paint) {
        c.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
        if (verticalLines && column > 0) {
            c.drawLine(rect.left, rect.top, rect.left, rect.bottom, paint);
        }
    }

    @Override
    public void a(Canvas c, int row, int number, int height, int y, Paint paint) {
    }

    @Override
    public void a(Canvas c, int column, Rect rect, b_2 col, Paint paint) {
    }

    @Override
    public void a(Canvas c, Rect rect, b_2 col, int column, Paint paint) {
    }

    @Override
    public void b(Canvas c, int lastRowTop, Rect tableRect, Paint paint) {
    }
}
