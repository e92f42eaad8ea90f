/*
 * Connects a TransferHistoryQueryFragment's view fields and click handlers to the views of its
 * inflated layout, and detaches them again. The constructor looks up each required view by id,
 * casts it to the field's type and stores it on the fragment. It then sends taps on the back icon
 * and on the select row to the fragment's click method through debouncing listeners. unbind
 * reverses all of this and then clears the target, so the binding can be used only once.
 */
package com.welnolin.futures.trade.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.CustomListView;

public class TransferHistoryQueryFragment_ViewBinding<T extends TransferHistoryQueryFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View viewPublicTbIvLeft;

  private View viewLlSelect;

  public TransferHistoryQueryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'listView'", CustomListView.class);
    target.tv_startTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_startTime'", TextView.class);
    target.tv_endTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_endTime'", TextView.class);
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.llyloading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyloading'", LinearLayout.class);
    target.ivNetWor = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWor'", ImageView.class);
    target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
    target.btnNetWork = Utils.findRequiredViewAsType(source, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    // Both click targets call the same click(View) method, which has to tell them apart by the
    // view's id.
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'click'");
    viewPublicTbIvLeft = view;
    // A debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select, "method 'click'");
    viewLlSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.tv_startTime = null;
    target.tv_endTime = null;
    target.llyNetWork = null;
    target.llyloading = null;
    target.ivNetWor = null;
    target.tvNetWork = null;
    target.btnNetWork = null;

    // Removing the listeners lets the anonymous listener objects, which hold a reference to
    // target, be released along with the views.
    viewPublicTbIvLeft.setOnClickListener(null);
    viewPublicTbIvLeft = null;
    viewLlSelect.setOnClickListener(null);
    viewLlSelect = null;

    this.target = null;
  }
}
