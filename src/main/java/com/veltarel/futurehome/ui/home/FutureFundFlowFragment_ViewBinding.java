/*
 * Binds the fund-flow fragment's views and click targets onto the fragment instance, then releases
 * them. The constructor looks up each required view in the source view and stores it in the
 * fragment's field. It wraps four click targets in debouncing listeners that all forward to the
 * fragment's single onClick, which must tell them apart by view id. Those four views are also kept
 * here so unbind can detach their listeners; unbind clears the fragment fields and may run only
 * once, since a second call throws.
 */
package com.veltarel.futurehome.ui.home;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.futurehome.R;
import com.veltarel.futurehome.widget.FundFlowHorizontalView;

import org.ellalix.widget.GkdCheckBox;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;

public class FutureFundFlowFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as already cleared.
   */
  private FutureFundFlowFragment target;

  private View titleRightView;

  private View shopClickView;

  private View financeClickView;

  private View titleLeftView;

  /**
   * Each lookup fails at once if the id is missing from the layout, so the layout must contain
   * every id listed here; the quoted strings only name the field or method in that failure
   * message.
   */
  public FutureFundFlowFragment_ViewBinding(final FutureFundFlowFragment target, View source) {
    this.target = target;

    View view;
    target.chartView = Utils.findRequiredViewAsType(source, R.id.fundflowChart, "field 'chartView'", FundFlowHorizontalView.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", ScrollView.class);
    target.failureLayout = Utils.findRequiredViewAsType(source, R.id.faillayout, "field 'failureLayout'", NetworkFailureLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
    target.shopCheck = Utils.findRequiredViewAsType(source, R.id.shop_valid, "field 'shopCheck'", GkdCheckBox.class);
    target.financeCheck = Utils.findRequiredViewAsType(source, R.id.finance_valid, "field 'financeCheck'", GkdCheckBox.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // The right title view is both a field and a click target, so it is found once as a plain
    // View, cast to TextView for the field, and kept uncast for listener removal.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_right, "field 'tvTitleRight' and method 'onClick'");
    target.tvTitleRight = Utils.castView(view, R.id.public_tb_tv_icon1_right, "field 'tvTitleRight'", TextView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.viewGap = Utils.findRequiredView(source, R.id.view_gap2, "field 'viewGap'");
    // These three click targets have no matching field on the fragment; the kept references are
    // the only handle for clearing their listeners.
    view = Utils.findRequiredView(source, R.id.click_shop, "method 'onClick'");
    shopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_finace, "method 'onClick'");
    financeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FutureFundFlowFragment target = this.target;
    // Reading and nulling the target first makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartView = null;
    target.scrollContent = null;
    target.failureLayout = null;
    target.loadingLayout = null;
    target.shopCheck = null;
    target.financeCheck = null;
    target.tvDate = null;
    target.tvTitleRight = null;
    target.view1 = null;
    target.view2 = null;
    target.viewGap = null;

    // Removing the listeners drops the anonymous listeners, which reach the fragment through the
    // captured target.
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    shopClickView.setOnClickListener(null);
    shopClickView = null;
    financeClickView.setOnClickListener(null);
    financeClickView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
