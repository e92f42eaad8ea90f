/*
 * Binds the position fragment's views. The constructor finds the recycler view, the loading layout
 * and the parent layout in the inflated root view and stores them in the fragment's fields, and
 * unbind clears those fields again. It must run on the UI thread, and unbind works only once per
 * binding.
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

public class XJYFuturesTradePositionFragment_ViewBinding implements Unbinder {
  private XJYFuturesTradePositionFragment target;

  @UiThread
  public XJYFuturesTradePositionFragment_ViewBinding(XJYFuturesTradePositionFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view is of
    // another class; the quoted field name goes into that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mRlParentl = Utils.findRequiredViewAsType(source, R.id.rl_position_parent, "field 'mRlParentl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XJYFuturesTradePositionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is nulled before the fields are cleared, so a repeated unbind hits the
    // check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mRlParentl = null;
  }
}
