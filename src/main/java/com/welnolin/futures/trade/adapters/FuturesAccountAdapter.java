/*
 * Renders one FuturesAccountModel per row of a recycler list: Glide loads the exchange icon into
 * iv_logo, the exchange name goes into tv_bank_name, and the first account number is shown with a
 * label. bindView and release do nothing, and the activity is kept only for Glide.with.
 */
package com.welnolin.futures.trade.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welnolin.futures.R;
import com.welnolin.futures.trade.models.FuturesAccountModel;

import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class FuturesAccountAdapter implements ItemDelegate<FuturesAccountModel> {
    private Activity activity;

    public FuturesAccountAdapter(Activity ac) {
        activity = ac;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_futures_account_info_item;
    }

    @Override
    public void bindView(View rootView) {
    }

    @Override
    public void bindItem(Object itemHolder, FuturesAccountModel item, int position) {
        CommonRcvAdapter.RcvAdapterItem holder = (CommonRcvAdapter.RcvAdapterItem) itemHolder;
        Glide.with(activity).load(item.exchange_icon).into((ImageView) holder.findView(R.id.iv_logo));
        holder.setText(R.id.tv_bank_name, item.exchange_name);
        // When account_list is null or empty, or its first entry is null, the row shows "--" in
        // place of an account number; only the first account is ever shown.
        if (item.account_list != null && item.account_list.size() > 0 && item.account_list.get(0) != null) {
            holder.setText(R.id.tv_account, "资金账户：" + item.account_list.get(0).account);
        } else {
            holder.setText(R.id.tv_account, "资金账户：--");

        }
    }

    @Override
    public void release() {

    }
}
