/*
 * Wires both toolbar views of FutureContainFragment to its onClick through ButterKnife's
 * DebouncingOnClickListener, which drops a click that arrives right after another. It keeps the
 * views so that unbind can detach the listeners.
 */
package com.veltarel.calendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FutureContainFragment_ViewBinding implements Unbinder {
  private FutureContainFragment target;

  private View iconLeftView;

  private View importantCalendarView;

  public FutureContainFragment_ViewBinding(final FutureContainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    iconLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_important_calendar, "method 'onClick'");
    importantCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeated unbind throw; the listeners are then removed so the
    // views stop calling into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    iconLeftView.setOnClickListener(null);
    iconLeftView = null;
    importantCalendarView.setOnClickListener(null);
    importantCalendarView = null;
  }
}
