package com.bin.david.form.b.a;

import android.graphics.Paint;

import com.bin.david.form.b.b.c.d_2;

import java.lang.reflect.Field;

/**
 * Stand-in for the SmartTable table-drawing library (not served): a column. Its values are the
 * field named fieldName of each row object, or, for an array table, its own array of values.
 */
public class b_2<T> {
    public final String name;
    public final String fieldName;
    public d_2<T> drawFormat;
    public boolean fixed;
    public Object[] values;
    public com.bin.david.form.b.b.b_2<T> format;
    public com.bin.david.form.b.b.a_2<T> textColor;
    private Paint.Align align;
    private Field field;

    public b_2(String name, String fieldName, d_2<T> drawFormat) {
        this.name = name;
        this.fieldName = fieldName;
        this.drawFormat = drawFormat;
    }

    /**
     * A fixed column stays in place while the table scrolls sideways.
     */
    public void a(boolean fixed) {
        this.fixed = fixed;
    }

    /**
     * Text alignment of the column, null for the draw format's own.
     */
    public Paint.Align t() {
        return align;
    }

    @SuppressWarnings("unchecked")
    public T value(Object row, int index) {
        if (values != null) {
            return index < values.length ? (T) values[index] : null;
        }
        if (row == null || fieldName == null) {
            return null;
        }
        try {
            if (field == null || field.getDeclaringClass() != row.getClass()) {
                field = findField(row.getClass(), fieldName);
                field.setAccessible(true);
            }
            return (T) field.get(row);
        } catch (Exception e) {
            return null;
        }
    }

    public String text(T value) {
        if (format != null) {
            return format.a(value);
        }
        return value == null ? "" : String.valueOf(value);
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
