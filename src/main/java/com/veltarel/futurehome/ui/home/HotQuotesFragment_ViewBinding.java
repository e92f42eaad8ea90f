/*
 * Binds the fragment's annotated view fields to views found in the inflated layout, and routes
 * clicks on the error layout to the fragment's onClick. unbind reverses both and can run only
 * once.
 */
package com.veltarel.futurehome.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.futurehome.R;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;

public class HotQuotesFragment_ViewBinding implements Unbinder {
  private HotQuotesFragment target;

  private View layoutErrorView;

  /**
   * Each required lookup throws with a message naming the given field when the view is missing or
   * of another type, so the layout must contain every one of these ids.
   */
  public HotQuotesFragment_ViewBinding(final HotQuotesFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error' and method 'onClick'");
    target.layout_error = Utils.castView(view, R.id.layout_error, "field 'layout_error'", ConstraintLayout.class);
    layoutErrorView = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding to the fragment's
    // onClick, so a burst of taps on the error layout does not queue several reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'contentLayout'", ConstraintLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.gkd_tab, "field 'tabLayout'", GKDTabLayout.class);
    target.tvNoDat = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoDat'", TextView.class);
  }

  @Override
  public void unbind() {
    HotQuotesFragment target = this.target;
    // A second unbind throws because the first one cleared target. The click listener is removed
    // as well, so the error view no longer calls into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.loadingLayout = null;
    target.layout_error = null;
    target.contentLayout = null;
    target.tabLayout = null;
    target.tvNoDat = null;

    layoutErrorView.setOnClickListener(null);
    layoutErrorView = null;
  }
}
