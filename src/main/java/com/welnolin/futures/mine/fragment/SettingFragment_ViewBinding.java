/*
 * Wires SettingFragment to its inflated layout. The constructor looks up each required view, casts
 * the three PublicForm rows into the fragment's fields, and attaches to each of the ten clickable
 * views a debouncing listener that forwards to SettingFragment.onClick. Every view is also kept in
 * a field of its own so that unbind can detach its listener later. unbind may run only once: it
 * clears the fragment's fields and listeners, and a second call throws IllegalStateException.
 */
package com.welnolin.futures.mine.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.PublicForm;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private SettingFragment target;

  private View viewClearCache;

  private View viewCancelAccount;

  private View viewSetting;

  private View viewMsg;

  private View viewReport;

  private View viewEvaluate;

  private View viewAboutUs;

  private View viewDeclare;

  private View viewBack;

  private View viewProtect;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.pf_clear_cache, "field 'pfClearCache' and method 'onClick'");
    // castView fails with a named error if the view is not a PublicForm, instead of throwing a
    // bare ClassCastException later.
    target.pfClearCache = Utils.castView(view, R.id.pf_clear_cache, "field 'pfClearCache'", PublicForm.class);
    viewClearCache = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable runs on the main
    // thread, so a fast double tap cannot start two cache clears or open two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pf_cancel_account, "field 'pfCancelAccount' and method 'onClick'");
    target.pfCancelAccount = Utils.castView(view, R.id.pf_cancel_account, "field 'pfCancelAccount'", PublicForm.class);
    viewCancelAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_setting_privacy, "field 'pfSetting' and method 'onClick'");
    target.pfSetting = Utils.castView(view, R.id.fm_setting_privacy, "field 'pfSetting'", PublicForm.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Rows with no field in the fragment keep only their view here, so that unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.pf_msg, "method 'onClick'");
    viewMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pf_report, "method 'onClick'");
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pf_evaluate, "method 'onClick'");
    viewEvaluate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pf_about_us, "method 'onClick'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pf_declare, "method 'onClick'");
    viewDeclare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pf_protect, "method 'onClick'");
    viewProtect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The toolbar's back icon; SettingFragment.onClick finishes the activity for it.
    view = Utils.findRequiredView(source, R.id.public_tb_iv_left, "method 'onClick'");
    viewBack = view;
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
    // Copies the target into a local so that its fields can still be cleared after this.target is
    // set to null.
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls only the three fields that the constructor assigned on the fragment.
    target.pfClearCache = null;
    target.pfCancelAccount = null;
    target.pfSetting = null;

    // Removes every listener so the views no longer call into the fragment, then drops this
    // object's references to them.
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewCancelAccount.setOnClickListener(null);
    viewCancelAccount = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewMsg.setOnClickListener(null);
    viewMsg = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewEvaluate.setOnClickListener(null);
    viewEvaluate = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewDeclare.setOnClickListener(null);
    viewDeclare = null;
    viewProtect.setOnClickListener(null);
    viewProtect = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
