/*
 * Line chart entry, relying wholly on BaseItem given context and view type.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

/**
 * 折线图数据
 */
public class LineChartItem extends BaseItem {

    public LineChartItem(Context context, int viewType) {
        super(context, viewType);
    }
}
