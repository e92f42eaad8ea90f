/*
 * Adds a string writer and reader to the default preferences of BasePreferences, both sharing the
 * inherited prefs and editor.
 */
package org.veltarel.finance.common;

import android.content.Context;

/**
 * 数据存储基类, 与 BasePreferences 相同; 另可通过 valueWriter 写(save 时提交), valueReader 读
 */
public class BaseData extends BasePreferences {

    protected final ValueWriter valueWriter = new ValueWriter();

    protected final ValueReader valueReader = new ValueReader();

    public BaseData(Context context) {
        super(context);
    }

    protected class ValueWriter {

        public void put(String key, String value) {
            editor.putString(key, value);
        }

        public void save() {
            // commit writes synchronously and saves every value staged on the shared editor since
            // the last commit, not only this writer's.
            editor.commit();
        }
    }

    protected class ValueReader {

        public String get(String key, String defValue) {
            return prefs.getString(key, defValue);
        }
    }
}
