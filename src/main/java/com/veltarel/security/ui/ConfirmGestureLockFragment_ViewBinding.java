/*
 * Fills ConfirmGestureLockFragment's two @BindView fields from a root view using required lookups,
 * and nulls them in unbind, which may run once per binding.
 */
package com.veltarel.security.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.security.PatternView;
import com.veltarel.security.R;

public class ConfirmGestureLockFragment_ViewBinding implements Unbinder {
  private ConfirmGestureLockFragment target;

  @UiThread
  public ConfirmGestureLockFragment_ViewBinding(ConfirmGestureLockFragment target, View source) {
    this.target = target;

    // Both lookups are required, so a layout missing either id throws here instead of handing
    // initView a null field.
    target.tv_error_msg = Utils.findRequiredViewAsType(source, R.id.pl_message_error, "field 'tv_error_msg'", TextView.class);
    target.patternView = Utils.findRequiredViewAsType(source, R.id.pl_pattern, "field 'patternView'", PatternView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmGestureLockFragment target = this.target;
    // A second unbind finds the target already dropped and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_error_msg = null;
    target.patternView = null;
  }
}
