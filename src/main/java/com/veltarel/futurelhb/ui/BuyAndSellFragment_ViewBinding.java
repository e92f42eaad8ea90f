/*
 * Butter Knife binding that looks up the PositionListView by id into the fragment when constructed
 * and sets it back to null on unbind.
 */
package com.veltarel.futurelhb.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.futurelhb.R;
import com.veltarel.futurelhb.widget.PositionListView;

public class BuyAndSellFragment_ViewBinding implements Unbinder {
  private BuyAndSellFragment target;

  public BuyAndSellFragment_ViewBinding(BuyAndSellFragment target, View source) {
    this.target = target;

    target.llBuyAndSell = Utils.findRequiredViewAsType(source, R.id.ll_buy_and_sell, "field 'llBuyAndSell'", PositionListView.class);
  }

  @Override
  public void unbind() {
    BuyAndSellFragment target = this.target;
    // A second unbind throws, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBuyAndSell = null;
  }
}
