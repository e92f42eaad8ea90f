/*
 * Adds the left toolbar image binding on top of the base binding.
 */
package com.welnolin.futures.trade.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.welnolin.futures.R;

public class ZDFuturesLoginFragment_ViewBinding<T extends ZDFuturesLoginFragment> extends ZDFuturesLoginBaseFragment_ViewBinding<T> {

  public ZDFuturesLoginFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.ivKefu = Utils.findRequiredViewAsType(source, R.id.public_tb_iv_left, "field 'ivKefu'", ImageView.class);
  }

  @Override
  public void unbind() {
    // target is read before super.unbind clears this.target, so ivKefu can still be nulled.
    T target = this.target;
    super.unbind();

    target.ivKefu = null;
  }
}
