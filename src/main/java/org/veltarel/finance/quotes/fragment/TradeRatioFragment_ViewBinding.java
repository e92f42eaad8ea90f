/*
 * Binds the five view fields of a TradeRatioFragment from a root view by resource id, and clears
 * them again on unbind.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.quotes.R;

public class TradeRatioFragment_ViewBinding implements Unbinder {
  private TradeRatioFragment target;

  public TradeRatioFragment_ViewBinding(TradeRatioFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the view is missing or has another type; the quoted field name
    // appears in that error.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycleView'", PullToRefreshRecycleView.class);
    target.llyNetworkfail = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetworkfail'", LinearLayout.class);
    target.tvNetworkfial = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetworkfial'", TextView.class);
    target.ttvNetworkfail = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ttvNetworkfail'", ImageView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
  }

  @Override
  public void unbind() {
    TradeRatioFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are null, loadData in the fragment sees llyNetworkfail as null and returns
    // early, so no request runs without views.
    target.recycleView = null;
    target.llyNetworkfail = null;
    target.tvNetworkfial = null;
    target.ttvNetworkfail = null;
    target.btnNetWork = null;
  }
}
