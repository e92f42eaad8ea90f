/*
 * Connects ZDFuturesTradePositionFragment to its layout: the constructor finds the recycler view
 * and loading layout by id and stores them in the fragment's fields, failing if either is missing
 * or of another type. unbind clears both fields and the target, and the fragment's null checks on
 * mLoadingLayout rely on this to detect unbound views.
 */
package com.welnolin.futures.trade.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.loading.LoadingLayout;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;

public class ZDFuturesTradePositionFragment_ViewBinding<T extends ZDFuturesTradePositionFragment> implements Unbinder {

    protected T target;

    public ZDFuturesTradePositionFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mLoadingLayout = null;

        this.target = null;
    }
}
