/*
 * Gives each subclass a private preferences file named after its runtime class, so two subclasses
 * never share keys. Reads go through Reader. Writes go through the chainable Writer, which stages
 * changes until commit or apply.
 */
package org.veltarel.finance.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以类名为文件名的偏好存储, reader 读, editor 写(put 后 commit)
 */
public class BasePreferenceData {

    protected final SharedPreferences preferences;

    protected final Reader reader;

    protected final Writer editor;

    public BasePreferenceData(Context context) {
        // The application context is used when there is one, so the preferences do not hold on to
        // a short-lived Activity; otherwise the given context is used as is.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // getClass() is the concrete subclass, so renaming or moving a subclass changes the file
        // name and leaves earlier values in the old file.
        preferences = appContext.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
        reader = new Reader(preferences);
        // One Editor is created here and reused by every Writer call, so puts from different
        // callers pile up until the next commit or apply.
        editor = new Writer(preferences.edit());
    }

    public static class Reader {
        private final SharedPreferences preferences;

        Reader(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String get(String key, String defValue) {
            return preferences.getString(key, defValue);
        }

        public boolean get(String key, boolean defValue) {
            return preferences.getBoolean(key, defValue);
        }

        public int get(String key, int defValue) {
            return preferences.getInt(key, defValue);
        }

        public long get(String key, long defValue) {
            return preferences.getLong(key, defValue);
        }
    }

    public static class Writer {
        private final SharedPreferences.Editor editor;

        Writer(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Writer put(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Writer put(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public Writer put(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Writer put(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public Writer remove(String key) {
            editor.remove(key);
            return this;
        }

        /**
         * commit writes synchronously and returns whether it worked; apply below writes in the
         * background and reports nothing.
         */
        public boolean commit() {
            return editor.commit();
        }

        public void apply() {
            editor.apply();
        }
    }
}
