/*
 * Binds the base login fragment's views and clicks for ButterKnife: the constructor looks up each
 * required view in source, casts it into the fragment's fields, and gives the login, open-account
 * and time-modify views a DebouncingOnClickListener that forwards to the fragment's onClick. The
 * three clickable views are kept so unbind can detach their listeners and clear every reference.
 */
package com.welnolin.futures.trade.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.PublicForm;

public class ZDFuturesLoginBaseFragment_ViewBinding<T extends ZDFuturesLoginBaseFragment> implements Unbinder {
  protected T target;

  private View viewBtnLogin;

  private View viewOpenAccount;

  private View viewTimeModify;

  public ZDFuturesLoginBaseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw IllegalStateException, naming the quoted field, when the id
    // is missing or the view has the wrong type.
    target.pfAccount = Utils.findRequiredViewAsType(source, R.id.pf_account, "field 'pfAccount'", PublicForm.class);
    target.pfPwd = Utils.findRequiredViewAsType(source, R.id.pf_pwd, "field 'pfPwd'", PublicForm.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    viewBtnLogin = view;
    // Debouncing ignores further clicks until the first has been handled, so one tap gives one
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_time_value, "field 'tvTimeValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_account, "method 'onClick'");
    viewOpenAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_modify, "method 'onClick'");
    viewTimeModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pfAccount = null;
    target.pfPwd = null;
    target.btnLogin = null;
    target.tvTimeValue = null;

    // Removing the listeners drops the views' references back to the fragment.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewOpenAccount.setOnClickListener(null);
    viewOpenAccount = null;
    viewTimeModify.setOnClickListener(null);
    viewTimeModify = null;

    this.target = null;
  }
}
