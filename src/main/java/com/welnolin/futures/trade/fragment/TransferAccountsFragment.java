/*
 * Lets the user move money between the bank card and the trading account in the direction set by
 * transferType: "1" shows the bank password form and "2" shows the fund password form. initView
 * reads the public fields bankName, bankAccount, bankLogoUrl and transferType once, so they take
 * effect only if set before the view is built. Text watchers on the amount and on both password
 * inputs all call updateSubmitState, which enables or disables the submit button. onClick passes
 * the entered values and remark to TransferAccountsPresenter, and results come back through the
 * TransferAccountsView callbacks below.
 */
package com.welnolin.futures.trade.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.trade.activities.TradeChangePassActivity;
import com.welnolin.futures.trade.presenter.TransferAccountsPresenter;
import com.welnolin.futures.trade.view.TransferAccountsView;
import com.welnolin.futures.trade.models.TransferAccountsInfo;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.number.NumberParser;
import org.veltarel.finance.utils.DialogBuilder;
import org.veltarel.finance.utils.KeyboardUtils;
import org.veltarel.finance.utils.ToastUtils;
import org.veltarel.finance.view.PublicForm;

public class TransferAccountsFragment extends BaseFragment implements View.OnClickListener,TransferAccountsView{

    /**
     * Built on the first showLoading call and reused after that, so repeated loads show the same
     * dialog instance.
     */
    private AlertDialog loadingDialog;

    @BindView(R.id.et_input_money)
    EditText et_input_money;

    @BindView(R.id.fm_bank_pw)
    PublicForm fmBankPw;
    /**
     * Inner input of fmBankPw, found in initView rather than bound. The fund form holds an input
     * with the same id, so each lookup is made inside its own form.
     */
    EditText bankPwEdit;

    @BindView(R.id.fm_fund_pw)
    PublicForm fmFundPw;
    EditText fundPwEdit;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    @BindView(R.id.tv_input_hint)
    TextView tv_input_hint;

    @BindView(R.id.tv_tips)
    TextView tv_tips;

    @BindView(R.id.iv_bank_logo)
    ImageView iv_bankLogo;

    @BindView(R.id.tv_bank_name)
    TextView tv_bankName;

    @BindView(R.id.tv_bank_account)
    TextView tv_bankAccount;

    @BindView(R.id.tv_desc)
    TextView tv_desc;

    /**
     * Time in milliseconds of the last accepted submit tap; the starting value of 0 lets the first
     * tap through.
     */
    private long lastClickTime = 0;

    public String bankName = "";
    public String bankAccount = "";
    public String bankLogoUrl = "";
    public String transferType = "1";   // 1为转入，2为转出

    /**
     * Passed unchanged to submitTransfer on each accepted tap; initView does not read it.
     */
    public String remark = "";
    @Override
    public BasePresenter createPresenter() {
        return createTransferPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transfer_accounts;
    }

