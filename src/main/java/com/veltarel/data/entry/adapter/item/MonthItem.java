/*
 * Binds a variety cycle month into its row: the month text, with the view's selected state taken
 * from isClick.
 */
package com.veltarel.data.entry.adapter.item;

import android.view.View;

import com.veltarel.data.R;
import com.veltarel.data.entry.module.VarietyCycleMonthModel;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

/**
 * 品种周期的月份, 选中 (isClick) 时高亮
 */
public class MonthItem implements AdapterItem<VarietyCycleMonthModel> {

    @Override
    public int getLayoutResId() {
        return R.layout.future_variety_month_item;
    }

    @Override
    public void setViews() {
    }

    @Override
    public void bindViews(View convertView) {
    }

    @Override
    public void handleData(Object holder, VarietyCycleMonthModel data, int position) {
        CommonRcvAdapter.RcvAdapterItem item = (CommonRcvAdapter.RcvAdapterItem) holder;
        item.setText(R.id.tv_month, data.month);
        // Selected state is rewritten on every bind, so recycled rows never keep an older month's
        // highlight.
        item.findView(R.id.tv_month).setSelected(data.isClick);
    }
}
