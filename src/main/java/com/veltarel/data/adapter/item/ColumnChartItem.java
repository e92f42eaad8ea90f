/*
 * Column and combination chart entry whose constructor hands only the context and view type to
 * BaseItem, which supplies all behaviour.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

import com.veltarel.data.adapter.DataNewsAdapter;

/**
 * 柱状图（columnChart）与组合图（combinationChart）数据
 */
public class ColumnChartItem extends BaseItem {

    /**
     * columnOnly 为 true 是柱状图，false 是组合图；两者内容都按行列出
     */
    public ColumnChartItem(Context context, DataNewsAdapter adapter, int viewType, boolean columnOnly) {
        super(context, viewType);
    }
}
