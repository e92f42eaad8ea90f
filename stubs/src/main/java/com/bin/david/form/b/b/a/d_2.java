package com.bin.david.form.b.b.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for the SmartTable table-drawing library (not served): draws a row's background,
 * before its cells; position is the row in the data.
 */
public interface d_2 {
    void a(Canvas canvas, Rect rect, Paint paint, int position);
}
