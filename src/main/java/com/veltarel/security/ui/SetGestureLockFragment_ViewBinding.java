/*
 * Assigns SetGestureLockFragment's seven @BindView fields from a root view using ButterKnife's
 * required lookups, and nulls all of them in unbind. The binding must exist before initView uses
 * the fields, and unbind may run only once.
 */
package com.veltarel.security.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.security.PatternThumbnailView;
import com.veltarel.security.PatternView;
import com.veltarel.security.R;

public class SetGestureLockFragment_ViewBinding implements Unbinder {
  private SetGestureLockFragment target;

  @UiThread
  public SetGestureLockFragment_ViewBinding(SetGestureLockFragment target, View source) {
    this.target = target;

    target.messageText = Utils.findRequiredViewAsType(source, R.id.pl_message_text, "field 'messageText'", TextView.class);
    target.tv_error_msg = Utils.findRequiredViewAsType(source, R.id.pl_message_error, "field 'tv_error_msg'", TextView.class);
    target.patternView = Utils.findRequiredViewAsType(source, R.id.pl_pattern, "field 'patternView'", PatternView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tvTitle'", TextView.class);
    // ivClose is looked up as a TextView to match its field type, so a layout with another kind of
    // view at this id fails here.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_icon1_left, "field 'ivClose'", TextView.class);
    target.tvCltv = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_right, "field 'tvCltv'", TextView.class);
    // The thumbnail is required as well, so the layout must contain this id for the binding to
    // succeed.
    target.patternThumbnailView = Utils.findRequiredViewAsType(source, R.id.patternThumbnailView, "field 'patternThumbnailView'", PatternThumbnailView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetGestureLockFragment target = this.target;
    // A null target means the bindings were already cleared. The reference is dropped before the
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageText = null;
    target.tv_error_msg = null;
    target.patternView = null;
    target.tvTitle = null;
    target.ivClose = null;
    target.tvCltv = null;
    target.patternThumbnailView = null;
  }
}
