/*
 * Shows the long and short holding rankings one after the other, each as a title row with totals
 * followed by its ranked rows, and switches the titles to net long and net short labels when
 * isNetMode is set.
 */
package com.veltarel.futurelhb.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.veltarel.futurelhb.model.PositionList;

/**
 * 多头 / 空头持仓排名 (净持仓模式下为净多 / 净空)
 */
public class PositionListView extends PositionRowsLayout {

    private String baseName;
    private String showCode;

    public PositionListView(Context context) {
        this(context, null);
    }

    public PositionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuoteInfo(String baseName, String showCode) {
        this.baseName = baseName;
        this.showCode = showCode;
    }

    public void setData(PositionList buyList, PositionList sellList, boolean isNetMode) {
        // Rows from any earlier call are removed first, so each call redraws from scratch; a null
        // list leaves its block out, and two nulls leave the view empty.
        removeAllViews();
        if (buyList != null) {
            addTitle(isNetMode ? "净多头" : "多头持仓", buyList.toDaySum, buyList.incReductionSum);
            addItems(buyList.positionList);
        }
        if (sellList != null) {
            addTitle(isNetMode ? "净空头" : "空头持仓", sellList.toDaySum, sellList.incReductionSum);
            addItems(sellList.positionList);
        }
    }
}
