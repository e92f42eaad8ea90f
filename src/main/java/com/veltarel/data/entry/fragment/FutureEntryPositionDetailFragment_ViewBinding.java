/*
 * Connects FutureEntryPositionDetailFragment to its layout. The constructor fills the date and
 * company label fields and sends clicks on the date row and the company row to the fragment's
 * onClick. unbind clears the fields and detaches both listeners, and the row views are kept only
 * for that step.
 */
package com.veltarel.data.entry.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.data.R;

public class FutureEntryPositionDetailFragment_ViewBinding implements Unbinder {
  private FutureEntryPositionDetailFragment target;

  private View viewFutureTime;

  private View viewFutureName;

  public FutureEntryPositionDetailFragment_ViewBinding(
      final FutureEntryPositionDetailFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws at once with an exception naming the field.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvFutureName = Utils.findRequiredViewAsType(source, R.id.tv_future_name, "field 'tvFutureName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_future_time, "method 'onClick'");
    viewFutureTime = view;
    // Debounced, so a quick double tap opens the calendar or the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_future_name, "method 'onClick'");
    viewFutureName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FutureEntryPositionDetailFragment target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvFutureName = null;

    // Removing the listeners drops their references to the fragment.
    viewFutureTime.setOnClickListener(null);
    viewFutureTime = null;
    viewFutureName.setOnClickListener(null);
    viewFutureName = null;
  }
}
