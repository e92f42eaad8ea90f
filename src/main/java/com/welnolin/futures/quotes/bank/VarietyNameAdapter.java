/*
 * Binds one bank entry in a selectable list: the bank name, an up, flat or down icon chosen from
 * the sign of margin, and a highlighted background and text color when the entry is selected.
 * currentItem always holds the row bound most recently.
 */
package com.welnolin.futures.quotes.bank;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.welnolin.futures.R;
import com.welnolin.futures.quotes.bean.BankVarietyBean;

import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class VarietyNameAdapter implements ItemDelegate<BankVarietyBean> {

    private Context context;
    private CommonRcvAdapter.RcvAdapterItem currentItem;

    public VarietyNameAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindItem(Object holder, BankVarietyBean dataBean, int position) {
        currentItem = (CommonRcvAdapter.RcvAdapterItem) holder;

        String bankName = dataBean.bankName;
        // An empty bankName clears whatever text the recycled view already had.
        if (!TextUtils.isEmpty(bankName)) {
            currentItem.setText(R.id.tv_quote, bankName);
        } else {
            currentItem.setText(R.id.tv_quote, "");
        }
        // A zero margin gets the flat icon, and any negative margin falls through to the down
        // icon.
        if (dataBean.margin > 0) {
            currentItem.setBackgroundRes(R.id.iv_change, R.drawable.price_ic_up_red);
        } else if (dataBean.margin == 0) {
            currentItem.setBackgroundRes(R.id.iv_change, R.drawable.price_ic_ping);
        } else {
            currentItem.setBackgroundRes(R.id.iv_change, R.drawable.price_ic_down_green);
        }
        // Both branches set the background and the text color, so a recycled row never keeps the
        // previous row's selection look; the unselected branch removes the background entirely.
        if (dataBean.isSelected){
            //银行选中
            currentItem.setBackgroundRes(R.id.ll_quote, R.drawable.shape_quote_varity_item);
            currentItem.setTextColorRes(R.id.tv_quote, Color.parseColor("#FF9029"));

        }else {
            //银行未选中
            currentItem.findView(R.id.ll_quote).setBackground(null);
            currentItem.setTextColorRes(R.id.tv_quote,Color.parseColor("#818487"));
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_quote_name_variety;
    }

    @Override
    public void bindView(View holder) {
    }

    public void release() {
    }
}
