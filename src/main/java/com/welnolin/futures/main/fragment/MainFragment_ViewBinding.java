/*
 * Binds MainFragment's badge text and its four tab containers from a root view and sends each
 * container's clicks to MainFragment.onClick. unbind reverses this: it clears the fragment's
 * fields and removes the listeners. The four container views are kept in fields only so that
 * unbind can reach them.
 */
package com.welnolin.futures.main.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks bindings that are already released.
   */
  private MainFragment target;

  private View quotesView;
  private View newsView;
  private View tradeView;
  private View mineView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, when the id is absent from source, so
    // a layout missing any of these ids fails at binding time.
    target.tvNews = Utils.findRequiredViewAsType(source, R.id.tv_new_news, "field 'tvNews'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_quotes, "field 'mClQuotes' and method 'onClick'");
    target.mClQuotes = Utils.castView(view, R.id.cl_quotes, "field 'mClQuotes'", ViewGroup.class);
    quotesView = view;
    // Clicks go through ButterKnife's debouncing listener, which drops a repeat click that arrives
    // before the listener re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_news, "field 'mClNews' and method 'onClick'");
    target.mClNews = Utils.castView(view, R.id.cl_news, "field 'mClNews'", ViewGroup.class);
    newsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_trade, "field 'mClTrade' and method 'onClick'");
    target.mClTrade = Utils.castView(view, R.id.cl_trade, "field 'mClTrade'", ViewGroup.class);
    tradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_mine, "field 'mClMine' and method 'onClick'");
    target.mClMine = Utils.castView(view, R.id.cl_mine, "field 'mClMine'", ViewGroup.class);
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second call to unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNews = null;
    target.mClQuotes = null;
    target.mClNews = null;
    target.mClTrade = null;
    target.mClMine = null;

    // Removing the listeners stops the views from holding the fragment after unbinding.
    quotesView.setOnClickListener(null);
    quotesView = null;
    newsView.setOnClickListener(null);
    newsView = null;
    tradeView.setOnClickListener(null);
    tradeView = null;
    mineView.setOnClickListener(null);
    mineView = null;
  }
}
