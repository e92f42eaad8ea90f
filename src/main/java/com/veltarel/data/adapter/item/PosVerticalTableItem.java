/*
 * Position vertical table entry, relying wholly on BaseItem given context and view type.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

/**
 * 持仓纵向表格
 */
public class PosVerticalTableItem extends BaseItem {

    public PosVerticalTableItem(Context context, int viewType) {
        super(context, viewType);
    }
}
