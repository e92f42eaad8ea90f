/*
 * Net position card that reuses the normal card's table building under TYPE_NET_POSITION, with
 * rows of date, net long, net short and net position.
 */
package com.veltarel.data.entry.item;

import android.app.Activity;

import com.veltarel.data.entry.module.FutureEntryItemModel;
import com.veltarel.data.entry.module.FutureEntryPositionModel;

/**
 * 净持仓卡片: 日期 净多单 净空单 净持仓
 */
public class FutureEntryTypeItem extends FutureEntryNormalItem {

    public FutureEntryTypeItem(Activity activity) {
        super(activity, FutureEntryPositionModel.TYPE_NET_POSITION);
    }

    @Override
    protected String title() {
        return "净持仓";
    }

    @Override
    protected String[] header() {
        return new String[]{"日期", "净多单", "净空单", "净持仓"};
    }

    @Override
    protected String[] row(FutureEntryItemModel m) {
        return new String[]{m.getX(), m.getNetMultipleOrder(), m.getNetEmptyOrder(), m.getNetPositions()};
    }
}
