/*
 * ButterKnife binding for UpdateGestureLockFragment: the constructor looks up four views by id in
 * the inflated layout and assigns them to the fragment's fields, and unbind sets those fields back
 * to null.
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

public class UpdateGestureLockFragment_ViewBinding implements Unbinder {
  private UpdateGestureLockFragment target;

  @UiThread
  public UpdateGestureLockFragment_ViewBinding(UpdateGestureLockFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.tv_error_msg = Utils.findRequiredViewAsType(source, R.id.pl_message_error, "field 'tv_error_msg'", TextView.class);
    target.patternView = Utils.findRequiredViewAsType(source, R.id.pl_pattern, "field 'patternView'", PatternView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_icon1_left, "field 'ivClose'", TextView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.pl_message_text, "field 'tv_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateGestureLockFragment target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_error_msg = null;
    target.patternView = null;
    target.ivClose = null;
    target.tv_message = null;
  }
}
