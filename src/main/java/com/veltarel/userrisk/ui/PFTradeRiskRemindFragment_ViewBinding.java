/*
 * Butter Knife binding for PFTradeRiskRemindFragment. The constructor looks up the text view, the
 * confirm button and the check box in the given root view and sends clicks on both buttons to the
 * fragment's onClick. unbind clears those fields and listeners and may run only once.
 */
package com.veltarel.userrisk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.userrisk.R;

public class PFTradeRiskRemindFragment_ViewBinding implements Unbinder {
  private PFTradeRiskRemindFragment target;

  private View confirmButtonView;

  private View cancelButtonView;

  @UiThread
  public PFTradeRiskRemindFragment_ViewBinding(final PFTradeRiskRemindFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTextView'", TextView.class);
    // findRequiredView throws when the id is absent, so the layout must contain every view bound
    // here.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onClick'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    confirmButtonView = view;
    // DebouncingOnClickListener ignores clicks that follow another within its short debounce
    // window, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_user_agreement, "field 'mCheckBox'", CheckBox.class);
    // The cancel button has no field in the fragment; its view is kept here only so that unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PFTradeRiskRemindFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.btn_confirm = null;
    target.mCheckBox = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
