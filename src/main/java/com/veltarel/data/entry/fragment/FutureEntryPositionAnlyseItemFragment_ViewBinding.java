/*
 * Connects FutureEntryPositionAnlyseItemFragment to its layout by looking up the list, failure and
 * loading views by id and storing them in its fields. unbind clears those fields. This binding has
 * no click handlers.
 */
package com.veltarel.data.entry.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.data.R;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class FutureEntryPositionAnlyseItemFragment_ViewBinding implements Unbinder {
  private FutureEntryPositionAnlyseItemFragment target;

  public FutureEntryPositionAnlyseItemFragment_ViewBinding(
      FutureEntryPositionAnlyseItemFragment target, View source) {
    this.target = target;

    // A missing view or one of the wrong type throws at once, naming the field.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycleView'", PullToRefreshRecycleView.class);
    target.failureLayout = Utils.findRequiredViewAsType(source, R.id.faillayout, "field 'failureLayout'", NetworkFailureLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    FutureEntryPositionAnlyseItemFragment target = this.target;
    // Calling unbind twice throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its layout is gone.
    target.recycleView = null;
    target.failureLayout = null;
    target.loadingLayout = null;
  }
}
