/*
 * Connects the fragment's annotated view fields to views in the inflated layout by id. The
 * constructor fills every field at once and fails if a view is missing or has the wrong type.
 * unbind clears the same fields again. The two password EditTexts are not set here; the fragment
 * finds them itself inside the two forms.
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

public class ZDFuturesTransferBankToMarketFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as released.
     */
    private ZDFuturesTransferBankToMarketFragment target;

    @UiThread
    public ZDFuturesTransferBankToMarketFragment_ViewBinding(ZDFuturesTransferBankToMarketFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view is not of the given class; the
        // quoted field name appears in that error message.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        ZDFuturesTransferBankToMarketFragment target = this.target;
        // A second unbind call fails here instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the views after the view
        // hierarchy goes away.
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
    }
}
