/*
 * Binds the fragment's flow ViewPager from the inflated layout and clears it again on unbind.
 */
package com.welnolin.futures.main.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

public class LoadingFragment_ViewBinding implements Unbinder {
  private LoadingFragment target;

  @UiThread
  public LoadingFragment_ViewBinding(LoadingFragment target, View source) {
    this.target = target;

    target.flow = Utils.findRequiredViewAsType(source, R.id.flow, "field 'flow'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingFragment target = this.target;
    // A second unbind throws, since the target is cleared on the first; the flow field is nulled
    // so the fragment stops holding the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flow = null;
  }
}
