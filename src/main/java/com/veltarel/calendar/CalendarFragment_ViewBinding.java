/*
 * Binds the calendar fragment's four view fields to views found by id in the given root, and
 * clears them again on unbind. The binding keeps the fragment until unbind so that unbind can null
 * each field; after that, a second unbind throws.
 */
package com.veltarel.calendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.calendar.widget.HorizontalFlowView;
import com.veltarel.calendar.widget.TabCalendarButton;
import com.veltarel.calendar.widget.VerticalPagerView;

import org.ellalix.widget.GKDTabLayout;

public class CalendarFragment_ViewBinding implements Unbinder {
  private CalendarFragment target;

  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to be of the given type. A missing id or a wrong
    // type fails here with the quoted field description instead of later with a null field.
    target.tsbIndicator = Utils.findRequiredViewAsType(source, R.id.gkd_tbs_indicator, "field 'tsbIndicator'", GKDTabLayout.class);
    target.horizontalFlowView = Utils.findRequiredViewAsType(source, R.id.horinzontal_flow_vew, "field 'horizontalFlowView'", HorizontalFlowView.class);
    target.calendarScrollView = Utils.findRequiredViewAsType(source, R.id.calendar_scroll_view, "field 'calendarScrollView'", VerticalPagerView.class);
    target.segment_button = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'segment_button'", TabCalendarButton.class);
  }

  @Override
  public void unbind() {
    CalendarFragment target = this.target;
    // Checking before clearing means a repeated unbind reports the misuse rather than silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views, so a view that is
    // destroyed is not kept alive through the fragment.
    target.tsbIndicator = null;
    target.horizontalFlowView = null;
    target.calendarScrollView = null;
    target.segment_button = null;
  }
}
