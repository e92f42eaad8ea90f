package com.bin.david.form.b.c;

import android.graphics.Color;

/**
 * Stand-in for the SmartTable table-drawing library (not served): colour and width of the grid
 * lines.
 */
public class b_2 {
    public int color = Color.LTGRAY;
    public float width = 1;

    public void a(int color) {
        this.color = color;
    }

    public void a(float width) {
        this.width = width;
    }
}
