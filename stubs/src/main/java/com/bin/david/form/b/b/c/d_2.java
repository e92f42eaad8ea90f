package com.bin.david.form.b.b.c;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.b.c_2;
import com.bin.david.form.core.b_2;

/**
 * Stand-in for the SmartTable table-drawing library (not served): how a column's cells are sized
 * and drawn.
 */
public interface d_2<T> {
    /** Width in px of the given column. */
    int c(int column);

    /** Row height in px. */
    int d();

    /** Draws the cell's content into rect (the cell less the configured paddings). */
    void a(Canvas canvas, Rect rect, c_2<T> cell, b_2 config);
}
