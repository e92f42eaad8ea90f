/*
 * Connects ZDFuturesLoginFragment's annotated fields to views in the inflated layout and routes
 * clicks on five views to the fragment's single onClick, which dispatches on the view id. The
 * constructor does all the binding at once. unbind reverses it, nulling the fragment fields and
 * removing the click listeners, and it may be called only once.
 */
package com.veltarel.future.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.future.R;

import org.ellalix.widget.button.round.RoundButton;

public class ZDFuturesLoginFragment_ViewBinding implements Unbinder {
  private ZDFuturesLoginFragment target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the fragment fields
   * are cleared.
   */
  private View tvProblemView;
  private View btnLoginView;
  private View openAccountView;
  private View editValidTimeView;
  private View channelTitleView;

  @UiThread
  public ZDFuturesLoginFragment_ViewBinding(final ZDFuturesLoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the message names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_problem_ps, "field 'tvProblem' and method 'onClick'");
    target.tvProblem = Utils.castView(view, R.id.tv_problem_ps, "field 'tvProblem'", TextView.class);
    tvProblemView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, which keeps a
    // double tap from starting two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", RoundButton.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers are found and cast to their field type in one step.
    target.tvSetValidTime = Utils.findRequiredViewAsType(source, R.id.tv_set_valid_time, "field 'tvSetValidTime'", TextView.class);
    target.clLoginRoot = Utils.findRequiredViewAsType(source, R.id.layout_zdf_login_root, "field 'clLoginRoot'", ConstraintLayout.class);
    target.ivChannelLogo = Utils.findRequiredViewAsType(source, R.id.iv_channel_logo, "field 'ivChannelLogo'", ImageView.class);
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvChannelName'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPwd'", EditText.class);
    target.tv_risk = Utils.findRequiredViewAsType(source, R.id.tv_risk, "field 'tv_risk'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_account, "method 'onClick'");
    openAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_valid_time, "method 'onClick'");
    editValidTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_channel_title, "method 'onClick'");
    channelTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZDFuturesLoginFragment target = this.target;
    // target is nulled before anything else, so a second unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProblem = null;
    target.btnLogin = null;
    target.tvSetValidTime = null;
    target.clLoginRoot = null;
    target.ivChannelLogo = null;
    target.tvChannelName = null;
    target.etAccount = null;
    target.etPwd = null;
    target.tv_risk = null;

    // Removing the listeners stops the views from holding the fragment through their callbacks.
    tvProblemView.setOnClickListener(null);
    tvProblemView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    openAccountView.setOnClickListener(null);
    openAccountView = null;
    editValidTimeView.setOnClickListener(null);
    editValidTimeView = null;
    channelTitleView.setOnClickListener(null);
    channelTitleView = null;
  }
}
