/*
 * Builds a simple text table in code: a vertical LinearLayout whose rows are horizontal layouts of
 * equal-width cells. Each call to setListFromRecyclerItem clears the table, adds a header row,
 * then adds one row per bean. Only the second column, the change, takes the rise or fall color.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.data.R;
import com.veltarel.data.model.AmplitudeDataBean;

import java.util.List;

/**
 * 振幅表格：日期、涨跌幅、平均振幅、振幅、说明，每个交易日一行
 */
public class AmplitudeTableView extends LinearLayout {

    public AmplitudeTableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setListFromRecyclerItem(List<AmplitudeDataBean> list) {
        removeAllViews();
        int textColor = cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text);
        addRow(textColor, textColor, "日期", "涨跌幅", "平均振幅", "振幅", "说明");
        // A null list still leaves the header row in place.
        if (list == null) {
            return;
        }
        for (AmplitudeDataBean bean : list) {
            // dir 为 1 是涨，-1 是跌
            int dirColor = cn.feng.skin.manager.d.b_2.b().a("-1".equals(bean.dir) ? R.color.quote_green_color : R.color.quote_red_color);
            addRow(textColor, dirColor, bean.date, bean.result, bean.forecast, bean.amplitude, bean.affectDesc);
        }
    }

    private void addRow(int textColor, int resultColor, String... cells) {
        LinearLayout row = new LinearLayout(getContext());
        // 8dp converted to pixels; at density 2.0 this is 16px at the top and bottom.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        row.setPadding(0, padding, 0, padding);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = new TextView(getContext());
            cell.setText(cells[i]);
            cell.setTextSize(12);
            cell.setGravity(Gravity.CENTER);
            // Index 1 is the change column, so only that cell uses resultColor; in the header row
            // both colors are the same.
            cell.setTextColor(i == 1 ? resultColor : textColor);
            // Width 0 with weight 1 splits the row evenly among its cells, which is five per row
            // here.
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