    public TransferAccountsPresenter createTransferPresenter() {
        // The presenter gets the application context, not the activity.
        return new TransferAccountsPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView createMvpView() {
        return this;
    }


    @Override
    protected void initView() {

        // The background colour is changed only when the host is an EmptyActivity; other hosts
        // keep their own background.
        if (getActivity() instanceof EmptyActivity) {
            ((EmptyActivity)getActivity()).setBackgroundColorRes(R.color.sk_whole_bg);
        }

        // 转入转出设置金额类型的hint
        if (transferType.equals("1")){
            tv_tips.setText("转入金额");
            // 输入银行密码
            fmBankPw.setVisibility(View.VISIBLE);
            tv_desc.setText("说明：" + "\n" +
                    "1、银行密码：您在银行柜台设置的银行卡取款密码" + "\n" +
                    "2、如需修改或遗忘，请您前往所在的银行柜台办理。" + "\n" +
                    "3、银期出入金时间：" + "\n" + "      入金：周一至周五8:30-15:30 20:30-次日2:30（法定节假日除外） " + "\n" +
                    "      出金：周一至周五9:00-15:30（法定节假日除外）");
        } else if (transferType.equals("2")){
            tv_tips.setText("转出金额");
            // 输入资金账户密码
            fmFundPw.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("说明：" + "\n" +
                    "1、资金密码：您收到的开户短信里的银期转账密码即为初始的资金密码，请翻阅短信查看" + "\n" +
                    "2、如您需要修改资金密码，请点击此处" + "\n" +
                    "3、银期出入金时间：" + "\n" + "      入金：周一至周五8:30-15:30 20:30-次日2:30（法定节假日除外） " + "\n" +
                    "      出金：周一至周五9:00-15:30（法定节假日除外）");
            ClickableSpan clickableSpan  = new ClickableSpan(){
                @Override
                @Instrumented
                public void onClick(View widget) {
                    VdsAgent.onClick(this, widget);
                    TradeChangePassActivity.start(getActivity(), 1);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.transfer_account_click_color));    //设置文字颜色
                    ds.setUnderlineText(false);      //去掉下划线
                }
            };
            // “请点击此处”可点击
            spannableString.setSpan(clickableSpan, 58, 63, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_desc.setText(spannableString);
            // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan,
            // so the link would not open the password page.
            tv_desc.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 设置银行卡的logo
        if (!TextUtils.isEmpty(bankLogoUrl)){
            Glide.with(getActivity().getApplicationContext()).load(bankLogoUrl).into(iv_bankLogo);
        }

        if (!TextUtils.isEmpty(bankAccount)){
            // Shows only the last four characters in brackets, e.g. "123456789" gives "(6789)". An
            // account of four or fewer characters is shown whole, and an empty one leaves the view
            // unchanged.
            if (bankAccount.length() > 4){
                tv_bankAccount.setText("(" + bankAccount.substring(bankAccount.length() - 4, bankAccount.length()) + ")");
            } else{
                tv_bankAccount.setText("(" + bankAccount + ")");
            }

        }

        if (!TextUtils.isEmpty(bankName)){
            tv_bankName.setText(bankName);
        }

        // 设置银行名称
        tv_bankName.setText(bankName);

        bankPwEdit = ((EditText) fmBankPw.findViewById(R.id.fm_middle_et_input));
        fundPwEdit = ((EditText) fmFundPw.findViewById(R.id.fm_middle_et_input));

        // Six is the exact length updateSubmitState requires, so a complete password is also the
        // longest one that can be typed.
        bankPwEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)}); // 最大输入长度
        // Masks the typed characters as a password.
        bankPwEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);   // 输入类型

        // Each edit to the bank password re-checks whether submit may be enabled.
        bankPwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });

        fundPwEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)}); // 最大输入长度
        fundPwEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);   // 输入类型

        // Same handling as the bank password input; only the form that initView made visible can
        // be typed into.
        fundPwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });


        btn_submit.setOnClickListener(this);

        et_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The hint is shown only while the amount field is empty.
                if (TextUtils.isEmpty(s))
                    tv_input_hint.setVisibility(View.VISIBLE);
                else
                    tv_input_hint.setVisibility(View.GONE);

                String temp = s.toString();
                // Index of the last character just typed; a prefixed "0" moves it one to the
                // right. The trim below removes that character.
                int pos = i + i2 - 1;
                //判断第一位是否输入".",则自动补0
                if (temp.startsWith(".")) {
                    temp = "0" + temp;
                    pos++;
                    // setText runs this watcher again on "0.". That text passes the prefix check
                    // and reaches the decimal check, so returning here skips nothing. Typing "."
                    // into an empty field gives "0." with the cursor at index 2, after the point.
                    et_input_money.setText(temp);
                    et_input_money.setSelection(2);
                    return;
                }
                // 小数位超过两位时去掉最后输入的一位
                int digts = KeyboardUtils.getDecimalDigits(temp);
                // Drops the character just typed, e.g. "12.345" becomes "12.34" with the cursor at
                // 5. Because setText re-runs this watcher, the check repeats on the shortened
                // text.
                if (digts > 2) {
                    temp = temp.substring(0, pos) + temp.substring(pos + 1);
                    et_input_money.setText(temp);
                    et_input_money.setSelection(pos);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after any trimming above, so the button state reflects the final amount
                // text.
                updateSubmitState();
            }
        });
    }

    /**
     * Each setText fires that field's watcher. Clearing therefore also disables the submit button
     * through updateSubmitState.
     */
    public void clearInputs() {
        et_input_money.setText("");
        fundPwEdit.setText("");
        bankPwEdit.setText("");
    }

    /**
     * Enables submit only when at least one password has exactly six characters and the amount
     * parses to more than zero. For example, bank password "123456" with amount "0.00" stays
     * disabled, and with "0.01" it is enabled. The length check comes first, so an empty amount
     * never reaches the parser.
     */
    public void updateSubmitState() {
        String  bankPw = bankPwEdit.getText().toString();
        String fundPw = fundPwEdit.getText().toString();
        String money = et_input_money.getText().toString();
        // 两个密码至少有一个密码输入
        if (bankPw.length() == 6 || fundPw.length() == 6){
            if (money.length() > 0 && NumberParser.parseDouble(money)>0){
                btn_submit.setEnabled(true);
            }else{
                btn_submit.setEnabled(false);
            }
        } else {
            btn_submit.setEnabled(false);
        }
    }

    @Override
    public void showLoading() {
        // The first call builds the dialog through DialogBuilder. Later calls show the same
        // instance again only if it is hidden, so a second call while it is open does nothing.
        if (loadingDialog == null) {
            loadingDialog = DialogBuilder.with(getActivity()).showLoadingDialog("正在加载");
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
                VdsAgent.showDialog((Dialog) loadingDialog);
            }
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String info) {
        // Shows the error message and then closes any open loading dialog.
        ToastUtils.showToast(getActivity(), info);
        hideLoading();
    }

    @Override
    public void onTransferSuccess(TransferAccountsInfo data) {
        hideLoading();

        // The dialog is closed before the success toast, and the inputs are cleared afterwards,
        // which also turns the submit button off.
        ToastUtils.showToast(getActivity(), "转账申请提交成功！");

        clearInputs();
    }

    @Override
    public void showEmptyData() {
        // Shows a toast only; the entered values stay in place.
        ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.public_default_empty_data));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // The keyboard is hidden on every submit tap, including taps that the interval
                // check below rejects.
                KeyboardUtils.hideKeyboard(getActivity());
                // 两次点击间隔为1秒，防止快速点击
                if (System.currentTimeMillis() - lastClickTime > 1000){
                    lastClickTime = System.currentTimeMillis();
                    ((TransferAccountsPresenter) presenter).submitTransfer(transferType, et_input_money.getText().toString(), bankPwEdit.getText().toString(), fundPwEdit.getText().toString(), remark);
                }

                break;
            default:
                break;
        }
    }
}
