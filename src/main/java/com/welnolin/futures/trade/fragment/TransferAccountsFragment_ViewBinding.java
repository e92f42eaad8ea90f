/*
 * Connects the @BindView fields of TransferAccountsFragment to the views of an inflated layout,
 * and releases them again. The constructor fills each bound field and unbind sets those same
 * fields to null. bankPwEdit and fundPwEdit are not handled here; initView looks them up inside
 * the two password forms.
 */
package com.welnolin.futures.trade.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

import org.veltarel.finance.view.PublicForm;

public class TransferAccountsFragment_ViewBinding<T extends TransferAccountsFragment> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: findRequiredViewAsType fails when the id is absent or the view is
     * not of the given class, and the quoted field name identifies the failing field.
     */
    public TransferAccountsFragment_ViewBinding(T target, View view) {
        this.target = target;

        target.et_input_money = Utils.findRequiredViewAsType(view, R.id.et_input_money, "field 'et_input_money'", EditText.class);
        target.fmBankPw = Utils.findRequiredViewAsType(view, R.id.fm_bank_pw, "field 'fmBankPw'", PublicForm.class);
        target.fmFundPw = Utils.findRequiredViewAsType(view, R.id.fm_fund_pw, "field 'fmFundPw'", PublicForm.class);
        target.btn_submit = Utils.findRequiredViewAsType(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
        target.tv_input_hint = Utils.findRequiredViewAsType(view, R.id.tv_input_hint, "field 'tv_input_hint'", TextView.class);
        target.tv_tips = Utils.findRequiredViewAsType(view, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.iv_bankLogo = Utils.findRequiredViewAsType(view, R.id.iv_bank_logo, "field 'iv_bankLogo'", ImageView.class);
        target.tv_bankName = Utils.findRequiredViewAsType(view, R.id.tv_bank_name, "field 'tv_bankName'", TextView.class);
        target.tv_bankAccount = Utils.findRequiredViewAsType(view, R.id.tv_bank_account, "field 'tv_bankAccount'", TextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, instead of clearing nothing without
        // notice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

        // Dropping the reference makes any later unbind call hit the check above.
        this.target = null;
    }
}
