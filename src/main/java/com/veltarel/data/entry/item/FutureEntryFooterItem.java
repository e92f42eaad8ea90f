/*
 * Position detail card that reuses the normal card's table building under TYPE_DETAIL_POSITION,
 * with its own title, header and per-variety row of name and long, short and net positions.
 */
package com.veltarel.data.entry.item;

import android.app.Activity;

import com.veltarel.data.entry.module.FutureEntryItemModel;
import com.veltarel.data.entry.module.FutureEntryPositionModel;

/**
 * 持仓明细卡片 (列表末尾): 品种 多单 空单 净持仓
 */
public class FutureEntryFooterItem extends FutureEntryNormalItem {

    public FutureEntryFooterItem(Activity activity) {
        super(activity, FutureEntryPositionModel.TYPE_DETAIL_POSITION);
    }

    @Override
    protected String title() {
        return "持仓明细";
    }

    @Override
    protected String[] header() {
        return new String[]{"品种", "多单", "空单", "净持仓"};
    }

    @Override
    protected String[] row(FutureEntryItemModel m) {
        return new String[]{m.getVarietyName(), m.getMultiplePositions(), m.getEmptyPositions(), m.getNetPositions()};
    }
}
