/*
 * Renders a position analysis card by rebuilding a table of TextViews on every bind: the title, a
 * grey header row, then one row per entry of the model's list. title, header and row switch on
 * type, and subclasses override those three hooks to reuse addRow and the binding. The third
 * column of each data row is tinted by its sign, so every row layout keeps the change value there.
 */
package com.veltarel.data.entry.item;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.data.R;
import com.veltarel.data.entry.module.FutureEntryItemModel;
import com.veltarel.data.entry.module.FutureEntryPositionModel;

import org.ellalix.utils.NumberParseUtil;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

import java.util.List;

/**
 * 持仓分析卡片: 标题 + 每个交易日 (或品种) 一行
 * 0多头: 日期 多单 增减 均价; 1空头: 日期 空单 增减 均价; 3成交量: 日期 成交量 增减 结算价
 */
public class FutureEntryNormalItem implements AdapterItem<FutureEntryPositionModel> {

    protected final Activity activity;
    /**
     * Fixed at construction; any type other than buy or sell falls to the volume layout.
     */
    protected final int type;

    public FutureEntryNormalItem(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.future_entry_card_item;
    }

    @Override
    public void setViews() {
    }

    @Override
    public void bindViews(View convertView) {
    }

    /**
     * Any type other than buy or sell shows the volume card unless a subclass overrides this.
     */
    protected String title() {
        switch (type) {
            case FutureEntryPositionModel.TYPE_BUY_POSITION:
                return "多头持仓";
            case FutureEntryPositionModel.TYPE_SELL_POSITION:
                return "空头持仓";
            default:
                return "成交量";
        }
    }

    protected String[] header() {
        switch (type) {
            case FutureEntryPositionModel.TYPE_BUY_POSITION:
                return new String[]{"日期", "多单", "增减", "均价"};
            case FutureEntryPositionModel.TYPE_SELL_POSITION:
                return new String[]{"日期", "空单", "增减", "均价"};
            default:
                return new String[]{"日期", "成交量", "增减", "结算价"};
        }
    }

    /**
     * Cells line up with header(): four columns in each branch, the third being the change value
     * that addRow colours.
     */
    protected String[] row(FutureEntryItemModel m) {
        switch (type) {
            case FutureEntryPositionModel.TYPE_BUY_POSITION:
                return new String[]{m.getX(), m.getMultiplePositions(), m.getIncrOrDescPositions(), m.getAveragePositionsPrice()};
            case FutureEntryPositionModel.TYPE_SELL_POSITION:
                return new String[]{m.getX(), m.getEmptyPositions(), m.getIncrOrDescPositions(), m.getAveragePositionsPrice()};
            default:
                return new String[]{m.getX(), m.getVolumn(), m.getIncrOrDescVolumn(), m.getSettlementPrice()};
        }
    }

    @Override
    public void handleData(Object holder, FutureEntryPositionModel data, int position) {
        CommonRcvAdapter.RcvAdapterItem item = (CommonRcvAdapter.RcvAdapterItem) holder;
        item.setText(R.id.tv_entry_title, title());
        LinearLayout rows = item.findView(R.id.ll_entry_rows);
        // The container is reused across binds, so old rows are cleared first; without this, rows
        // would pile up on each bind.
        rows.removeAllViews();
        addRow(rows, header(), true);
        List<FutureEntryItemModel> list = data.getmData();
        // A null list still shows the title and the header row.
        if (list != null) {
            for (FutureEntryItemModel m : list) {
                addRow(rows, row(m), false);
            }
        }
    }

    private void addRow(LinearLayout rows, String[] cells, boolean head) {
        LinearLayout row = new LinearLayout(activity);
        for (int i = 0; i < cells.length; i++) {
            TextView tv = new TextView(activity);
            // Null cells show as "--".
            tv.setText(cells[i] == null ? "--" : cells[i]);
            // The first column is left aligned, all the others right aligned.
            tv.setGravity(i == 0 ? Gravity.START : Gravity.END);
            if (head) {
                tv.setTextColor(Color.GRAY);
            } else if (i == 2) {
                // 增减列红增绿减
                double v = NumberParseUtil.parseDouble(cells[i]);
                // Change above zero is red and below zero green; zero keeps the default colour,
                // e.g. "120" red and "-35" green.
                if (v != 0) {
                    tv.setTextColor(v > 0 ? Color.RED : Color.rgb(0, 153, 0));
                }
            }
            // Zero width with weight 1 splits the row into equal columns, e.g. a quarter each for
            // four cells.
            row.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        rows.addView(row);
    }
}
