package com.bin.david.form.core;

import android.graphics.Color;
import android.graphics.Paint;

import com.bin.david.form.b.b.a.c_2;
import com.bin.david.form.b.b.a.d_2;

/**
 * Stand-in for the SmartTable table-drawing library (not served): how a table is drawn. Setters
 * return the config so they can be chained.
 */
public class b_2 {

    /**
     * Told of a sideways swipe when swipe paging is on (left: the finger moved to the left).
     */
    public interface a_2 {
        void a(boolean left);
    }

    public boolean showTableTitle = true;
    public boolean showColumnTitle = true;
    public boolean showRowNumbers = true;
    public boolean fixColumnTitle = true;
    public int titlePadding;
    public int rowNumberPadding;
    public int cellPaddingLeft;
    public int cellPaddingRight;
    public int cellPaddingTop;
    public int cellPaddingBottom;
    public int horizontalPadding;
    public boolean swipePaging;
    public a_2 pageListener;
    public com.bin.david.form.b.c.b_2 lineStyle = new com.bin.david.form.b.c.b_2();
    public com.bin.david.form.b.b.d.a_2 gridFormat;
    public d_2 rowBackgroundFormat;
    public c_2<com.bin.david.form.b.c_2> cellBackgroundFormat;
    public int textColor = Color.BLACK;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Shows the table name above the table. */
    public b_2 a(boolean show) {
        showTableTitle = show;
        return this;
    }

    /** Shows a row of column names above the data. */
    public b_2 b(boolean show) {
        showColumnTitle = show;
        return this;
    }

    /** Shows a column of row numbers left of the data. */
    public b_2 c(boolean show) {
        showRowNumbers = show;
        return this;
    }

    /** Keeps the column names at the top while the rows scroll up. */
    public b_2 d(boolean fixed) {
        fixColumnTitle = fixed;
        return this;
    }

    /** A swipe sideways calls the page listener instead of scrolling. */
    public b_2 e(boolean paging) {
        swipePaging = paging;
        return this;
    }

    /** Vertical padding of the title rows. */
    public b_2 a(int padding) {
        titlePadding = padding;
        return this;
    }

    /** Horizontal padding of the row numbers. */
    public b_2 b(int padding) {
        rowNumberPadding = padding;
        return this;
    }

    public b_2 c(int padding) {
        cellPaddingLeft = padding;
        return this;
    }

    public b_2 d(int padding) {
        cellPaddingRight = padding;
        return this;
    }

    public b_2 e(int padding) {
        cellPaddingTop = padding;
        return this;
    }

    public b_2 f(int padding) {
        cellPaddingBottom = padding;
        return this;
    }

    /** Space left and right of the whole table. */
    public b_2 g(int padding) {
        horizontalPadding = padding;
        return this;
    }

    public b_2 a(a_2 listener) {
        pageListener = listener;
        return this;
    }

    public b_2 b(com.bin.david.form.b.c.b_2 style) {
        lineStyle = style;
        return this;
    }

    /** Grid lines; null draws none. */
    public b_2 a(com.bin.david.form.b.b.d.a_2 format) {
        gridFormat = format;
        return this;
    }

    public b_2 a(d_2 format) {
        rowBackgroundFormat = format;
        return this;
    }

    public b_2 a(c_2<com.bin.david.form.b.c_2> format) {
        cellBackgroundFormat = format;
        return this;
    }

    /** The paint the cells' text is drawn with. */
    public Paint g() {
        return paint;
    }
}
