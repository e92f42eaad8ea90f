/*
 * Binds the position-operation fragment's layout. The constructor looks up eighteen views by id
 * into the fragment's fields, including chart, loading and price widgets, and attaches debouncing
 * listeners to two more views that forward clicks to the fragment's onClick(View). Those two
 * clickable views are kept here so that unbind can detach their listeners. unbind then nulls every
 * field and the target, and it throws if called again.
 */
package com.welnolin.futures.trade.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;
import com.welnolin.futures.trade.widget.ZDTradePriceLayout;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;

import org.veltarel.finance.view.TabTradeButton;
import org.veltarel.finance.view.loading.LoadingLayout;

/**
 * target is non-null from construction until unbind and guards against a second unbind.
 */
public class ZDFuturesTradeOperatePositionFragment_ViewBinding<T extends ZDFuturesTradeOperatePositionFragment> implements Unbinder {
    protected T target;
    /**
     * Held only so that unbind can remove listeners that capture the fragment.
     */
    private View closePositionView;
    private View networkFailureButton;

    public ZDFuturesTradeOperatePositionFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.segmentButton = Utils.findRequiredViewAsType(source, R.id.trade_segment_button, "field 'segmentButton'", TabTradeButton.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.mPointView = Utils.findRequiredViewAsType(source, R.id.point_view, "field 'mPointView'", PointView.class);
        target.mCandleStickChart = Utils.findRequiredViewAsType(source, R.id.candle_stick_chart, "field 'mCandleStickChart'", CandleStickChart.class);
        target.mStarViews = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'mStarViews'", StarViews.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.mLlNetFailed = Utils.findRequiredViewAsType(source, R.id.lly_time_network_failure, "field 'mLlNetFailed'", LinearLayout.class);
        target.mViewPagerLoadingLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_loading, "field 'mViewPagerLoadingLayout'", LoadingLayout.class);
        target.zdTradePriceLayout = Utils.findRequiredViewAsType(source, R.id.zdTradePriceLayout, "field 'zdTradePriceLayout'", ZDTradePriceLayout.class);
        target.rvTradeRecordList = Utils.findRequiredViewAsType(source, R.id.rv_trade_record, "field 'rvTradeRecordList'", ListView.class);
        // mRoot is taken as a plain View, so no type check or cast applies; every other lookup
        // here also verifies the class and throws on a mismatch or a missing id.
        target.mRoot = Utils.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
        target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNewPrice'", TextView.class);
        target.tvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tvAveragePrice'", TextView.class);
        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvTotalAmount'", TextView.class);
        target.tvAvaliableAmount = Utils.findRequiredViewAsType(source, R.id.tv_avaliable_amount, "field 'tvAvaliableAmount'", TextView.class);
        // The close-position and network-retry views have no fragment field; their only binding is
        // the click listener, and both feed the same onClick, which must tell them apart by the
        // view id.
        View closePositionView = Utils.findRequiredView(source, R.id.iv_close_position, "method 'onClick'");
        this.closePositionView = closePositionView;
        closePositionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View networkFailureButton = Utils.findRequiredView(source, R.id.btn_time_network_failure, "method 'onClick'");
        this.networkFailureButton = networkFailureButton;
        networkFailureButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local so the null check and the clearing use one snapshot; null means the
        // bindings were already cleared.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling these lets the fragment release the view tree.
        target.segmentButton = null;
        target.pager = null;
        target.mPointView = null;
        target.mCandleStickChart = null;
        target.mStarViews = null;
        target.mLoadingLayout = null;
        target.mLlNetFailed = null;
        target.mViewPagerLoadingLayout = null;
        target.zdTradePriceLayout = null;
        target.rvTradeRecordList = null;
        target.mRoot = null;
        target.tvType = null;
        target.tvGoods = null;
        target.tvIncome = null;
        target.tvNewPrice = null;
        target.tvAveragePrice = null;
        target.tvTotalAmount = null;
        target.tvAvaliableAmount = null;

        // Listeners are removed before the references are dropped, so the views stop holding the
        // fragment through the captured target.
        this.closePositionView.setOnClickListener(null);
        this.closePositionView = null;
        this.networkFailureButton.setOnClickListener(null);
        this.networkFailureButton = null;

        // Cleared last, so any later unbind call throws.
        this.target = null;
    }
}
