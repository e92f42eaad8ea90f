/*
 * Binds and releases the fragment's list view. The constructor finds the contentView view in
 * source and stores it, typed as CustomListView, in the fragment's listView field. unbind clears
 * both that field and its own target, so a second call throws IllegalStateException.
 */
package com.veltarel.future.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.veltarel.finance.view.CustomListView;

public class ZDFuturesQueryTodaySuccessFragment_ViewBinding implements Unbinder {
  private ZDFuturesQueryTodaySuccessFragment target;

  @UiThread
  public ZDFuturesQueryTodaySuccessFragment_ViewBinding(ZDFuturesQueryTodaySuccessFragment target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZDFuturesQueryTodaySuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
