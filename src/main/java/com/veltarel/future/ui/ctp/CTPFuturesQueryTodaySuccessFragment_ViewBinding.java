/*
 * Connects a CTPFuturesQueryTodaySuccessFragment to its layout: the constructor stores the list
 * found under id contentView in the fragment and routes debounced taps on the toolbar's left icon
 * to click(View). unbind() clears both and throws if it is called a second time.
 */
package com.veltarel.future.ui.ctp;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.veltarel.finance.view.CustomListView;

public class CTPFuturesQueryTodaySuccessFragment_ViewBinding implements Unbinder {
  private CTPFuturesQueryTodaySuccessFragment target;

  private View leftIconView;

  @UiThread
  public CTPFuturesQueryTodaySuccessFragment_ViewBinding(
      final CTPFuturesQueryTodaySuccessFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    // Kept so unbind() can detach the listener, which holds a reference to the fragment.
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CTPFuturesQueryTodaySuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    leftIconView.setOnClickListener(null);
    leftIconView = null;
  }
}
