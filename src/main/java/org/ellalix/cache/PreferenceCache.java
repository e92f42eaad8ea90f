/*
 * A typed key-value store on one SharedPreferences file. The constructor chooses the file name,
 * opens the file, and wraps its one editor. The get methods read the file directly. Writes go
 * through that single Editor wrapper, whose put methods return the wrapper for chaining, and
 * nothing is stored until commit or apply is called on it.
 */
package org.ellalix.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * A key-value cache on one SharedPreferences file. Subclasses built with a context only get a
 * file of their own, named after the class; the others name theirs.
 */
public class PreferenceCache {
    protected final SharedPreferences preferences;
    protected final Editor editor;

    public PreferenceCache(Context context) {
        // A null name makes the other constructor use the class name, and the file is opened with
        // MODE_PRIVATE.
        this(context, null, Context.MODE_PRIVATE);
    }

    public PreferenceCache(Context context, String name, int mode) {
        // Example: a subclass com.example.FooCache built with only a context opens the file
        // "com.example.FooCache"; renaming or moving that class changes the file, and values saved
        // under the old name are no longer read.
        String fileName = name != null ? name : getClass().getName();
        // context must not be null; the application context is used when it exists, and context
        // itself only when getApplicationContext() returns null.
        preferences = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(fileName, mode)
                : context.getSharedPreferences(fileName, mode);
        // preferences.edit() is called only once here, so every caller of edit() shares this one
        // wrapper and its pending changes.
        editor = new Editor(preferences.edit());
    }

    public Editor edit() {
        return editor;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * The overload is chosen by the default's type: get("k", 0) reads an int and get("k", 0L)
     * reads a long. Reading a key that was stored with another type fails with the
     * ClassCastException SharedPreferences throws.
     */
    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public long get(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public int get(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * The file's editor. One editor is kept per cache, so edits made through it build up until a
     * commit or apply.
     */
    public static class Editor implements SharedPreferences.Editor {
        private final SharedPreferences.Editor editor;

        /**
         * The constructor is package-private, so editors come only from PreferenceCache's
         * constructor.
         */
        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        /**
         * Each put returns this wrapper rather than the plain SharedPreferences.Editor, so a chain
         * keeps access to the put overloads below.
         */
        @Override
        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        @Override
        public Editor putStringSet(String key, Set<String> values) {
            editor.putStringSet(key, values);
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        @Override
        public Editor putFloat(String key, float value) {
            editor.putFloat(key, value);
            return this;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        @Override
        public Editor remove(String key) {
            editor.remove(key);
            return this;
        }

        @Override
        public Editor clear() {
            editor.clear();
            return this;
        }

        /**
         * These overloads pick the typed put from the value: put("n", 5) calls putInt, and
         * put("n", 5L) calls putLong.
         */
        public Editor put(String key, String value) {
            return putString(key, value);
        }

        public Editor put(String key, boolean value) {
            return putBoolean(key, value);
        }

        public Editor put(String key, int value) {
            return putInt(key, value);
        }

        public Editor put(String key, long value) {
            return putLong(key, value);
        }

        /**
         * commit writes synchronously and reports success, while apply returns at once and writes
         * in the background.
         */
        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}
