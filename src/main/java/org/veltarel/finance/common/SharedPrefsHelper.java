/*
 * Reads and writes a preferences file chosen by name and mode; edit returns a chainable editor
 * that stages changes until save.
 */
package org.veltarel.finance.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 指定文件名的 SharedPreferences
 */
public class SharedPrefsHelper {

    private final SharedPreferences preferences;

    public SharedPrefsHelper(Context context, String name, int mode) {
        // The given context is used directly, not its application context.
        preferences = context.getSharedPreferences(name, mode);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public SharedPrefsEditor edit() {
        // Each call starts a new Editor, so changes staged on one editor are invisible to others
        // until saved.
        return new SharedPrefsEditor(preferences.edit());
    }

    public static class SharedPrefsEditor {
        private final SharedPreferences.Editor editor;

        SharedPrefsEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public SharedPrefsEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public SharedPrefsEditor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public SharedPrefsEditor remove(String key) {
            editor.remove(key);
            return this;
        }

        /* 提交 */
        public void save() {
            // save uses apply, which updates the in-memory values at once and writes to disk in
            // the background without reporting failure.
            editor.apply();
        }
    }
}
