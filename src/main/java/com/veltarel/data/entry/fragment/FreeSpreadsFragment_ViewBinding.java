/*
 * Binds FreeSpreadsFragment's annotated view fields to views in the inflated layout, and routes
 * taps on the selector row and the back icon to its onClick. The constructor looks up each
 * required view by id and fails, naming the quoted field, if a view is missing or of the wrong
 * type. unbind reverses this exactly once: it nulls the fields and detaches both click listeners.
 */
package com.veltarel.data.entry.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnobex.corechart.charts.GCommonChart;
import com.veltarel.data.R;
import com.veltarel.data.entry.widget.HedgingTypeView;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finace.chart.widget.ChartRangBgView;
import org.veltarel.finace.chart.widget.ChartRangForegroundView;

public class FreeSpreadsFragment_ViewBinding implements Unbinder {
  private FreeSpreadsFragment target;

  /**
   * Both click sources are kept so unbind can remove the listeners set on them.
   */
  private View llSelectView;

  private View backIconView;

  public FreeSpreadsFragment_ViewBinding(final FreeSpreadsFragment target, View source) {
    this.target = target;

    View view;
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", LinearLayout.class);
    target.failureLayout = Utils.findRequiredViewAsType(source, R.id.faillayout, "field 'failureLayout'", NetworkFailureLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LoadingLayout.class);
    target.tvQuoteNames = Utils.findRequiredViewAsType(source, R.id.tv_quote_name, "field 'tvQuoteNames'", TextView.class);
    target.typeView = Utils.findRequiredViewAsType(source, R.id.rv_tab_list, "field 'typeView'", HedgingTypeView.class);
    // The selector row is both a bound field and a click source. It is looked up once as a plain
    // View, then cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_select, "field 'llSelect' and method 'onClick'");
    target.llSelect = Utils.castView(view, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    llSelectView = view;
    // The debouncing listener ignores clicks until its re-enable has been posted to the main
    // thread, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", GCommonChart.class);
    target.rangBgView = Utils.findRequiredViewAsType(source, R.id.rang_bg, "field 'rangBgView'", ChartRangBgView.class);
    target.rangForegroundView = Utils.findRequiredViewAsType(source, R.id.rang_foreground_view, "field 'rangForegroundView'", ChartRangForegroundView.class);
    target.tvMonthDataTitle = Utils.findRequiredViewAsType(source, R.id.tv_month_data_title, "field 'tvMonthDataTitle'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The back icon has no field, only a click handler, so just the view reference is kept.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FreeSpreadsFragment target = this.target;
    // A second unbind throws instead of running again on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollContent = null;
    target.failureLayout = null;
    target.loadingLayout = null;
    target.tvQuoteNames = null;
    target.typeView = null;
    target.llSelect = null;
    target.mChart = null;
    target.rangBgView = null;
    target.rangForegroundView = null;
    target.tvMonthDataTitle = null;
    target.tvTitle = null;

    // Detaching the listeners drops their references to the fragment held through target.
    llSelectView.setOnClickListener(null);
    llSelectView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
