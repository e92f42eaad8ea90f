/*
 * Binds the login fragment's views by looking up each required view ID in the source view. Nine of
 * them are stored in the fragment's fields, and four views get debounced click listeners that all
 * forward to the fragment's single OnClick method. The constructor must run before the fragment
 * reads any bound field. unbind reverses it by clearing those fields and detaching each listener,
 * and a second unbind throws.
 */
package com.veltarel.future.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.ellalix.widget.button.round.RoundButton;

public class ZDFullScreenLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value marks bindings that are already
   * cleared.
   */
  private ZDFullScreenLoginFragment target;

  /**
   * Each of these four view fields holds one click target, kept only so unbind can detach its
   * listener later.
   */
  private View viewBtnLogin;

  private View viewIconLeft;

  private View viewTitleRight;

  private View viewEditValidTime;

  @UiThread
  public ZDFullScreenLoginFragment_ViewBinding(final ZDFullScreenLoginFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent from source, and the description string names
    // the field and method in that error. The same view is then cast and stored, so btn_login is
    // both a bound field and a click target.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'OnClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", RoundButton.class);
    viewBtnLogin = view;
    // The debouncing listener drops further clicks until the main thread re-enables it after the
    // current one, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_sub_title, "field 'subTitle'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
    target.tvSetValidTime = Utils.findRequiredViewAsType(source, R.id.tv_set_valid_time, "field 'tvSetValidTime'", TextView.class);
    target.ivBank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'ivBank'", ImageView.class);
    target.tv_bank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tv_bank'", TextView.class);
    target.llFullScreenLoginLayout = Utils.findRequiredViewAsType(source, R.id.ll_fullscreen_login_layout, "field 'llFullScreenLoginLayout'", RelativeLayout.class);
    target.tv_risk = Utils.findRequiredViewAsType(source, R.id.tv_risk, "field 'tv_risk'", TextView.class);
    // Views bound only for clicks get no field in the fragment; the reference kept here is what
    // unbind uses to detach the listener.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'OnClick'");
    viewIconLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_tb_tv_right, "method 'OnClick'");
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_valid_time, "method 'OnClick'");
    viewEditValidTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZDFullScreenLoginFragment target = this.target;
    // Reading and nulling target first makes a repeated unbind fail fast instead of touching
    // cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_login = null;
    target.subTitle = null;
    target.etAccount = null;
    target.etPass = null;
    target.tvSetValidTime = null;
    target.ivBank = null;
    target.tv_bank = null;
    target.llFullScreenLoginLayout = null;
    target.tv_risk = null;

    // Detaching each listener drops the anonymous class's reference to the fragment, so the views
    // no longer keep it reachable.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewIconLeft.setOnClickListener(null);
    viewIconLeft = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewEditValidTime.setOnClickListener(null);
    viewEditValidTime = null;
  }
}
