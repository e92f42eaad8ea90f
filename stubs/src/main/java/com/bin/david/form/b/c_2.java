package com.bin.david.form.b;

import com.bin.david.form.b.a.b_2;

/**
 * Stand-in for the SmartTable table-drawing library (not served): one cell as the table hands it
 * to the formats while drawing.
 */
public class c_2<T> {
    /** The cell's value. */
    public T a;
    /** Row in the data (0 is the first data row). */
    public int b;
    /** Column. */
    public int c;
    public b_2<T> d;
    /** The value as text. */
    public String e;
    /** Text colour. */
    public int f;

    public c_2(T value, int row, int column, b_2<T> col, String text, int textColor) {
        a = value;
        b = row;
        c = column;
        d = col;
        e = text;
        f = textColor;
    }
}
