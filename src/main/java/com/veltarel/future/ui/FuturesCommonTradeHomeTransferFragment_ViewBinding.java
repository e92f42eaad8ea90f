/*
 * Connects a FuturesCommonTradeHomeTransferFragment to its inflated layout. The constructor finds
 * the tab button, the pager, the loading and network-failure views and the content container
 * inside source, and stores them on the fragment's fields. It also sends taps on the retry button
 * and on two toolbar items to the fragment's click method. unbind reverses all of this, so it
 * belongs after construction and runs at most once.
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

public class FuturesCommonTradeHomeTransferFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here means the binding has already been released.
   */
  private FuturesCommonTradeHomeTransferFragment target;

  /**
   * The three click-target views are kept here so unbind can detach their listeners, and two of
   * them have no field on the fragment at all.
   */
  private View viewNetworkFailure;

  private View viewLeftIcon;

  private View viewRight;

  @UiThread
  public FuturesCommonTradeHomeTransferFragment_ViewBinding(
      final FuturesCommonTradeHomeTransferFragment target, View source) {
    this.target = target;

    View view;
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
      target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
      target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
      // The retry button is looked up once and serves both as a field and as a click source. The
      // description text names both uses for the error raised when the id is missing from source.
      view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
      target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
      viewNetworkFailure = view;
      // The debouncing listener drops a click that follows another in quick succession, then
      // passes the tapped view to the fragment's click.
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
      viewLeftIcon = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.click(v);
          }
      });
      view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'click'");
      viewRight = view;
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
    FuturesCommonTradeHomeTransferFragment target = this.target;
    // A second unbind fails here instead of reaching the already-nulled listener views below.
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

    // Removing the listeners means the views no longer hold the anonymous classes that reference
    // the fragment.
    viewNetworkFailure.setOnClickListener(null);
    viewNetworkFailure = null;
    viewLeftIcon.setOnClickListener(null);
    viewLeftIcon = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
  }
}
