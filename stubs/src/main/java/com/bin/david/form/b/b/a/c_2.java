package com.bin.david.form.b.b.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for the SmartTable table-drawing library (not served): a cell's background and the
 * colour of its text.
 */
public interface c_2<T> {
    void a(Canvas canvas, Rect rect, T cell, Paint paint);

    /** Text colour, 0 to keep the one the table chose. */
    int b(T cell);
}
