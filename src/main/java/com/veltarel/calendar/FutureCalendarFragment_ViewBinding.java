/*
 * Connects FutureCalendarFragment's three view fields to the views with matching ids inside a
 * given root view, and clears them on unbind. ButterKnife's findRequiredViewAsType throws an
 * exception naming the field when an id is missing or the view has another type.
 */
package com.veltarel.calendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.calendar.widget.HorizontalFlowView;
import com.veltarel.calendar.widget.TabCalendarButton;
import com.veltarel.calendar.widget.VerticalPagerView;

public class FutureCalendarFragment_ViewBinding implements Unbinder {
  private FutureCalendarFragment target;

  public FutureCalendarFragment_ViewBinding(FutureCalendarFragment target, View source) {
    this.target = target;

    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabCalendarButton.class);
    target.calendarScrollView = Utils.findRequiredViewAsType(source, R.id.layout_calendarScrollView, "field 'calendarScrollView'", VerticalPagerView.class);
    target.horizontalFlowView = Utils.findRequiredViewAsType(source, R.id.layout_horizontalFlowView, "field 'horizontalFlowView'", HorizontalFlowView.class);
  }

  @Override
  public void unbind() {
    FutureCalendarFragment target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segment_button = null;
    target.calendarScrollView = null;
    target.horizontalFlowView = null;
  }
}
