/*
 * Binds the tab strip and view pager of the inflated layout into the fragment's fields and routes
 * debounced taps on the toolbar's left icon to its click method. unbind nulls those fields,
 * detaches the listener and throws if called a second time.
 */
package com.veltarel.future.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.ellalix.widget.GKDTabLayout;

public class ZDFuturesZiJinAndKnotFragment_ViewBinding implements Unbinder {
  private ZDFuturesZiJinAndKnotFragment target;

  private View viewIconLeft;

  @UiThread
  public ZDFuturesZiJinAndKnotFragment_ViewBinding(
      final ZDFuturesZiJinAndKnotFragment target, View source) {
    this.target = target;

    View view;
    // Throws when either view is absent from source or has another class, so the layout must
    // contain both ids.
    target.tctvTab = Utils.findRequiredViewAsType(source, R.id.tctv_tab, "field 'tctvTab'", GKDTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
    viewIconLeft = view;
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
    ZDFuturesZiJinAndKnotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tctvTab = null;
    target.mViewPager = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    viewIconLeft.setOnClickListener(null);
    viewIconLeft = null;
  }
}
