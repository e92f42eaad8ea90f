/*
 * Butter Knife binding for the daily settlement fragment. The constructor looks up every annotated
 * field in the inflated layout, failing with a message naming the field when an id is missing. It
 * also wires the retry, confirm and back views to the fragment's single onClick through debouncing
 * listeners. Those three views are kept here so unbind can detach their listeners, and unbind also
 * nulls every field it assigned.
 */
package com.veltarel.future.ui;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.widget.calendar.SingleDatePickerLayout;

public class XJYFuturesDiurnalKnotFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private XJYFuturesDiurnalKnotFragment target;

  private View networkFailureView;

  private View confirmView;

  private View backView;

  @UiThread
  public XJYFuturesDiurnalKnotFragment_ViewBinding(final XJYFuturesDiurnalKnotFragment target,
      View source) {
    this.target = target;

    View view;
    // Views needed only as fields are looked up and cast in one step.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // Views that are both fields and click targets are found once, then cast with the field name
    // used in the error message.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    networkFailureView = view;
    // Debouncing drops taps that arrive before the listener re-enables clicks, so a burst of taps
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scroll_contentView = Utils.findRequiredViewAsType(source, R.id.scroll_contentView, "field 'scroll_contentView'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    // Kept so unbind can remove the listener that holds the fragment.
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_select = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'll_select'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "field 'iv_left' and method 'onClick'");
    target.iv_left = Utils.castView(view, R.id.public_tb_tv_icon1_left, "field 'iv_left'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The date picker is bound last; the fragment sets its listener in initView.
    target.singleDatePickerLayout = Utils.findRequiredViewAsType(source, R.id.single_date_picker, "field 'singleDatePickerLayout'", SingleDatePickerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XJYFuturesDiurnalKnotFragment target = this.target;
    // Clearing target first makes any later unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.loadingView = null;
    target.llyNetWork = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;
    target.scroll_contentView = null;
    target.btnConfirm = null;
    target.ll_select = null;
    target.iv_left = null;
    target.singleDatePickerLayout = null;

    // Listeners are removed from the retained views so they stop referencing the fragment.
    networkFailureView.setOnClickListener(null);
    networkFailureView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
