/*
 * Binds one common spread into its row: the name goes into the text view, and the isClick flag
 * becomes that view's selected state.
 */
package com.veltarel.data.entry.adapter.item;

import android.view.View;

import com.veltarel.data.R;
import com.veltarel.data.entry.module.HedgingCommonSpread;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

/**
 * 常用价差的一项, 选中 (isClick) 时高亮
 */
public class HedgingSpreadItem implements AdapterItem<HedgingCommonSpread> {

    @Override
    public int getLayoutResId() {
        return R.layout.future_hedging_spread_item;
    }

    @Override
    public void setViews() {
    }

    @Override
    public void bindViews(View convertView) {
    }

    @Override
    public void handleData(Object holder, HedgingCommonSpread data, int position) {
        CommonRcvAdapter.RcvAdapterItem item = (CommonRcvAdapter.RcvAdapterItem) holder;
        item.setText(R.id.tv_spread_name, data.name);
        // Selected state is rewritten on every bind, so a recycled row never keeps another
        // spread's highlight; how selection looks comes from the layout's resources.
        item.findView(R.id.tv_spread_name).setSelected(data.isClick);
    }
}
