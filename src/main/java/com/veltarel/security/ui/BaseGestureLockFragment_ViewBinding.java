/*
 * Binds a BaseGestureLockFragment's view fields from a root view through ButterKnife's Utils
 * lookups, and clears them again in unbind. The constructor has to run before the fragment touches
 * these fields. unbind may run only once, because a second call finds no target and throws.
 */
package com.veltarel.security.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.security.PatternView;
import com.veltarel.security.R;

public class BaseGestureLockFragment_ViewBinding implements Unbinder {
  private BaseGestureLockFragment target;

  @UiThread
  public BaseGestureLockFragment_ViewBinding(BaseGestureLockFragment target, View source) {
    this.target = target;

    // Every lookup is a required one, so a layout without any of these ids fails here rather than
    // leaving a null field. The quoted text names that field in the failure.
    target.messageText = Utils.findRequiredViewAsType(source, R.id.pl_message_text, "field 'messageText'", TextView.class);
    target.tv_error_msg = Utils.findRequiredViewAsType(source, R.id.pl_message_error, "field 'tv_error_msg'", TextView.class);
    target.patternView = Utils.findRequiredViewAsType(source, R.id.pl_pattern, "field 'patternView'", PatternView.class);
    target.forgotButton = Utils.findRequiredViewAsType(source, R.id.pl_forgot_button, "field 'forgotButton'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);
    // ivClose is the only field looked up without a type, so it receives a plain View.
    target.ivClose = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "field 'ivClose'");
    target.tvCltv = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_right, "field 'tvCltv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseGestureLockFragment target = this.target;
    // A null target means unbind already ran. The reference is dropped before the fields are
    // cleared, so a repeated call is caught at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageText = null;
    target.tv_error_msg = null;
    target.patternView = null;
    target.forgotButton = null;
    target.tvTitle = null;
    target.ivClose = null;
    target.tvCltv = null;
  }
}
