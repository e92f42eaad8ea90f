package org.veltarel.finance.common;

import android.content.Context;

/**
 * 数据存储基类, 与 BasePreferences 相同
 */
public class BaseData extends BasePreferences {

    public BaseData(Context context) {
        super(context);
    }
}
