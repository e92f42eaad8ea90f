/*
 * Butter Knife binding that fills the fragment's grid and first-tile fields from the inflated view
 * and sets them back to null on unbind.
 */
package com.welnolin.futures.quotes.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

public class QuotesCustomLableFragment_ViewBinding implements Unbinder {
  private QuotesCustomLableFragment target;

  @UiThread
  public QuotesCustomLableFragment_ViewBinding(QuotesCustomLableFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type.
    target.recyclerViewUp = Utils.findRequiredViewAsType(source, R.id.rv_grid, "field 'recyclerViewUp'", RecyclerView.class);
    target.firstItem = Utils.findRequiredViewAsType(source, R.id.first_item, "field 'firstItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotesCustomLableFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewUp = null;
    target.firstItem = null;
  }
}
