/*
 * Binds CustomQuoteEditFragment's views and clicks. The constructor looks up three views into the
 * fragment's fields and gives four views click listeners that forward to onClick; unbind undoes
 * all of it, and it may be called only once.
 */
package com.welnolin.futures.quotes.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

public class CustomQuoteEditFragment_ViewBinding implements Unbinder {
  private CustomQuoteEditFragment target;

  private View viewTvDelete;

  private View viewLlSelectAll;

  private View viewPublicTbIvLeft;

  private View viewRlSearch;

  @UiThread
  public CustomQuoteEditFragment_ViewBinding(final CustomQuoteEditFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from source, and the quoted description
    // names the field in the error message.
    target.mRecycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecycleview'", RecyclerView.class);
    target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
    // tv_delete is both a field and a click target, so it is found once, cast for the field and
    // kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before it
    // forwards one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onClick'");
    viewRlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_all, "method 'onClick'");
    viewLlSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
    viewPublicTbIvLeft = view;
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
    CustomQuoteEditFragment target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleview = null;
    target.ivSelectAll = null;
    target.tvDelete = null;

    // Listeners are removed so the views stop referring to the fragment after unbinding.
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewRlSearch.setOnClickListener(null);
    viewRlSearch = null;
    viewLlSelectAll.setOnClickListener(null);
    viewLlSelectAll = null;
    viewPublicTbIvLeft.setOnClickListener(null);
    viewPublicTbIvLeft = null;
  }
}
