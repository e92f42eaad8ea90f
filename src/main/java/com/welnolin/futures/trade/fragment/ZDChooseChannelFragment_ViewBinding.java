/*
 * Connects a ZDChooseChannelFragment's bank list, error panel views and both top-bar icons to
 * views of its inflated layout. The constructor looks up each required view by id and casts it to
 * the field's type. It sends taps on the left and right top-bar icons to the fragment's onClick
 * through debouncing listeners. unbind nulls the fields, removes both listeners and clears the
 * target, so a second call throws.
 */
package com.welnolin.futures.trade.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;

public class ZDChooseChannelFragment_ViewBinding<T extends ZDChooseChannelFragment> implements Unbinder {
  protected T target;

  /**
   * Both icon views are kept only so unbind can remove their listeners.
   */
  private View viewPublicTbIvLeft;

  private View viewPublicTbIvRight;



  public ZDChooseChannelFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvListBank = Utils.findRequiredViewAsType(source, R.id.rv_list_bank, "field 'rvListBank'", PullToRefreshRecycleView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    // Both icons call the same onClick(View), which tells them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
    viewPublicTbIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_iv_right, "method 'onClick'");
    viewPublicTbIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvListBank = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;

    // Removing the listeners breaks the link from the views to the anonymous listeners, which hold
    // target.
    viewPublicTbIvLeft.setOnClickListener(null);
    viewPublicTbIvLeft = null;
    viewPublicTbIvRight.setOnClickListener(null);
    viewPublicTbIvRight = null;

    this.target = null;
  }
}
