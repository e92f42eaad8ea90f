/*
 * Connects a ZDTradePriceLayout to its two price views. The constructor routes clicks on either
 * view to the target's onClick and fills tradePriceViews. unbind detaches the listeners and clears
 * the references.
 */
package com.welnolin.futures.trade.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.trade.widget.TradePriceView;

public class ZDTradePriceLayout_ViewBinding implements Unbinder {
  private ZDTradePriceLayout target;

  private View sell1View;
  private View buy1View;

  @UiThread
  public ZDTradePriceLayout_ViewBinding(final ZDTradePriceLayout target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from source; the quoted text names the member
    // in that error.
    sell1View = Utils.findRequiredView(source, R.id.tradePriceView_sell1, "method 'onClick'");
    sell1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    buy1View = Utils.findRequiredView(source, R.id.tradePriceView_buy1, "method 'onClick'");
    buy1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The array order, sell one then buy one, is what the indexes stored in indexByDesc refer to.
    target.tradePriceViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_sell1, "field 'tradePriceViews'", TradePriceView.class), 
        Utils.findRequiredViewAsType(source, R.id.tradePriceView_buy1, "field 'tradePriceViews'", TradePriceView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ZDTradePriceLayout target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tradePriceViews = null;

    sell1View.setOnClickListener(null);
    sell1View = null;
    buy1View.setOnClickListener(null);
    buy1View = null;
  }
}
