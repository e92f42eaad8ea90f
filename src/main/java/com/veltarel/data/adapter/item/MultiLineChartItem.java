/*
 * Multi-line chart entry, relying wholly on BaseItem given context and view type.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

/**
 * 多条折线图数据
 */
public class MultiLineChartItem extends BaseItem {

    public MultiLineChartItem(Context context, int viewType) {
        super(context, viewType);
    }
}
