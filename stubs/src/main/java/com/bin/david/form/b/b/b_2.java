package com.bin.david.form.b.b;

/**
 * Stand-in for the SmartTable table-drawing library (not served): turns a cell value into the text
 * drawn.
 */
public interface b_2<T> {
    String a(T value);
}
