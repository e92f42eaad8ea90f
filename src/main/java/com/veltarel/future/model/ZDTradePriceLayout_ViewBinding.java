/*
 * Wires ZDTradePriceLayout to its two price views. The constructor looks up the sell and buy
 * views, gives each a debounced click listener that calls the layout's onClick, and fills
 * tradePriceViews with sell first and buy second, the order the layout's desc map relies on.
 * unbind detaches both listeners and clears the array.
 */
package com.veltarel.future.model;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;
import com.veltarel.future.widget.FutureTradePriceView;

public class ZDTradePriceLayout_ViewBinding implements Unbinder {
  private ZDTradePriceLayout target;

  private View viewSell1;

  private View viewBuy1;

  @UiThread
  public ZDTradePriceLayout_ViewBinding(ZDTradePriceLayout target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so both views must exist in the
    // layout.
    view = Utils.findRequiredView(source, R.id.tradePriceView_sell1, "method 'onClick'");
    viewSell1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tradePriceView_buy1, "method 'onClick'");
    viewBuy1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tradePriceViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell1, "field 'tradePriceViews'", FutureTradePriceView.class), 
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy1, "field 'tradePriceViews'", FutureTradePriceView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ZDTradePriceLayout target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tradePriceViews = null;

    viewSell1.setOnClickListener(null);
    viewSell1 = null;
    viewBuy1.setOnClickListener(null);
    viewBuy1 = null;
  }
}
