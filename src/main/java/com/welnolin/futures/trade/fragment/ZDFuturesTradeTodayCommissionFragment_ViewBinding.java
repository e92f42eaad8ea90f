/*
 * Finds the four views of the today-orders layout by id and assigns each one to its field on the
 * fragment. A required view that is missing or of the wrong type causes a failure whose message
 * names the field. unbind sets those fields and the stored target to null.
 */
package com.welnolin.futures.trade.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.loading.LoadingLayout;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;

public class ZDFuturesTradeTodayCommissionFragment_ViewBinding<T extends ZDFuturesTradeTodayCommissionFragment> implements Unbinder {
  protected T target;

  public ZDFuturesTradeTodayCommissionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLlHead = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'mLlHead'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingView'", LoadingLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_today_parent, "field 'mRlParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRecyclerView = null;
    target.mLlHead = null;
    target.mLoadingView = null;
    target.mRlParent = null;

    this.target = null;
  }
}
