/*
 * ButterKnife binding for BaseTradeTodayEntrustFragment. The constructor finds the recycler view,
 * header layout, loading view and parent layout in the inflated view and assigns them to the
 * fragment. unbind() clears those four fields and drops the target, and a second unbind throws.
 */
package org.veltarel.tradeservice.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.tradeservice.R;

public class BaseTradeTodayEntrustFragment_ViewBinding implements Unbinder {
  private BaseTradeTodayEntrustFragment target;

  @UiThread
  public BaseTradeTodayEntrustFragment_ViewBinding(BaseTradeTodayEntrustFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so the layout must
    // contain all four ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLlHead = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mLlHead'", LinearLayout.class);
    // mLoadingView is package-private in the fragment, so this class must stay in the same
    // package.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingView'", LoadingLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_today_parent, "field 'mRlParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTradeTodayEntrustFragment target = this.target;
    // Stops a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLlHead = null;
    target.mLoadingView = null;
    target.mRlParent = null;
  }
}
