/*
 * Wires SeasonToolFragment to its layout. The constructor stores each required view in a fragment
 * field and attaches debouncing click listeners to five views, keeping those five in its own
 * fields. unbind clears both the fragment fields and the listeners. The fragment's onClick
 * receives the clicked View itself. A second unbind throws because target is already null.
 */
package com.veltarel.data.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.data.R;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.pulltorefresh.StateNestedScrollView;

/**
 * Binds the season tool's views by id; the five click targets all go to the fragment's onClick.
 */
public class SeasonToolFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind, which later calls check.
   */
  private SeasonToolFragment target;

  /**
   * The five View fields keep the click sources so unbind can detach their listeners. The back
   * icon and retry button have no fragment field and are held only here.
   */
  private View iv_showLandView;

  private View iv_showLand2View;

  private View cl_quoteNameView;

  private View backView;

  private View retryView;

  public SeasonToolFragment_ViewBinding(final SeasonToolFragment target, View source) {
    this.target = target;

    // Reassigned for each view that also gets a listener.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestScroller, "field 'nestedScrollView'", StateNestedScrollView.class);
    // findRequiredView and castView are split so the untyped view can be kept for its listener
    // while the typed one goes to the fragment.
    view = Utils.findRequiredView(source, R.id.iv_show_land, "field 'iv_showLand' and method 'onClick'");
    target.iv_showLand = Utils.castView(view, R.id.iv_show_land, "field 'iv_showLand'", ImageView.class);
    iv_showLandView = view;
    // DebouncingOnClickListener ignores a click arriving while an earlier one is still being
    // handled, so a burst of taps reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_land2, "field 'iv_showLand2' and method 'onClick'");
    target.iv_showLand2 = Utils.castView(view, R.id.iv_show_land2, "field 'iv_showLand2'", ImageView.class);
    iv_showLand2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_quote_name, "field 'cl_quoteName' and method 'onClick'");
    target.cl_quoteName = Utils.castView(view, R.id.cl_quote_name, "field 'cl_quoteName'", ConstraintLayout.class);
    cl_quoteNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_quoteName = Utils.findRequiredViewAsType(source, R.id.tv_quoteName, "field 'tv_quoteName'", TextView.class);
    target.tv_quoteName2 = Utils.findRequiredViewAsType(source, R.id.tv_quoteName2, "field 'tv_quoteName2'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network, "field 'llyNetWork'", NetworkFailureLayout.class);
    target.cl_content = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'cl_content'", ConstraintLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingLayout.class);
    target.tv_percentDesc = Utils.findRequiredViewAsType(source, R.id.tv_percentDesc, "field 'tv_percentDesc'", TextView.class);
    target.tvDeleteMonth = Utils.findRequiredViewAsType(source, R.id.tv_deleteMonth, "field 'tvDeleteMonth'", TextView.class);
    target.tv_refreshTime = Utils.findRequiredViewAsType(source, R.id.tv_refreshTime, "field 'tv_refreshTime'", TextView.class);
    target.ll_percent = Utils.findRequiredViewAsType(source, R.id.ll_percent, "field 'll_percent'", LinearLayout.class);
    target.v_topLine = Utils.findRequiredViewAsType(source, R.id.v_topLine, "field 'v_topLine'", View.class);
    // The title bar's left icon and the network-failure button are bound only for clicks, with no
    // fragment field.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "method 'onClick'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SeasonToolFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every fragment field bound above is nulled; a field added to the constructor needs a line
    // here too.
    target.titleBar = null;
    target.nestedScrollView = null;
    target.iv_showLand = null;
    target.iv_showLand2 = null;
    target.cl_quoteName = null;
    target.tv_quoteName = null;
    target.tv_quoteName2 = null;
    target.tv_desc = null;
    target.llyNetWork = null;
    target.cl_content = null;
    target.loadingView = null;
    target.tv_percentDesc = null;
    target.tvDeleteMonth = null;
    target.tv_refreshTime = null;
    target.ll_percent = null;
    target.v_topLine = null;

    // Removing each listener drops the anonymous classes that reference the fragment. The View
    // fields are not null-checked, so all five must have been set by the constructor.
    iv_showLandView.setOnClickListener(null);
    iv_showLandView = null;
    iv_showLand2View.setOnClickListener(null);
    iv_showLand2View = null;
    cl_quoteNameView.setOnClickListener(null);
    cl_quoteNameView = null;
    backView.setOnClickListener(null);
    backView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
