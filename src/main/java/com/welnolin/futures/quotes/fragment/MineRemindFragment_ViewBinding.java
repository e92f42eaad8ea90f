/*
 * Connects MineRemindFragment's view fields and its onClick handler to the views under a given
 * layout root. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it. It also attaches debouncing click listeners to the retry button, the check-all row
 * and the delete row, all forwarding to target.onClick. unbind undoes this by nulling the fields,
 * detaching the listeners and dropping the target, so a second call throws IllegalStateException.
 */
package com.welnolin.futures.quotes.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;

public class MineRemindFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null value is what marks the binding as already released.
   */
  private MineRemindFragment target;

  /**
   * Views that carry click listeners are kept here so unbind can detach them.
   */
  private View viewNetworkFailure;

  private View viewCheckAll;

  private View viewDelete;

  @UiThread
  public MineRemindFragment_ViewBinding(final MineRemindFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or the view has the wrong type. The message
    // string names the field being bound.
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.ivNetWorK = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWorK'", ImageView.class);
    // The retry button both fills btnNetWork and receives a click listener, so a single lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClick'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    viewNetworkFailure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.remind_list, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.cb_checkAll = Utils.findRequiredViewAsType(source, R.id.cb_check_all, "field 'cb_checkAll'", CheckBox.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    // The check-all and delete rows are bound only for clicks and have no field on the fragment.
    view = Utils.findRequiredView(source, R.id.ll_check_all, "method 'onClick'");
    viewCheckAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onClick'");
    viewDelete = view;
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
    MineRemindFragment target = this.target;
    // Guards against a second unbind after the fields have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llyNetWork = null;
    target.tvNetWork = null;
    target.ivNetWorK = null;
    target.btnNetWork = null;
    target.llyt_loading = null;
    target.mRecyclerView = null;
    target.rl_bottom = null;
    target.cb_checkAll = null;
    target.tv_delete = null;

    // Removing the listeners stops later clicks from reaching a fragment whose views are gone.
    viewNetworkFailure.setOnClickListener(null);
    viewNetworkFailure = null;
    viewCheckAll.setOnClickListener(null);
    viewCheckAll = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
