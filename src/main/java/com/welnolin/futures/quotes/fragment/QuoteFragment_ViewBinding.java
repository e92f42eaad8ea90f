/*
 * Connects QuoteFragment's view fields and its onClick handler to the views under a given layout
 * root. The constructor fills ten fields by required lookups that check each view's type. It
 * attaches debouncing click listeners only to the price-sort and change-sort rows, both forwarding
 * to target.onClick. unbind nulls every field, detaches both listeners and drops the target, so
 * calling it twice throws IllegalStateException.
 */
package com.welnolin.futures.quotes.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;

public class QuoteFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so its null value marks the binding as released.
   */
  private QuoteFragment target;

  /**
   * The two sort rows are kept here only so unbind can remove their listeners.
   */
  private View viewPriceSort;

  private View viewChangeSort;

  @UiThread
  public QuoteFragment_ViewBinding(final QuoteFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view is not of the expected class, and its
    // message names the field.
    target.prrList = Utils.findRequiredViewAsType(source, R.id.prr_list, "field 'prrList'", PullToRefreshRecycleView.class);
    target.prrVariety = Utils.findRequiredViewAsType(source, R.id.prr_variety, "field 'prrVariety'", PullToRefreshRecycleView.class);
    target.networkFailureLayout = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'networkFailureLayout'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llLoading'", LinearLayout.class);
    target.llQuote = Utils.findRequiredViewAsType(source, R.id.ll_quote, "field 'llQuote'", LinearLayout.class);
    target.ivPriceSort = Utils.findRequiredViewAsType(source, R.id.iv_price_sort, "field 'ivPriceSort'", ImageView.class);
    target.ivChangeSort = Utils.findRequiredViewAsType(source, R.id.iv_change_sort, "field 'ivChangeSort'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    // The retry button is bound as a field only; no click listener is attached to it here.
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    // The sort rows have no fragment field; they are looked up only to route clicks to onClick.
    view = Utils.findRequiredView(source, R.id.rl_price_sort, "method 'onClick'");
    viewPriceSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_sort, "method 'onClick'");
    viewChangeSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteFragment target = this.target;
    // Stops a repeated unbind from clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prrList = null;
    target.prrVariety = null;
    target.networkFailureLayout = null;
    target.llLoading = null;
    target.llQuote = null;
    target.ivPriceSort = null;
    target.ivChangeSort = null;
    target.tvNetWork = null;
    target.ivNetWor = null;
    target.btnNetWork = null;

    // Detaching the listeners keeps later clicks from reaching the released fragment.
    viewPriceSort.setOnClickListener(null);
    viewPriceSort = null;
    viewChangeSort.setOnClickListener(null);
    viewChangeSort = null;
  }
}
