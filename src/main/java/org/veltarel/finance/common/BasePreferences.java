package org.veltarel.finance.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 偏好设置基类, 子类通过 prefs 读, editor 写
 */
public class BasePreferences {

    protected SharedPreferences prefs;

    protected SharedPreferences.Editor editor;

    public BasePreferences(Context context) {
        // A null context leaves both null; such an instance can only hold fields of its own.
        if (context != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            editor = prefs.edit();
        }
    }
}
