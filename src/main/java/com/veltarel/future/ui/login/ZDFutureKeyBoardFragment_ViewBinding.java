/*
 * Binds the keyboard password fragment's thirteen views by looking up each required ID in the
 * source view and casting it to the field's type. A missing view or one of the wrong type fails
 * with an error naming the field. No click listeners are attached here; the fragment attaches its
 * own in initView. unbind nulls every field and throws if called twice.
 */
package com.veltarel.future.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.keyboard.KeyBoardView;
import org.veltarel.finance.view.PasswordView;

public class ZDFutureKeyBoardFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the bindings as cleared.
   */
  private ZDFutureKeyBoardFragment target;

  @UiThread
  public ZDFutureKeyBoardFragment_ViewBinding(ZDFutureKeyBoardFragment target, View source) {
    this.target = target;

    // Each lookup throws if its ID is absent, so a layout missing any of these views fails at bind
    // time rather than on first use.
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.tvSafePass = Utils.findRequiredViewAsType(source, R.id.tv_safe_pass, "field 'tvSafePass'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.pwv, "field 'passwordView'", PasswordView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvForgetPass = Utils.findRequiredViewAsType(source, R.id.tv_forget_pass, "field 'tvForgetPass'", TextView.class);
    target.rlError = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rlError'", RelativeLayout.class);
    target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", KeyBoardView.class);
    target.llytLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llytLoading'", LoadingLayout.class);
    target.rlXJYTip = Utils.findRequiredViewAsType(source, R.id.rl_xjy_tip, "field 'rlXJYTip'", RelativeLayout.class);
    target.etXJYSafePwd = Utils.findRequiredViewAsType(source, R.id.et_xjy_safe_pwd, "field 'etXJYSafePwd'", EditText.class);
    target.btnPwdConfirm = Utils.findRequiredViewAsType(source, R.id.btn_pwd_confirm, "field 'btnPwdConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZDFutureKeyBoardFragment target = this.target;
    // Reading and clearing target first turns a repeated unbind into an exception instead of a
    // silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared; listeners the fragment set in initView stay on the views, since
    // this class never attached them.
    target.rlParent = null;
    target.tvSafePass = null;
    target.ivClose = null;
    target.rlTitle = null;
    target.passwordView = null;
    target.tvError = null;
    target.tvForgetPass = null;
    target.rlError = null;
    target.keyboard = null;
    target.llytLoading = null;
    target.rlXJYTip = null;
    target.etXJYSafePwd = null;
    target.btnPwdConfirm = null;
  }
}
