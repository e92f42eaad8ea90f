/*
 * Shows a single turnover ranking block: a title row with totals, then the ranked rows from
 * turnoverList.
 */
package com.veltarel.futurelhb.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.veltarel.futurelhb.model.TurnoverPositionList;

/**
 * 成交量排名
 */
public class TurnoverPositionListView extends PositionRowsLayout {

    public TurnoverPositionListView(Context context) {
        this(context, null);
    }

    public TurnoverPositionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String filterKey;
    private String filterValue;

    /**
     * 当前合约 (名称, 代码), 显示在标题中
     */
    public void setFilterInfo(String key, String value) {
        this.filterKey = key;
        this.filterValue = value;
    }

    public void setBuyAndSellData(TurnoverPositionList data) {
        // Rebuilds from scratch on each call, and the title reads filterKey at this moment, so
        // setFilterInfo must be called first for the key to show; example: key "AB" gives "AB
        // 成交量", and a null key gives just "成交量".
        removeAllViews();
        if (data != null) {
            addTitle(filterKey == null ? "成交量" : filterKey + " 成交量", data.toDaySum, data.incReductionSum);
            addItems(data.turnoverList);
        }
    }
}
