/*
 * Total row that differs from the detail row only by returning true from isTotal.
 */
package com.veltarel.data.entry.adapter.item;

/**
 * 套利报表的合计行 ("本日合计"), 字体加粗
 */
public class HedgingTotalItem extends HedgingDetailItem {

    @Override
    protected boolean isTotal() {
        return true;
    }
}
