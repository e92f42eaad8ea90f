/*
 * Butter Knife binding for the today-trades fragment. The constructor assigns listView from the
 * inflated layout and routes taps on the toolbar back control to click through a debouncing
 * listener; unbind reverses both.
 */
package com.veltarel.future.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.veltarel.finance.view.CustomListView;

public class XJYFutureQueryTodaySuccessFragment_ViewBinding implements Unbinder {
  private XJYFutureQueryTodaySuccessFragment target;

  private View backView;

  @UiThread
  public XJYFutureQueryTodaySuccessFragment_ViewBinding(
      final XJYFutureQueryTodaySuccessFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XJYFutureQueryTodaySuccessFragment target = this.target;
    // A second unbind fails here because the first one nulls target. The back view's listener is
    // also detached so it no longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
