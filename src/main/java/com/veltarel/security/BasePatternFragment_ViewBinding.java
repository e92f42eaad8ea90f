/*
 * Connects the seven view fields of BasePatternFragment to views found in the given root, and
 * releases them again on unbind. The constructor performs every lookup at once. unbind clears the
 * fields and may run only once.
 */
package com.veltarel.security;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BasePatternFragment_ViewBinding implements Unbinder {
  private BasePatternFragment target;

  @UiThread
  public BasePatternFragment_ViewBinding(BasePatternFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and be of the given type; otherwise it fails with a
    // message naming the field.
    target.messageText = Utils.findRequiredViewAsType(source, R.id.pl_message_text, "field 'messageText'", TextView.class);
    target.tv_error_msg = Utils.findRequiredViewAsType(source, R.id.pl_message_error, "field 'tv_error_msg'", TextView.class);
    target.patternView = Utils.findRequiredViewAsType(source, R.id.pl_pattern, "field 'patternView'", PatternView.class);
    target.forgotButton = Utils.findRequiredViewAsType(source, R.id.pl_forgot_button, "field 'forgotButton'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_icon1_left, "field 'ivClose'", TextView.class);
    target.tvCltv = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_right, "field 'tvCltv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePatternFragment target = this.target;
    // A second unbind call throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding destroyed views; any code using them
    // after unbind must check for null.
    target.messageText = null;
    target.tv_error_msg = null;
    target.patternView = null;
    target.forgotButton = null;
    target.tvTitle = null;
    target.ivClose = null;
    target.tvCltv = null;
  }
}
