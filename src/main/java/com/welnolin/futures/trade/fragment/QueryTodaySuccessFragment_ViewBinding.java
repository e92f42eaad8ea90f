/*
 * Connects a QueryTodaySuccessFragment to its layout. The constructor writes the list, the loading
 * view and the network-failure panel into the fragment's fields, and routes debounced taps on the
 * retry button to its click method. unbind clears those fields and the listener, and throws if it
 * runs twice.
 */
package com.welnolin.futures.trade.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.CustomListView;
import org.veltarel.finance.view.loading.LoadingLayout;

public class QueryTodaySuccessFragment_ViewBinding<T extends QueryTodaySuccessFragment> implements Unbinder {
    protected T target;

    /**
     * Held so that unbind can remove the retry listener.
     */
    private View viewBtnNetworkFailure;

    public QueryTodaySuccessFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);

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
        // The first unbind sets target to null at its end, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.listView = null;
        target.loadingView = null;
        target.llyNetWork = null;

        viewBtnNetworkFailure.setOnClickListener(null);
        viewBtnNetworkFailure = null;

        this.target = null;
    }
}
