/*
 * Connects FutureEntryPositionAnlyseFragment to its layout. The constructor looks up four views by
 * id and stores them in the fragment's fields. It also sends clicks on the two picker rows to the
 * fragment's onClick. unbind clears the fields and detaches both listeners, and the row views are
 * kept here only for that step.
 */
package com.veltarel.data.entry.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.data.R;

import org.ellalix.widget.GKDTabLayout;

public class FutureEntryPositionAnlyseFragment_ViewBinding implements Unbinder {
  private FutureEntryPositionAnlyseFragment target;

  private View viewQuoteName;

  private View viewFutureName;

  public FutureEntryPositionAnlyseFragment_ViewBinding(
      final FutureEntryPositionAnlyseFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at once, naming the field, if the id is missing or the view has the wrong
    // type.
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager2'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabLayout'", GKDTabLayout.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvQuoteName = Utils.findRequiredViewAsType(source, R.id.tv_quote_name, "field 'tvQuoteName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_quote_name, "method 'onClick'");
    viewQuoteName = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_future_name, "method 'onClick'");
    viewFutureName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FutureEntryPositionAnlyseFragment target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager2 = null;
    target.tabLayout = null;
    target.tvCompanyName = null;
    target.tvQuoteName = null;

    // Removing the listeners drops their references to the fragment.
    viewQuoteName.setOnClickListener(null);
    viewQuoteName = null;
    viewFutureName.setOnClickListener(null);
    viewFutureName = null;
  }
}
