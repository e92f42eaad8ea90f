/*
 * Attaches a ZDChooseChannelFragment to its inflated layout. The constructor looks up five
 * required views by id and stores them in the fragment's fields. It then sends clicks on the title
 * bar's left and right icons to the fragment's onClick. unbind clears those fields and both
 * listeners, and it may run only once per instance.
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

import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;

public class ZDChooseChannelFragment_ViewBinding implements Unbinder {
  private ZDChooseChannelFragment target;

  /**
   * Kept only so unbind can remove this icon's listener, because the fragment has no field for the
   * icon.
   */
  private View viewIcon1Left;

  private View viewIcon1Right;

  @UiThread
  public ZDChooseChannelFragment_ViewBinding(final ZDChooseChannelFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another class,
    // so a layout that drops or retypes one of these views fails at bind time.
    target.rvListBank = Utils.findRequiredViewAsType(source, R.id.rv_list_bank, "field 'rvListBank'", PullToRefreshRecycleView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    viewIcon1Left = view;
    // The debouncing listener ignores repeat clicks that come before the previous one has been
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_right, "method 'onClick'");
    viewIcon1Right = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZDChooseChannelFragment target = this.target;
    // A null target means unbind has already run, so a second call throws instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListBank = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;

    viewIcon1Left.setOnClickListener(null);
    viewIcon1Left = null;
    viewIcon1Right.setOnClickListener(null);
    viewIcon1Right = null;
  }
}
