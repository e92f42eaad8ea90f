/*
 * Looks up the fragment's list, date picker and network-failure and loading panel views in an
 * inflated layout and stores them in the fragment's package-visible fields. It also sends taps on
 * the toolbar's left icon to the fragment's click method. The constructor must run on the UI
 * thread once the layout exists. unbind then nulls each field it set and detaches that listener,
 * and a second unbind throws.
 */
package com.veltarel.future.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.veltarel.finance.view.CustomListView;
import org.veltarel.finance.view.DatePickerLayout;

public class ZDFuturesTransferHistoryQueryFragment_ViewBinding implements Unbinder {
  private ZDFuturesTransferHistoryQueryFragment target;

  /**
   * Kept only so unbind can remove the click listener, whose anonymous class holds a reference to
   * the target.
   */
  private View viewIconLeft;

  @UiThread
  public ZDFuturesTransferHistoryQueryFragment_ViewBinding(
      final ZDFuturesTransferHistoryQueryFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // naming the field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
    target.datePickerLayout = Utils.findRequiredViewAsType(source, R.id.datePickerLayout, "field 'datePickerLayout'", DatePickerLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    viewIconLeft = view;
    // The debouncing listener drops repeated taps that arrive in quick succession before calling
    // through to the fragment.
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
    ZDFuturesTransferHistoryQueryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the null check above makes any later unbind call fail at once.
    this.target = null;

    target.listView = null;
    target.datePickerLayout = null;
    target.llyNetWork = null;
    target.llyloading = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;

    viewIconLeft.setOnClickListener(null);
    viewIconLeft = null;
  }
}
