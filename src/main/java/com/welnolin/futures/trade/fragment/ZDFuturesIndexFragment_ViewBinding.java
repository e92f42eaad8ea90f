/*
 * Connects a ZDFuturesIndexFragment's open-account row, full-login row and banner image to views
 * of its inflated layout. Each row is stored on the fragment and also sends taps to its onClick
 * through a debouncing listener. unbind nulls the fields, removes both listeners and clears the
 * target, so a second call throws.
 */
package com.welnolin.futures.trade.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

public class ZDFuturesIndexFragment_ViewBinding<T extends ZDFuturesIndexFragment> implements Unbinder {
  protected T target;

  private View viewRlToOpen;

  private View viewLinTologin;

  public ZDFuturesIndexFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the listener. castView checks that the view is a
    // RelativeLayout before it is stored.
    view = Utils.findRequiredView(source, R.id.rl_to_open, "field 'tvOpenAcctount' and method 'onClick'");
    target.tvOpenAcctount = Utils.castView(view, R.id.rl_to_open, "field 'tvOpenAcctount'", RelativeLayout.class);
    viewRlToOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_tologin, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.lin_tologin, "field 'tvLogin'", LinearLayout.class);
    viewLinTologin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivTrasfer = Utils.findRequiredViewAsType(source, R.id.iv_trasfer, "field 'ivTrasfer'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvOpenAcctount = null;
    target.tvLogin = null;
    target.ivTrasfer = null;

    // Removing the listeners lets the anonymous listeners, which capture target, be released along
    // with the views.
    viewRlToOpen.setOnClickListener(null);
    viewRlToOpen = null;
    viewLinTologin.setOnClickListener(null);
    viewLinTologin = null;

    this.target = null;
  }
}
