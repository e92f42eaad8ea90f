/*
 * Binds MainRiseAndFallFragment's view fields to views looked up by id under the source view,
 * using ButterKnife's Unbinder and DebouncingOnClickListener. Clicks on the error layout are
 * passed to the fragment's onClick through the debouncing listener. The constructor needs an
 * inflated layout that contains every id it asks for; unbind then clears the fields and the
 * listener, and may run only once.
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

import org.ellalix.widget.LandscapeRatioView;
import org.ellalix.widget.LoadingLayout;

public class MainRiseAndFallFragment_ViewBinding implements Unbinder {
  private MainRiseAndFallFragment target;

  /**
   * Keeps the error layout so unbind can remove its click listener after the fragment's own field
   * has been set to null.
   */
  private View layoutErrorView;

  public MainRiseAndFallFragment_ViewBinding(final MainRiseAndFallFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_quotes, "field 'mRecyclerView'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    // Looked up as a plain View first because the same view serves as the click source and, after
    // the cast, as the fragment's ConstraintLayout field.
    view = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error' and method 'onClick'");
    target.layout_error = Utils.castView(view, R.id.layout_error, "field 'layout_error'", ConstraintLayout.class);
    layoutErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'contentLayout'", ConstraintLayout.class);
    target.percentView = Utils.findRequiredViewAsType(source, R.id.v_percent, "field 'percentView'", LandscapeRatioView.class);
    target.tv_riseNum = Utils.findRequiredViewAsType(source, R.id.tv_rise_num, "field 'tv_riseNum'", TextView.class);
    target.tv_fallNum = Utils.findRequiredViewAsType(source, R.id.tv_fall_num, "field 'tv_fallNum'", TextView.class);
    target.tv_riseStopNum = Utils.findRequiredViewAsType(source, R.id.tv_rise_stop_num, "field 'tv_riseStopNum'", TextView.class);
    target.tv_flatNum = Utils.findRequiredViewAsType(source, R.id.tv_flat_num, "field 'tv_flatNum'", TextView.class);
    target.tv_fallStop = Utils.findRequiredViewAsType(source, R.id.tv_fall_stop_num, "field 'tv_fallStop'", TextView.class);
  }

  @Override
  public void unbind() {
    MainRiseAndFallFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching fields that were
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.loadingLayout = null;
    target.layout_error = null;
    target.contentLayout = null;
    target.percentView = null;
    target.tv_riseNum = null;
    target.tv_fallNum = null;
    target.tv_riseStopNum = null;
    target.tv_flatNum = null;
    target.tv_fallStop = null;

    layoutErrorView.setOnClickListener(null);
    layoutErrorView = null;
  }
}
