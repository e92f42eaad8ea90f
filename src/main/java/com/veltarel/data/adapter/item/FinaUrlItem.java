/*
 * Finance release values entry, relying wholly on BaseItem given context and view type.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

/**
 * 财经数据公布值（公布、预测、前值）
 */
public class FinaUrlItem extends BaseItem {

    public FinaUrlItem(Context context, int viewType) {
        super(context, viewType);
    }
}
