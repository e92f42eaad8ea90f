/*
 * Connects a QueryHistorySuccessFragment to its inflated layout. The constructor finds the list,
 * the loading view, the network-failure panel and both range text views by id, and writes them
 * into the fragment's fields. It then forwards taps on the range selector and the retry button to
 * the fragment's click method through debounced listeners. Utils.findRequiredView fails when an id
 * is missing from the source view. unbind undoes all of this and may run only once.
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

public class QueryHistorySuccessFragment_ViewBinding<T extends QueryHistorySuccessFragment> implements Unbinder {
    protected T target;

    /**
     * Held so that unbind can detach the click listeners.
     */
    private View viewLlSelect;
    private View viewBtnNetworkFailure;

    public QueryHistorySuccessFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.tv_startTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_startTime'", TextView.class);
        target.tv_endTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_endTime'", TextView.class);

        viewLlSelect = Utils.findRequiredView(source, R.id.ll_select, "method 'click'");
        viewLlSelect.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        viewBtnNetworkFailure = Utils.findRequiredView(source, R.id.btn_network_failure, "method 'click'");
        viewBtnNetworkFailure.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Clears the fragment's view references so they no longer point into the detached layout.
        target.listView = null;
        target.loadingView = null;
        target.llyNetWork = null;
        target.tv_startTime = null;
        target.tv_endTime = null;

        viewLlSelect.setOnClickListener(null);
        viewLlSelect = null;
        viewBtnNetworkFailure.setOnClickListener(null);
        viewBtnNetworkFailure = null;

        this.target = null;
    }
}
