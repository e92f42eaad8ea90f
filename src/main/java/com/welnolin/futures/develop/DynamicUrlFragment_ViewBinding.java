/*
 * ButterKnife binding for DynamicUrlFragment. The constructor looks up the three buttons and the
 * URL list in the inflated view, assigns them to the fragment's fields, and gives each of the four
 * buttons a debouncing click listener that forwards to onViewClicked. unbind reverses this by
 * nulling the fragment's fields and detaching each listener, and it may run only once.
 */
package com.welnolin.futures.develop;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

public class DynamicUrlFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private DynamicUrlFragment target;

  private View viewChangeToTest;

  private View viewChangeToRelease;

  private View viewReset;

  /**
   * btn_other has no field on the fragment, so this reference is kept only to detach its listener
   * later.
   */
  private View viewOther;

  @UiThread
  public DynamicUrlFragment_ViewBinding(final DynamicUrlFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in its message,
    // so a layout missing any of these ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.btn_change_to_test, "field 'mBtnChangeToTest' and method 'onViewClicked'");
    target.mBtnChangeToTest = Utils.castView(view, R.id.btn_change_to_test, "field 'mBtnChangeToTest'", Button.class);
    viewChangeToTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_to_release, "field 'mBtnChangeToRelease' and method 'onViewClicked'");
    target.mBtnChangeToRelease = Utils.castView(view, R.id.btn_change_to_release, "field 'mBtnChangeToRelease'", Button.class);
    viewChangeToRelease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'mBtnReset' and method 'onViewClicked'");
    target.mBtnReset = Utils.castView(view, R.id.btn_reset, "field 'mBtnReset'", Button.class);
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lv_url = Utils.findRequiredViewAsType(source, R.id.lv_url, "field 'lv_url'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_other, "method 'onViewClicked'");
    viewOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicUrlFragment target = this.target;
    // A second call throws instead of detaching the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnChangeToTest = null;
    target.mBtnChangeToRelease = null;
    target.mBtnReset = null;
    target.lv_url = null;

    viewChangeToTest.setOnClickListener(null);
    viewChangeToTest = null;
    viewChangeToRelease.setOnClickListener(null);
    viewChangeToRelease = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewOther.setOnClickListener(null);
    viewOther = null;
  }
}
