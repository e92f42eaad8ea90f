/*
 * Binds the today-commission fragment's four views from the inflated root into its fields and
 * clears them in unbind. A second unbind throws, because the stored target is nulled first.
 */
package com.veltarel.future.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;

public class XJYFuturesTradeTodayCommissionFragment_ViewBinding implements Unbinder {
  private XJYFuturesTradeTodayCommissionFragment target;

  @UiThread
  public XJYFuturesTradeTodayCommissionFragment_ViewBinding(
      XJYFuturesTradeTodayCommissionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // class, so a layout that drops one of these ids fails here at binding time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLlHead = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mLlHead'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingView'", LoadingLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_today_parent, "field 'mRlParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XJYFuturesTradeTodayCommissionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed views.
    target.mRecyclerView = null;
    target.mLlHead = null;
    target.mLoadingView = null;
    target.mRlParent = null;
  }
}
