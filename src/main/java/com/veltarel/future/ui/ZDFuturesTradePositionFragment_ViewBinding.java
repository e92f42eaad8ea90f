/*
 * Binds the fragment's list, loading layout and parent layout fields from the inflated root view,
 * and clears them again on unbind. Other code in the fragment treats the null loading layout left
 * by unbind as a sign that the view is gone.
 */
package com.veltarel.future.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;

public class ZDFuturesTradePositionFragment_ViewBinding implements Unbinder {
  private ZDFuturesTradePositionFragment target;

  @UiThread
  public ZDFuturesTradePositionFragment_ViewBinding(ZDFuturesTradePositionFragment target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mRlParentl = Utils.findRequiredViewAsType(source, R.id.rl_position_parent, "field 'mRlParentl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZDFuturesTradePositionFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mRlParentl = null;
  }
}
