/*
 * ETF line chart entry, relying wholly on BaseItem given context and view type.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

/**
 * ETF 折线图数据
 */
public class EtfLineChartItem extends BaseItem {

    public EtfLineChartItem(Context context, int viewType) {
        super(context, viewType);
    }
}
