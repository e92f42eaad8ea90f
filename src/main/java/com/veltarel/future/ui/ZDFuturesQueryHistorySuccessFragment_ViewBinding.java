/*
 * Binds the fragment's list view and date picker from the inflated view, failing if either id is
 * missing, and nulls both fields on unbind.
 */
package com.veltarel.future.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.veltarel.finance.view.CustomListView;
import org.veltarel.finance.view.DatePickerLayout;

public class ZDFuturesQueryHistorySuccessFragment_ViewBinding implements Unbinder {
  private ZDFuturesQueryHistorySuccessFragment target;

  @UiThread
  public ZDFuturesQueryHistorySuccessFragment_ViewBinding(ZDFuturesQueryHistorySuccessFragment target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
    target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZDFuturesQueryHistorySuccessFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.datePickerLayout = null;
  }
}
