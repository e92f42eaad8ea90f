/*
 * Binds FuturesCommonTransferFragment's fields to views found by id inside source. Each lookup
 * fails at once if its view is absent or of the wrong type, and unbind nulls the same twelve
 * fields again. No listeners are attached here: the fragment wires its own click and text
 * listeners in initView, which reads these fields and so depends on this binding having run.
 */
package com.veltarel.future.ui;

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

import org.veltarel.finance.view.PublicForm;

public class FuturesCommonTransferFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a later unbind call throws.
   */
  private FuturesCommonTransferFragment target;

  @UiThread
  public FuturesCommonTransferFragment_ViewBinding(FuturesCommonTransferFragment target,
      View source) {
    this.target = target;

    target.et_input_money = Utils.findRequiredViewAsType(source, R.id.et_input_money, "field 'et_input_money'", EditText.class);
    target.fmBankPw = Utils.findRequiredViewAsType(source, R.id.fm_bank_pw, "field 'fmBankPw'", PublicForm.class);
    target.fmFundPw = Utils.findRequiredViewAsType(source, R.id.fm_fund_pw, "field 'fmFundPw'", PublicForm.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    target.tv_input_hint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'tv_input_hint'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);

    target.iv_bankLogo = Utils.findRequiredViewAsType(source, R.id.iv_bank_logo, "field 'iv_bankLogo'", ImageView.class);
    target.tv_bankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bankName'", TextView.class);
    target.tv_bankAccount = Utils.findRequiredViewAsType(source, R.id.tv_bank_account, "field 'tv_bankAccount'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.rlBankInfoItem = Utils.findRequiredViewAsType(source, R.id.bank_info, "field 'rlBankInfoItem'", RelativeLayout.class);
    // v_line is a plain View, so it needs no type check or cast.
    target.v_line = Utils.findRequiredView(source, R.id.v_line2, "field 'v_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FuturesCommonTransferFragment target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means the fragment no longer holds its views once the binding is
    // released.
    target.et_input_money = null;
    target.fmBankPw = null;
    target.fmFundPw = null;
    target.btn_submit = null;
    target.tv_input_hint = null;
    target.tv_tips = null;


    target.iv_bankLogo = null;
    target.tv_bankName = null;
    target.tv_bankAccount = null;
    target.tv_desc = null;
    target.rlBankInfoItem = null;
    target.v_line = null;
  }
}
