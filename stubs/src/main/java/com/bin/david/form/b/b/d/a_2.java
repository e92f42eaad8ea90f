package com.bin.david.form.b.b.d;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.b.a.b_2;
import com.bin.david.form.b.c_2;

/**
 * Stand-in for the SmartTable table-drawing library (not served): draws the grid lines, with the
 * configured line style's paint.
 */
public interface a_2 {
    /** The whole table, once, after the cells. */
    void a(Canvas c, Rect tableRect, Paint paint);

    /** A data row. */
    void a(Canvas c, int row, Rect rowRect, Paint paint);

    /** A data cell. */
    void a(Canvas c, int column, int row, Rect rect, c_2 cellInfo, Paint paint);

    /** A cell of the row-number column: row, the number shown, its height and top. */
    void a(Canvas c, int row, int number, int height, int y, Paint paint);

    /** A column title cell. */
    void a(Canvas c, int column, Rect rect, b_2 col, Paint paint);

    /** A column's data cells together. */
    void a(Canvas c, Rect rect, b_2 col, int column, Paint paint);

    /** After the last row. */
    void b(Canvas c, int lastRowTop, Rect tableRect, Paint paint);
}
