/*
 * Butter Knife binding for QuotesLHBFragment. The constructor finds each bound view by id in the
 * inflated layout and assigns it to the matching package-visible field, and unbind sets all of
 * them back to null. Both methods cover the same set of fields, so a view added to the fragment
 * needs a line in each.
 */
package com.veltarel.futurelhb.ui;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnobex.corechart.charts.GCommonChart;
import com.veltarel.futurelhb.R;
import com.veltarel.futurelhb.widget.CircleSetIndicatorView;
import com.veltarel.futurelhb.widget.PositionViewPager;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.button.round.RoundLinearLayout;

public class QuotesLHBFragment_ViewBinding implements Unbinder {
    private QuotesLHBFragment target;

    /**
     * Butter Knife's findRequiredViewAsType throws when an id is missing or the view has a
     * different type, and the quoted field name appears in that error message.
     */
    public QuotesLHBFragment_ViewBinding(QuotesLHBFragment target, View source) {
        this.target = target;

        // The loading, content and failure views are bound here, and the fragment switches between
        // them in showLoading, showData, showContent and showError.
        target.consContent = Utils.findRequiredViewAsType(source, R.id.cons_content, "field 'consContent'", ConstraintLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
        target.failureLayout = Utils.findRequiredViewAsType(source, R.id.faillayout, "field 'failureLayout'", NetworkFailureLayout.class);


        target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvBuyValue = Utils.findRequiredViewAsType(source, R.id.tv_buy_value, "field 'tvBuyValue'", TextView.class);
        target.tvSellValue = Utils.findRequiredViewAsType(source, R.id.tv_sell_value, "field 'tvSellValue'", TextView.class);
        target.tvRateValue = Utils.findRequiredViewAsType(source, R.id.tv_rate_value, "field 'tvRateValue'", TextView.class);
        target.mChart = Utils.findRequiredViewAsType(source, R.id.mChart, "field 'mChart'", GCommonChart.class);

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", GKDTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", PositionViewPager.class);
        target.rLayoutData = Utils.findRequiredViewAsType(source, R.id.rLayout_data, "field 'rLayoutData'", RoundLinearLayout.class);

        // The two circle views must be bound before initView, which sets their colours.
        target.sellCircleBg = Utils.findRequiredViewAsType(source, R.id.sell_circle_bg, "field 'sellCircleBg'", CircleSetIndicatorView.class);
        target.buyCircleBg = Utils.findRequiredViewAsType(source, R.id.buy_circle_bg, "field 'buyCircleBg'", CircleSetIndicatorView.class);
    }

    @Override
    public void unbind() {
        QuotesLHBFragment target = this.target;
        // A second unbind call fails here, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so this binding no longer holds the fragment once
        // unbind returns.
        this.target = null;

        target.consContent = null;
        target.loadingLayout = null;
        target.failureLayout = null;

        target.tvData = null;
        target.tvTime = null;
        target.tvBuyValue = null;
        target.tvSellValue = null;
        target.tvRateValue = null;
        target.mChart = null;


        target.tabLayout = null;
        target.viewPager = null;
        target.rLayoutData = null;


        target.sellCircleBg = null;
        target.buyCircleBg = null;
    }
}
