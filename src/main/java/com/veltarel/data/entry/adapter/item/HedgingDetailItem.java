/*
 * Binds one hedging report row, with contract, previous, latest and net value, into four text
 * views, then sets fake bold on all four from isTotal. Subclasses turn the whole row bold by
 * overriding isTotal, as HedgingTotalItem does.
 */
package com.veltarel.data.entry.adapter.item;

import android.view.View;
import android.widget.TextView;

import com.veltarel.data.R;
import com.veltarel.data.entry.module.HedgingMultiAirNetValueModel;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

/**
 * 套利报表的一行: 合约, 前值, 最新值, 净值变化
 */
public class HedgingDetailItem implements AdapterItem<HedgingMultiAirNetValueModel> {

    @Override
    public int getLayoutResId() {
        return R.layout.future_hedging_table_item;
    }

    @Override
    public void setViews() {
    }

    @Override
    public void bindViews(View convertView) {
    }

    @Override
    public void handleData(Object holder, HedgingMultiAirNetValueModel data, int position) {
        // The holder must be CommonRcvAdapter's item type, since its setText and findView do the
        // binding.
        CommonRcvAdapter.RcvAdapterItem item = (CommonRcvAdapter.RcvAdapterItem) holder;
        item.setText(R.id.tv_hedging_name, data.futureName);
        item.setText(R.id.tv_hedging_prefix, data.prefixValue);
        item.setText(R.id.tv_hedging_last, data.lastValue);
        item.setText(R.id.tv_hedging_net, data.airNetValue);
        // Bold is written on every bind, true or false, so a recycled view that last showed a
        // total row returns to normal weight.
        setBold(item, isTotal());
    }

    /**
     * Hook for subclasses; detail rows use normal weight.
     */
    protected boolean isTotal() {
        return false;
    }

    private void setBold(CommonRcvAdapter.RcvAdapterItem item, boolean bold) {
        int[] ids = {R.id.tv_hedging_name, R.id.tv_hedging_prefix, R.id.tv_hedging_last, R.id.tv_hedging_net};
        // Fake bold goes through each view's Paint, so all four ids must resolve to TextViews in
        // the layout.
        for (int id : ids) {
            ((TextView) item.findView(id)).getPaint().setFakeBoldText(bold);
        }
    }
}
