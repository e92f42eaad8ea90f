/*
 * Connects the fragment's annotated view fields and its back-icon click handler to a layout. The
 * constructor looks up each view by id in source and fails if one is missing or of the wrong type.
 * It also wraps the back icon's click in a debouncing listener that calls target.onClick. unbind
 * reverses all of this and can succeed only once.
 */
package com.welnolin.futures.trade.fragment;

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

import com.welnolin.futures.R;

import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;

public class FuturesAccountInfoFragment_ViewBinding implements Unbinder {
  private FuturesAccountInfoFragment target;

  private View backView;

  @UiThread
  public FuturesAccountInfoFragment_ViewBinding(final FuturesAccountInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent, and the string names the field in the error message.
    target.rvListBank = Utils.findRequiredViewAsType(source, R.id.rv_list_bank, "field 'rvListBank'", PullToRefreshRecycleView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FuturesAccountInfoFragment target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListBank = null;
    target.llyNetWork = null;
    target.btnNetWork = null;
    target.tvNetWork = null;
    target.ivNetWor = null;

    // Detaches the listener so the back icon no longer refers to the fragment.
    backView.setOnClickListener(null);
    backView = null;
  }
}
