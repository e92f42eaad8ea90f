/*
 * Binds a trade-position fragment's fields and click handlers to views inside an already-inflated
 * layout, and releases them later. The constructor looks up each required view by id in `source`,
 * casts it and stores it in the fragment's fields. It gives the close-position button and the
 * network-failure retry button debounced click listeners that call the fragment's `onClick`.
 * `unbind` reverses this exactly once: it clears every field and listener it set, and a second
 * call throws.
 */
package org.veltarel.tradeservice.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.WrapContentHeightViewPager;
import org.veltarel.tradeservice.R;
import org.veltarel.tradeservice.widget.VolPercentView;

public class BaseTradeOperatePositionFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until `unbind`; a null value means the bindings were already
     * cleared.
     */
    private BaseTradeOperatePositionFragment target;

    /**
     * Kept only so that `unbind` can remove the click listener from this view.
     */
    private View closePositionView;
    private View netFailureRetryView;

    @UiThread
    public BaseTradeOperatePositionFragment_ViewBinding(final BaseTradeOperatePositionFragment target, View source) {
        this.target = target;

        View view;
        // `findRequiredViewAsType` throws if the id is absent or the view has another type; the
        // quoted field name goes into that error message.
        target.segmentButton = Utils.findRequiredViewAsType(source, R.id.trade_segment_button, "field 'segmentButton'", GKDTabLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", WrapContentHeightViewPager.class);
        target.mVolPercentView = Utils.findRequiredViewAsType(source, R.id.vol_percent_view, "field 'mVolPercentView'", VolPercentView.class);
        target.mPointView = Utils.findRequiredViewAsType(source, R.id.point_view, "field 'mPointView'", PointView.class);
        target.mCandleStickChart = Utils.findRequiredViewAsType(source, R.id.candle_stick_chart, "field 'mCandleStickChart'", CandleStickChart.class);
        target.mStarViews = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'mStarViews'", StarViews.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.mLlNetFailed = Utils.findRequiredViewAsType(source, R.id.lly_time_network_failure, "field 'mLlNetFailed'", LinearLayout.class);
        target.mViewPagerLoadingLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_loading, "field 'mViewPagerLoadingLayout'", LoadingLayout.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
        target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNewPrice'", TextView.class);
        target.tvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tvAveragePrice'", TextView.class);
        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvTotalAmount'", TextView.class);
        target.tvAvailableAmount = Utils.findRequiredViewAsType(source, R.id.tv_avaliable_amount, "field 'tvAvailableAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close_position, "method 'onClick'");
        closePositionView = view;
        // A debouncing listener ignores taps that arrive while an earlier click is still pending,
        // so quick repeated taps on close-position do not reach `onClick` several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both buttons share the fragment's single `onClick`, which must tell them apart
                // by view id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_time_network_failure, "method 'onClick'");
        netFailureRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseTradeOperatePositionFragment target = this.target;
        // Guards against a second `unbind`, since the fields and listener views below would
        // already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.segmentButton = null;
        target.pager = null;
        target.mVolPercentView = null;
        target.mPointView = null;
        target.mCandleStickChart = null;
        target.mStarViews = null;
        target.mLoadingLayout = null;
        target.mLlNetFailed = null;
        target.mViewPagerLoadingLayout = null;
        target.tvType = null;
        target.tvGoods = null;
        target.tvIncome = null;
        target.tvNewPrice = null;
        target.tvAveragePrice = null;
        target.tvTotalAmount = null;
        target.tvAvailableAmount = null;

        // Removing the listeners drops the anonymous classes' captured reference to the fragment,
        // so the views no longer keep it reachable.
        closePositionView.setOnClickListener(null);
        closePositionView = null;
        netFailureRetryView.setOnClickListener(null);
        netFailureRetryView = null;
    }
}
