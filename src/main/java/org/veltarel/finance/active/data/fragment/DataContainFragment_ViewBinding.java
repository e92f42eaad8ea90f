/*
 * Connects DataContainFragment to its views. The constructor looks up the tab layout and the pager
 * by id, then sends clicks on the search view to the fragment's onClick through a debouncing
 * listener. unbind reverses all of this. It may run only once: it nulls target, so a second call
 * throws IllegalStateException.
 */
package org.veltarel.finance.active.data.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.data.R;

import org.ellalix.widget.GKDTabLayout;

public class DataContainFragment_ViewBinding implements Unbinder {
  private DataContainFragment target;

  private View searchView;

  public DataContainFragment_ViewBinding(DataContainFragment target, View source) {
    this.target = target;

    target.gkd = Utils.findRequiredViewAsType(source, R.id.gkd_tab, "field 'gkd'", GKDTabLayout.class);
    target.view_page = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'view_page'", ViewPager.class);
    View view;
    // The search view is kept in a field so that unbind can later remove the listener installed
    // here.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DataContainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gkd = null;
    target.view_page = null;

    // Removing the listener drops the anonymous class, which captured target, so the view no
    // longer reaches the fragment after unbinding.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
