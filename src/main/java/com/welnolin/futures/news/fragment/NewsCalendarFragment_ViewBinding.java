/*
 * Binds the fragment's annotated fields to views found in the inflated layout and routes clicks on
 * the two toggle rows to its onClick. The constructor looks up every view and assigns it into the
 * target. unbind clears those fields and detaches the click listeners, and it may run only once.
 */
package com.welnolin.futures.news.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.FutureSimpleTabLayout;

public class NewsCalendarFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private NewsCalendarFragment target;

  /**
   * Kept so unbind can detach the click listener from this row.
   */
  private View importantNewsView;

  private View importantCalendarView;

  public NewsCalendarFragment_ViewBinding(final NewsCalendarFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the message names the field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", FutureSimpleTabLayout.class);
    // Found untyped first because the same view is both the field and the click target, then cast.
    view = Utils.findRequiredView(source, R.id.ll_important_news, "field 'llImportantNews' and method 'onClick'");
    target.llImportantNews = Utils.castView(view, R.id.ll_important_news, "field 'llImportantNews'", LinearLayout.class);
    importantNewsView = view;
    // Debounced listener ignores rapid repeat taps before forwarding to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iconFontNews = Utils.findRequiredViewAsType(source, R.id.ift_importance_news, "field 'iconFontNews'", TextView.class);
    target.tvImportantNews = Utils.findRequiredViewAsType(source, R.id.tv_importance_news, "field 'tvImportantNews'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_important_calendar, "field 'llImportantCalendar' and method 'onClick'");
    target.llImportantCalendar = Utils.castView(view, R.id.ll_important_calendar, "field 'llImportantCalendar'", LinearLayout.class);
    importantCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iconFontCalendar = Utils.findRequiredViewAsType(source, R.id.ift_importance_calendar, "field 'iconFontCalendar'", TextView.class);
    target.tvImportantCalendar = Utils.findRequiredViewAsType(source, R.id.tv_importance_calendar, "field 'tvImportantCalendar'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsCalendarFragment target = this.target;
    // A second unbind fails here instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.llImportantNews = null;
    target.iconFontNews = null;
    target.tvImportantNews = null;
    target.llImportantCalendar = null;
    target.iconFontCalendar = null;
    target.tvImportantCalendar = null;

    // Detaching listeners stops the views from keeping a reference to the unbound fragment.
    importantNewsView.setOnClickListener(null);
    importantNewsView = null;
    importantCalendarView.setOnClickListener(null);
    importantCalendarView = null;
  }
}
