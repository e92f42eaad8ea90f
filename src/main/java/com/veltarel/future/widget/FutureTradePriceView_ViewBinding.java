/*
 * ButterKnife binder that fills FutureTradePriceView's three text fields from a source view and
 * clears them again on unbind.
 */
package com.veltarel.future.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.future.R;

public class FutureTradePriceView_ViewBinding implements Unbinder {
  private FutureTradePriceView target;

  @UiThread
  public FutureTradePriceView_ViewBinding(FutureTradePriceView target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view is not a TextView, naming the
    // field in the message.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FutureTradePriceView target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_price = null;
    target.tv_volume = null;
  }
}
