/*
 * Connects the fragment's annotated view fields to the inflated layout and sends clicks from the
 * date selector and the retry button to target.click through debouncing listeners. The constructor
 * must run with the inflated root before the fragment uses those fields. unbind nulls them and
 * detaches the listeners, and it may run only once.
 */
package com.welnolin.futures.trade.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.CustomListView;
import org.veltarel.finance.view.loading.LoadingLayout;

/**
 * 历史委托查询支持代码
 */
public class QueryHistoryDelegateFragment_ViewBinding<T extends QueryHistoryDelegateFragment> implements Unbinder {
    protected T target;

    private View dateSelectView;
    private View retryView;

    public QueryHistoryDelegateFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the view is missing or of another type; the quoted text
        // names the field in that error.
        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.tv_startTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_startTime'", TextView.class);
        target.tv_endTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_endTime'", TextView.class);

        dateSelectView = Utils.findRequiredView(source, R.id.ll_select, "method 'click'");
        // DebouncingOnClickListener ignores rapid repeat clicks, so one tap cannot open two
        // pickers or start two retries.
        dateSelectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        retryView = Utils.findRequiredView(source, R.id.btn_network_failure, "method 'click'");
        retryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listView = null;
        target.loadingView = null;
        target.llyNetWork = null;
        target.tv_startTime = null;
        target.tv_endTime = null;

        // The listeners are removed so the views no longer hold the fragment after unbinding.
        dateSelectView.setOnClickListener(null);
        dateSelectView = null;
        retryView.setOnClickListener(null);
        retryView = null;
        this.target = null;
    }
}
