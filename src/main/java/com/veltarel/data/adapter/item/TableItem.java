/*
 * Table entry whose only code is a constructor forwarding context and view type to BaseItem.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

/**
 * 表格（左表头 leftTable、上表头 upperTable、左上角表头 leftCornerTable）
 */
public class TableItem extends BaseItem {

    public TableItem(Context context, int viewType) {
        super(context, viewType);
    }
}
