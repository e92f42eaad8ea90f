package com.bin.david.form.b.d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the SmartTable table-drawing library (not served): the rows and columns of a
 * table; each column reads its value from the row objects.
 */
public class b_2<T> {
    public final String name;
    protected List<T> rows;
    protected final List<com.bin.david.form.b.a.b_2> columns;

    public b_2(String name, List<T> rows, com.bin.david.form.b.a.b_2<?>... columns) {
        this.name = name;
        this.rows = rows;
        this.columns = new ArrayList<com.bin.david.form.b.a.b_2>(Arrays.asList(columns));
    }

    /** Replaces the rows. */
    public void a(List<T> rows) {
        this.rows = rows;
    }

    /** The columns. */
    public List<com.bin.david.form.b.a.b_2> a() {
        return columns;
    }

    public int rowCount() {
        return rows == null ? 0 : rows.size();
    }

    public Object row(int index) {
        return rows != null && index < rows.size() ? rows.get(index) : null;
    }
}
