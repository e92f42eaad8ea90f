/*
 * ButterKnife binding for BaseTradePositionFragment. The constructor looks up the recycler view,
 * loading layout and parent layout in the inflated view and stores them in the fragment's fields.
 * unbind() sets those fields back to null and forgets the target, so a second call throws.
 */
package org.veltarel.tradeservice.base;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.tradeservice.R;

public class BaseTradePositionFragment_ViewBinding implements Unbinder {
  private BaseTradePositionFragment target;

  @UiThread
  public BaseTradePositionFragment_ViewBinding(BaseTradePositionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must contain all three ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.rl_position_parent, "field 'mParentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTradePositionFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mParentLayout = null;
  }
}
