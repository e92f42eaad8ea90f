/*
 * Extends the base login binding with the back-icon field and clears that field after the base
 * unbind runs.
 */
package com.welnolin.futures.trade.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.welnolin.futures.R;

public class ZDFuturesFullLoginFragment_ViewBinding<T extends ZDFuturesFullLoginFragment>
        extends ZDFuturesLoginBaseFragment_ViewBinding<T> {
  public ZDFuturesFullLoginFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.public_tb_iv_left, "field 'ivLeft'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    // target is read before super.unbind clears this.target, so ivLeft can still be set to null
    // afterwards.
    super.unbind();

    target.ivLeft = null;
  }
}
