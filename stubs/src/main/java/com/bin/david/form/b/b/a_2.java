package com.bin.david.form.b.b;

/**
 * Stand-in for the SmartTable table-drawing library (not served): the text colour of a cell value.
 */
public interface a_2<T> {
    int a(T value);
}
