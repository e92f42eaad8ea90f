/*
 * Attaches debouncing click listeners for the market page's service and search icons, both
 * forwarding to the fragment's onClick, and detaches them on unbind. The two views are kept only
 * for that detach; a second unbind throws because the target is already null.
 */
package com.veltarel.futurehome.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.futurehome.R;

public class FutureMarketFragment_ViewBinding implements Unbinder {
  private FutureMarketFragment target;

  private View serviceView;

  private View searchView;

  public FutureMarketFragment_ViewBinding(final FutureMarketFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_quotes_service, "method 'onClick'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_quotes_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FutureMarketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only listeners are cleared, since no fragment fields are bound here.
    serviceView.setOnClickListener(null);
    serviceView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
