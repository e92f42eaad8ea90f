/*
 * Connects a CTPFuturesDiurnalKnotFragment to its inflated layout: the constructor finds each
 * required view under source, stores it in the matching fragment field, and gives three of them
 * debounced click listeners that all forward to the fragment's single onClick(View). Those three
 * views are also kept here so unbind() can detach their listeners. The constructor runs on the UI
 * thread once the layout exists, and unbind() may be called only once, since a second call throws.
 */
package com.veltarel.future.ui.ctp;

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

public class CTPFuturesDiurnalKnotFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled; unbind() sets it to null, which is how a repeated unbind is detected.
   */
  private CTPFuturesDiurnalKnotFragment target;

  private View networkFailureView;

  private View confirmView;

  private View leftIconView;

  @UiThread
  public CTPFuturesDiurnalKnotFragment_ViewBinding(final CTPFuturesDiurnalKnotFragment target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call fails with an exception quoting the field description if the id is
    // absent from source or the view has another type, so the layout and the fragment fields must
    // stay in step.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    // This view is both a field and a click source, so it is looked up once as a plain View, cast
    // for the field, and the same instance is kept for unbind().
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    networkFailureView = view;
    // All three listeners call the same onClick, so the fragment must tell the sources apart by
    // v.getId(); the debouncing listener drops taps that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scroll_contentView = Utils.findRequiredViewAsType(source, R.id.scroll_contentView, "field 'scroll_contentView'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_select = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'll_select'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "field 'iv_left' and method 'onClick'");
    target.iv_left = Utils.castView(view, R.id.public_tb_tv_icon1_left, "field 'iv_left'", TextView.class);
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.singleDatePickerLayout = Utils.findRequiredViewAsType(source, R.id.single_date_picker, "field 'singleDatePickerLayout'", SingleDatePickerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CTPFuturesDiurnalKnotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before resetting the fields makes a second unbind() fail at the check above
    // instead of touching views that are already null.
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

    // The listeners capture the fragment, so removing them leaves the views with no reference back
    // to it.
    networkFailureView.setOnClickListener(null);
    networkFailureView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    leftIconView.setOnClickListener(null);
    leftIconView = null;
  }
}
