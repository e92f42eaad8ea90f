/*
 * Butter Knife binding for TradeHomeTransferFragment. The constructor finds the tab control, the
 * pager, the loading, failure and content containers, and the failure icon, text and retry button,
 * and fails at binding time if any is missing. It attaches debouncing click listeners to the retry
 * button and to the left and right title-bar views, and all three call the fragment's single click
 * method, which branches on the view id. The two title-bar views are not stored as fragment
 * fields; only their listeners are kept. unbind clears all eight fragment fields and the three
 * listeners.
 */
package com.welnolin.futures.trade.fragment;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.TabScrollButton;

public class TradeHomeTransferFragment_ViewBinding<T extends TradeHomeTransferFragment> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept here so that unbind can detach their listeners.
   */
  private View viewBtnNetworkFailure;

  private View viewTitleLeft;

  private View viewTitleRight;

  public TradeHomeTransferFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    View view;
    // The retry button is both a field and a click target, so it is found once, cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'click'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewBtnNetworkFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    // The title-bar back icon is bound for its click only, and still fails at binding if absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'click'");
    viewTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The title-bar right text, which opens transfer history in the fragment's click method.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'click'");
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.segment_button = null;
    target.pager = null;
    target.llyloading = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ll_content = null;
    target.ivNetWor = null;

    // Each listener is removed before the reference is dropped, so the views no longer call into
    // the fragment after unbind.
    viewBtnNetworkFailure.setOnClickListener(null);
    viewBtnNetworkFailure = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;

    this.target = null;
  }
}
