package com.bin.david.form.b.d;

import com.bin.david.form.b.b.c.d_2;
import com.bin.david.form.core.SmartTable;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Stand-in for the SmartTable table-drawing library (not served): a table given as an array of
 * columns, each an array of cell values.
 */
public class a_2<T> extends b_2<T> {

    private a_2(String name) {
        super(name, new ArrayList<T>());
    }

    /**
     * Turns an array of rows into an array of columns (and back).
     */
    @SuppressWarnings("unchecked")
    public static <T> T[][] a(T[][] data) {
        int columns = 0;
        for (T[] row : data) {
            if (row != null) {
                columns = Math.max(columns, row.length);
            }
        }
        Class<?> rowType = data.getClass().getComponentType();
        T[][] result = (T[][]) Array.newInstance(rowType, columns);
        for (int c = 0; c < columns; c++) {
            result[c] = (T[]) Array.newInstance(rowType.getComponentType(), data.length);
            for (int r = 0; r < data.length; r++) {
                result[c][r] = data[r] != null && c < data[r].length ? data[r][c] : null;
            }
        }
        return result;
    }

    /**
     * A table of the columns in data (data[column][row]), all drawn with drawFormat.
     */
    public static <T> a_2<T> a(SmartTable<T> table, String name, T[][] data, d_2<T> drawFormat) {
        a_2<T> tableData = new a_2<>(name);
        for (T[] values : data) {
            com.bin.david.form.b.a.b_2<T> column = new com.bin.david.form.b.a.b_2<>("", null, drawFormat);
            column.values = values;
            tableData.columns.add(column);
        }
        return tableData;
    }

    /** Text of every cell value. */
    @SuppressWarnings("unchecked")
    public void a(com.bin.david.form.b.b.b_2<T> format) {
        for (com.bin.david.form.b.a.b_2 column : columns) {
            column.format = format;
        }
    }

    /** Text colour of every cell value. */
    @SuppressWarnings("unchecked")
    public void a(com.bin.david.form.b.b.a_2<T> textColor) {
        for (com.bin.david.form.b.a.b_2 column : columns) {
            column.textColor = textColor;
        }
    }

    @Override
    public int rowCount() {
        int count = 0;
        for (com.bin.david.form.b.a.b_2 column : columns) {
            count = Math.max(count, column.values == null ? 0 : column.values.length);
        }
        return count;
    }
}
