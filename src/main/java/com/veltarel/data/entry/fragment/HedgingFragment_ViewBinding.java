/*
 * Butter Knife binding for the hedging screen. The constructor looks up each required view by id
 * in the fragment's root view, casts it to the class given and stores it in a fragment field. It
 * also routes taps on the select view to the fragment's onClick. unbind reverses all of this in
 * one pass. It nulls every field and then detaches that one click listener through a separately
 * kept reference.
 */
package com.veltarel.data.entry.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnobex.corechart.charts.GCommonChart;
import com.veltarel.data.R;
import com.veltarel.data.entry.widget.CircleSetIndicatorView;
import com.veltarel.data.entry.widget.HedgingTypeView;

import org.ellalix.widget.FlowLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.pulltorefresh.PullToRefreshNestedScrollView;

public class HedgingFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind so it can clear the fragment's fields. A null value marks the binding as
     * spent.
     */
    private HedgingFragment target;
    /**
     * Kept apart from the fragment's viewSelect field so that unbind can still reach the view to
     * detach its listener after that field has been nulled.
     */
    private View selectView;

    /**
     * Runs once against the fragment's root view. Every lookup is required, so a missing id or a
     * view of another class throws and the binding is never completed.
     */
    public HedgingFragment_ViewBinding(final HedgingFragment hedgingFragment, View view) {
        this.target = hedgingFragment;
        hedgingFragment.titleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        // The same view serves as both a field and a click source, so it is fetched once with
        // findRequiredView and used for both.
        View findRequiredView = Utils.findRequiredView(view, R.id.view_select, "field 'viewSelect' and method 'onClick'");
        hedgingFragment.viewSelect = findRequiredView;
        this.selectView = findRequiredView;
        // Taps reach the fragment's onClick with the tapped view. The debouncing base class
        // ignores further taps until the main thread runs the reset it posted after the previous
        // tap.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                hedgingFragment.onClick(view2);
            }
        });
        // Despite its name, rvTabList is typed HedgingTypeView, not RecyclerView; the cast follows
        // the class passed in.
        hedgingFragment.rvTabList = Utils.findRequiredViewAsType(view, R.id.rv_tab_list, "field 'rvTabList'", HedgingTypeView.class);
        hedgingFragment.tvTypeName = Utils.findRequiredViewAsType(view, R.id.tv_type, "field 'tvTypeName'", TextView.class);
        // Field names do not follow the ids here: llData is the LinearLayout with id rLayout_data.
        hedgingFragment.llData = Utils.findRequiredViewAsType(view, R.id.rLayout_data, "field 'llData'", LinearLayout.class);
        hedgingFragment.tvData = Utils.findRequiredViewAsType(view, R.id.tv_data, "field 'tvData'", TextView.class);
        // tvTypeMany is bound to tv_buy_value and tvTypeEmpty to tv_sell_value, so "many" pairs
        // with buy and "empty" with sell.
        hedgingFragment.tvTypeMany = Utils.findRequiredViewAsType(view, R.id.tv_buy_value, "field 'tvTypeMany'", TextView.class);
        hedgingFragment.tvTypeEmpty = Utils.findRequiredViewAsType(view, R.id.tv_sell_value, "field 'tvTypeEmpty'", TextView.class);
        hedgingFragment.tv_time_content = Utils.findRequiredViewAsType(view, R.id.tv_time_content, "field 'tv_time_content'", TextView.class);
        // tvTypeValue reads the view with id tv_rate_value.
        hedgingFragment.tvTypeValue = Utils.findRequiredViewAsType(view, R.id.tv_rate_value, "field 'tvTypeValue'", TextView.class);
        // The chart comes from the charting library's GCommonChart, and the view declared in the
        // layout must be of that class or the lookup throws.
        hedgingFragment.gCommonChart = Utils.findRequiredViewAsType(view, R.id.mChart, "field 'gCommonChart'", GCommonChart.class);
        hedgingFragment.tvValueTips = Utils.findRequiredViewAsType(view, R.id.tv_value_tips, "field 'tvValueTips'", TextView.class);
        hedgingFragment.tvFutureTypeOne = Utils.findRequiredViewAsType(view, R.id.tv_future_type1, "field 'tvFutureTypeOne'", TextView.class);
        hedgingFragment.tvFutureTypetwo = Utils.findRequiredViewAsType(view, R.id.tv_future_type2, "field 'tvFutureTypetwo'", TextView.class);
        hedgingFragment.rvFutureData = Utils.findRequiredViewAsType(view, R.id.rv_future_data, "field 'rvFutureData'", RecyclerView.class);
        // Status views: a LoadingLayout, a NestedNetworkFailureLayout and a pull-to-refresh scroll
        // view, each required like the rest.
        hedgingFragment.loadingLayout = Utils.findRequiredViewAsType(view, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
        hedgingFragment.errorStatus = Utils.findRequiredViewAsType(view, R.id.error_status, "field 'errorStatus'", NestedNetworkFailureLayout.class);
        hedgingFragment.tvHedgingName = Utils.findRequiredViewAsType(view, R.id.tv_hedging_name, "field 'tvHedgingName'", TextView.class);
        hedgingFragment.prnsv = Utils.findRequiredViewAsType(view, R.id.prnsv, "field 'prnsv'", PullToRefreshNestedScrollView.class);
        // sellBg and buyBg share the CircleSetIndicatorView class but bind to separate ids,
        // sell_circle_bg and buy_circle_bg.
        hedgingFragment.sellBg = Utils.findRequiredViewAsType(view, R.id.sell_circle_bg, "field 'sellBg'", CircleSetIndicatorView.class);
        hedgingFragment.buyBg = Utils.findRequiredViewAsType(view, R.id.buy_circle_bg, "field 'buyBg'", CircleSetIndicatorView.class);
        hedgingFragment.tv_future_name = Utils.findRequiredViewAsType(view, R.id.tv_future_name, "field 'tv_future_name'", TextView.class);
        hedgingFragment.tv_future_type_value = Utils.findRequiredViewAsType(view, R.id.tv_future_type_value, "field 'tv_future_type_value'", TextView.class);
        hedgingFragment.tv_bottom_tips = Utils.findRequiredViewAsType(view, R.id.tv_bottom_tips, "field 'tv_bottom_tips'", TextView.class);
        hedgingFragment.clBottomContent = Utils.findRequiredViewAsType(view, R.id.cl_bottom_content, "field 'clBottomContent'", ConstraintLayout.class);
        // ll_buy is a FlowLayout, not a LinearLayout, despite its prefix.
        hedgingFragment.ll_buy = Utils.findRequiredViewAsType(view, R.id.ll_buy, "field 'll_buy'", FlowLayout.class);
        hedgingFragment.tvTimeTitle = Utils.findRequiredViewAsType(view, R.id.tv_time_title, "field 'tvTimeTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws, because the first call clears target.
        HedgingFragment hedgingFragment = this.target;
        if (hedgingFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling every field drops the fragment's references to the old view tree, and any code
        // that reads these fields afterwards sees null.
        hedgingFragment.titleBar = null;
        hedgingFragment.viewSelect = null;
        hedgingFragment.rvTabList = null;
        hedgingFragment.tvTypeName = null;
        hedgingFragment.llData = null;
        hedgingFragment.tvData = null;
        hedgingFragment.tvTypeMany = null;
        hedgingFragment.tvTypeEmpty = null;
        hedgingFragment.tv_time_content = null;
        hedgingFragment.tvTypeValue = null;
        hedgingFragment.gCommonChart = null;
        hedgingFragment.tvValueTips = null;
        hedgingFragment.tvFutureTypeOne = null;
        hedgingFragment.tvFutureTypetwo = null;
        hedgingFragment.rvFutureData = null;
        hedgingFragment.loadingLayout = null;
        hedgingFragment.errorStatus = null;
        hedgingFragment.tvHedgingName = null;
        hedgingFragment.prnsv = null;
        hedgingFragment.sellBg = null;
        hedgingFragment.buyBg = null;
        hedgingFragment.tv_future_name = null;
        hedgingFragment.tv_future_type_value = null;
        hedgingFragment.tv_bottom_tips = null;
        hedgingFragment.clBottomContent = null;
        hedgingFragment.ll_buy = null;
        hedgingFragment.tvTimeTitle = null;
        // The listener is removed last, through the kept reference, because the fragment's
        // viewSelect is already null by this point. Removing it breaks the view's link back to the
        // fragment through the anonymous listener.
        this.selectView.setOnClickListener(null);
        this.selectView = null;
    }
}
