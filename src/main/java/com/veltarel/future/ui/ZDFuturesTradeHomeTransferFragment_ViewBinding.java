/*
 * Binds ZDFuturesTradeHomeTransferFragment's views by ID into its fields and, through Butter
 * Knife, forwards taps on the retry button, the back icon and the right toolbar item to its
 * click(View) method. The constructor fills the fields and keeps the three clickable views in this
 * object's own fields; unbind() nulls the fields, removes the listeners and drops the fragment,
 * and throws if it is called twice.
 */
package com.veltarel.future.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.ellalix.widget.TabScrollButton;

public class ZDFuturesTradeHomeTransferFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is what the check in unbind() relies on.
   */
  private ZDFuturesTradeHomeTransferFragment target;

  private View networkFailureView;

  /**
   * The back and history views have no fragment field, so these fields are the only way unbind()
   * can reach them to clear their listeners.
   */
  private View backView;

  private View historyView;

  /**
   * A missing ID or a view of the wrong class makes the lookups throw IllegalStateException here,
   * naming the field or method from the description string.
   */
  @UiThread
  public ZDFuturesTradeHomeTransferFragment_ViewBinding(
      final ZDFuturesTradeHomeTransferFragment target, View source) {
    this.target = target;

    View view;
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    // The retry button is both a field and a click target, so it is found once and that same
    // instance is cast, stored and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    networkFailureView = view;
    // Each listener calls click(v) on the captured fragment, which branches on the ID of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'click'");
    historyView = view;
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
    ZDFuturesTradeHomeTransferFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segment_button = null;
    target.pager = null;
    target.llyloading = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ll_content = null;
    target.ivNetWor = null;

    // The listeners hold the fragment, so they are removed before the references are dropped; this
    // stops clicks from reaching a fragment whose view fields are now null.
    networkFailureView.setOnClickListener(null);
    networkFailureView = null;
    backView.setOnClickListener(null);
    backView = null;
    historyView.setOnClickListener(null);
    historyView = null;
  }
}
