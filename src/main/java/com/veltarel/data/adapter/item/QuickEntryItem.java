/*
 * Quick entry item, relying wholly on BaseItem given context and view type.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

/**
 * 快捷入口
 */
public class QuickEntryItem extends BaseItem {

    public QuickEntryItem(Context context, int viewType) {
        super(context, viewType);
    }
}
