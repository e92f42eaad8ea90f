/*
 * ETF vertical table entry, relying wholly on BaseItem given context and view type.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

/**
 * ETF 纵向表格
 */
public class EtfVerticalTableItem extends BaseItem {

    public EtfVerticalTableItem(Context context, int viewType) {
        super(context, viewType);
    }
}
