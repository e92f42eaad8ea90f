/*
 * ButterKnife binding for AllQuotesFragment. The constructor looks up the pager, tab strip,
 * loading layout and banner in the given root view and fails if any is missing or of the wrong
 * type; unbind clears them again.
 */
package com.welnolin.futures.quotes.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnolin.futures.R;
import com.welnolin.futures.main.widget.banner.view.CBLoopViewPager;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.view.TabScrollButton;

public class AllQuotesFragment_ViewBinding implements Unbinder {
  private AllQuotesFragment target;

  @UiThread
  public AllQuotesFragment_ViewBinding(AllQuotesFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabScrollButton.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", CBLoopViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllQuotesFragment target = this.target;
    // A second unbind throws, since the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's own null checks, such as those in buildTabs and
    // hideLoading, see that the views are gone.
    target.viewPager = null;
    target.segment_button = null;
    target.llyt_loading = null;
    target.banner = null;
  }
}
