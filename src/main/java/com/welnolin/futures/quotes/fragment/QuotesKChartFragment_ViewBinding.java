/*
 * Binds and releases the six quote-detail TextViews that QuotesKChartFragment marks with
 * @BindView. The constructor looks up each id in the source view and assigns the view to the
 * fragment's field; unbind sets the same fields back to null.
 */
package com.welnolin.futures.quotes.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

public class QuotesKChartFragment_ViewBinding implements Unbinder {
    private QuotesKChartFragment target;

    @UiThread
    public QuotesKChartFragment_ViewBinding(QuotesKChartFragment target, View source) {
        this.target = target;


        // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the
        // quoted field name goes into that error.
        target.tvSellCount = Utils.findRequiredViewAsType(source, R.id.tv_sell_count, "field 'tvSellCount'", TextView.class);
        target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
        target.tvSell = Utils.findRequiredViewAsType(source, R.id.tv_sell_value, "field 'tvSell'", TextView.class);
        target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy_value, "field 'tvBuy'", TextView.class);
        target.tvHoldValue = Utils.findRequiredViewAsType(source, R.id.tv_hold_value, "field 'tvHoldValue'", TextView.class);
        target.tvIncreHodeValue = Utils.findRequiredViewAsType(source, R.id.tv_increhode_value, "field 'tvIncreHodeValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuotesKChartFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.tvSellCount = null;
        target.tvBuyCount = null;
        target.tvSell = null;
        target.tvBuy = null;
        target.tvHoldValue = null;
        target.tvIncreHodeValue = null;

    }
}
