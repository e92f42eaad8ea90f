/*
 * Vertical table entry, relying wholly on BaseItem given context and view type.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

/**
 * 纵向表格
 */
public class VerticalTableItem extends BaseItem {

    public VerticalTableItem(Context context, int viewType) {
        super(context, viewType);
    }
}
