/*
 * A screen that moves money between a bank account and the futures account. transferType picks the
 * direction: "1" shows the bank password form and "2" shows the fund password form with a tappable
 * link to change that password. Text watchers on the amount field and both password fields call
 * updateSubmitState, which enables the submit button only for a positive amount and a
 * six-character password. Submit passes the inputs and bankId to BankTransferPresenter, which
 * reports back through showWaiting, showError and showTransferResult. The bank fields and
 * transferType must be set before initView runs, because initView reads them to build the screen.
 */
package com.veltarel.future.ui;

import android.app.AlertDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.presenter.BankTransferPresenter;
import com.veltarel.future.view.BankToMarketTransferView;
import com.veltarel.future.model.FutureUserBankAccountModel;
import com.veltarel.future.model.ZDFuturesTransferBankToMarketInfo;
import com.veltarel.future.widget.BankPickPopup;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.ToastUtils;
import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.DecimalUtils;
import org.ellalix.utils.KeyboardUtils;
import org.ellalix.widget.AlertDialogHelper;
import org.veltarel.finance.view.PublicForm;

//银期转账
public class ZDFuturesTransferBankToMarketFragment extends BaseFragment implements View.OnClickListener, BankToMarketTransferView {

    /**
     * Amount text; its watcher in initView trims the input to two decimal places.
     */
    @BindView(R2.id.et_input_money)
    EditText et_input_money;

    @BindView(R2.id.fm_bank_pw)
    PublicForm fmBankPw;
    /**
     * Not bound by annotation; initView assigns it from inside fmBankPw, so any use before
     * initView runs finds it null.
     */
    EditText etBankPw;

    @BindView(R2.id.fm_fund_pw)
    PublicForm fmFundPw;
    /**
     * Assigned in initView from inside fmFundPw, the same way etBankPw is.
     */
    EditText etFundPw;
    @BindView(R2.id.btn_submit)
    Button btn_submit;
    @BindView(R2.id.tv_input_hint)
    TextView tv_input_hint;
    @BindView(R2.id.tv_tips)
    TextView tv_tips;
    @BindView(R2.id.iv_bank_logo)
    ImageView iv_bankLogo;
    @BindView(R2.id.tv_bank_name)
    TextView tv_bankName;
    @BindView(R2.id.tv_bank_account)
    TextView tv_bankAccount;
    @BindView(R2.id.tv_desc)
    TextView tv_desc;

    @BindView(R2.id.bank_info)
    RelativeLayout rlBankInfoItem;
    private AlertDialog loadingDialog;
    /**
     * Own copy of the accounts passed to updateBankAccounts; it stays null until a non-empty list
     * arrives, which keeps the bank picker disabled.
     */
    private List<FutureUserBankAccountModel> bankAccounts;
    /**
     * Built on the first tap of the bank row and reused afterwards, so its items are set only
     * once.
     */
    private BankPickPopup bankSelectDialog;
    /**
     * 上次点击时间
     */
    private long lastClickTime = 0;

    /**
     * The currently selected bank; updateBankAccounts and the picker callback write these four
     * fields, and updateBankInfo draws them.
     */
    public String bankName = "";
    public String bankNo = "";
    public String bankIcon = "";
    /**
     * Only "1" and "2" change the layout in initView; any other value leaves both password forms
     * in their layout state and the description unset.
     */
    public String transferType = "1"; //1银期转账 2 期银转账
    public String bankId = "";

    @Override
    protected MvpView createMvpView() {
        // The fragment is its own view, so presenter callbacks land on the methods below.
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zd_transfer_banktomarket;
    }

    public BankTransferPresenter newPresenter() {
        // The application context is used, so the presenter does not hold on to the activity.
        return new BankTransferPresenter(getActivity().getApplicationContext());
    }

    public void clearInputs() {
        // Each setText fires the field's watcher, so updateSubmitState runs again and disables the
        // button once the amount is empty.
        et_input_money.setText("");
        etFundPw.setText("");
        etBankPw.setText("");

    }

    @Override
    protected void initView() {
        // Each direction shows only the password form that direction needs.
        if (transferType.equals("1")) {
            tv_tips.setText("转入金额");
            fmBankPw.setVisibility(View.VISIBLE);
            tv_desc.setText("说明：\n" +
                    "1、银行密码：您在银行柜台设置的银行卡取款密码\n" +
                    "2、如需修改或遗忘，请您前往所在的银行柜台办理。\n" +
                    "3、银期出入金时间：\n" +
                    "      入金：周一至周五8:30-15:30 20:30-次日2:30（法定节假日除外） \n" +
                    "      出金：周一至周五9:00-15:30（法定节假日除外）");

        } else if (transferType.equals("2")) {
            tv_tips.setText("转出金额");
            fmFundPw.setVisibility(View.VISIBLE);
            // The description is a SpannableString so that part of it can act as a link.
            SpannableString sp = new SpannableString("说明：\n1、资金密码：您收到的开户短信里的银期转账密码即为初始的资金密码，请翻阅短信查看\n2、如您需要修改资金密码，请点击此处\n3、银期出入金时间：\n      入金：周一至周五8:30-15:30 20:30-次日2:30（法定节假日除外） \n      出金：周一至周五9:00-15:30（法定节假日除外）");
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //修改资金密码
                    ZDFutureChangePassFragment.start(getActivity(), 1);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.public_blue_color));
                    ds.setUnderlineText(false);  //去掉链接下的横线
                }
            }, 58, 63, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_desc.setText(sp);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            tv_desc.setMovementMethod(LinkMovementMethod.getInstance());

        }
        // Draws whatever bank was stored before the view was built.
        updateBankInfo();

        // Both forms contain a field with the same inner id, so each is looked up within its own
        // form.
        etBankPw = (EditText) fmBankPw.findViewById(R.id.fm_middle_et_input);
        etFundPw = (EditText) fmFundPw.findViewById(R.id.fm_middle_et_input);

        // The six-character limit matches the length check in updateSubmitState.
        etBankPw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etBankPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etBankPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i,
                                          int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i,
                                      int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });
        etFundPw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etFundPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etFundPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i,
                                          int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i,
                                      int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });


        btn_submit.setOnClickListener(this);
        rlBankInfoItem.setOnClickListener(this);

        et_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            /**
             * 以小数点开头时补成 "0." 的形式；小数位超过两位时去掉最后输入的一位
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s)) {
                    tv_input_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_input_hint.setVisibility(View.GONE);
                }
                String str = s.toString();
                int len = str.length();
                // Index of the last character just inserted. Example: typing '5' after "12.34"
                // gives start 5 and count 1, so pos is 5.
                int pos = start + count - 1;
                // Example: typing "." alone becomes "0." with the cursor after the dot at index 2.
                // The method returns at once, because setText has already replaced the text.
                if (str.startsWith(".")) {
                    et_input_money.setText("0" + str);
                    str = "0" + str;
                    pos++;
                    et_input_money.setSelection(2);
                    return;
                }

                // Example: "12.345" has three decimals, so the character at pos 5 is removed,
                // leaving "12.34" with the cursor at 5.
                if (DecimalUtils.getDecimalDigits(str) > 2) {
                    str = str.substring(0, pos) + str.substring(pos + 1);
                    et_input_money.setText(str);
                    len--;
                    et_input_money.setSelection(pos);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        // Starts disabled; the watchers turn it on once the input is valid.
        btn_submit.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            KeyboardUtils.hideSoftInput(getActivity());

            // Any tap within 1000 ms of the last accepted one is dropped; only accepted taps
            // update lastClickTime.
            if (System.currentTimeMillis() - lastClickTime <= 1000) { //点击太频繁，1秒内请求无效
                return;
            }
            // Both password texts are sent with transferType, whichever form is visible.
            lastClickTime = System.currentTimeMillis();

            ((BankTransferPresenter) presenter).submitTransfer(transferType, et_input_money.getText().toString(), etBankPw.getText().toString()
                    , etFundPw.getText().toString(), bankId);
        } else if (v.getId() == R.id.bank_info) {
            // With no stored accounts, tapping the bank row does nothing.
            if (bankAccounts != null && bankAccounts.size() != 0) {

                if (bankSelectDialog == null) {
                    bankSelectDialog = new BankPickPopup(getActivity());
                    bankSelectDialog.setSelectListener(new BankPickPopup.SelectListener() {
                        @Override
                        public void onSelected(int index, FutureUserBankAccountModel item) {
                            // A null item leaves the current selection unchanged.
                            if (item != null) {
                                bankIcon = item.icon;
                                bankName = item.bankName;
                                bankId = item.bankId;
                                bankNo = item.bankNo;
                                updateBankInfo();
                            }
                        }
                    });
                    // The popup opens with index 0 selected, which matches the account that
                    // updateBankAccounts chose by default.
                    bankSelectDialog.setItems(bankAccounts, 0);

                }

                KeyboardUtils.hideSoftInput(getActivity());

                bankSelectDialog.show();

            }

        }
    }

    /**
     * Called from every text watcher, so the button state follows each edit.
     */
    public void updateSubmitState() {
        String bankPw = etBankPw.getText().toString();
        String fundPw = etFundPw.getText().toString();
        String transAmount = et_input_money.getText().toString();
        // Either password may meet the length rule. Example: amount "0" with fund password
        // "123456" parses to 0, so the button stays disabled; "0.01" enables it.
        if ((bankPw.length() == 6 || fundPw.length() == 6) && transAmount.length() > 0 && NumberUtils.parseDouble(transAmount) > 0) {
            btn_submit.setClickable(true);
            btn_submit.setBackground(cn.feng.skin.manager.d.b_2.b().b(R.drawable.public_corner_bg_green));
        } else {
            btn_submit.setBackground(cn.feng.skin.manager.d.b_2.b().b(R.drawable.public_button_bg_gray));
            btn_submit.setClickable(false);
        }
    }

    @Override
    public void showWaiting() {
        // The dialog is created once and shown again on later calls rather than rebuilt.
        if (loadingDialog == null) {
            loadingDialog = AlertDialogHelper.create2(getActivity()).showLoadingWithMessage("正在加载");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading4() {
        // Safe to call when no dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        // The message is shown before the loading dialog is closed.
        ToastUtils.showToast(getActivity(), msg);
        hideLoading4();
    }

    @Override
    public void showTransferResult(ZDFuturesTransferBankToMarketInfo data) {
        // After success the inputs are cleared, and clearing them disables the button again.
        hideLoading4();
        ToastUtils.showToast(getActivity(), "转账申请提交成功！");
        clearInputs();
    }

    @Override
    public void hideLoading() {
        // Only shows a toast; it does not touch loadingDialog.
        ToastUtils.showToast(getActivity(), "暂无数据");
    }

    public void updateBankAccounts(List<FutureUserBankAccountModel> bankAccounts) {
        // A null or empty list is ignored, so the earlier accounts and selection stay.
        if (null == bankAccounts || bankAccounts.size() == 0) {
            return;
        }

        if (this.bankAccounts == null) {
            this.bankAccounts = new ArrayList<>();
        }
        // The stored list object is reused and its contents replaced, so a popup built earlier
        // keeps pointing at the same object.
        this.bankAccounts.clear();
        this.bankAccounts.addAll(bankAccounts);

        // The first account becomes the selection. The views are not redrawn here; updateBankInfo
        // does that.
        FutureUserBankAccountModel bankAccountModel = bankAccounts.get(0);
        if (bankAccountModel != null) {
            bankIcon = bankAccountModel.icon;
            bankName = bankAccountModel.bankName;
            bankNo = bankAccountModel.bankNo;
            bankId = bankAccountModel.bankId;
        }
    }

    private void updateBankInfo() {
        // Each field is drawn only when non-empty, so empty values leave the earlier view content
        // in place.
        if (!TextUtils.isEmpty(bankIcon)) {
            Glide.with(getActivity().getApplicationContext())
                    .load(bankIcon).into(iv_bankLogo);
        }
        if (!TextUtils.isEmpty(bankNo)) {
            // Only the last four digits are shown. Example: "6222021234" displays "(1234)";
            // numbers of four digits or fewer are shown whole.
            if (bankNo.length() > 4) {
                tv_bankAccount.setText("(" + bankNo.substring(bankNo.length() - 4, bankNo.length()) + ")");
            } else {
                tv_bankAccount.setText("(" + bankNo + ")");
            }
        }
        if (!TextUtils.isEmpty(bankName)) {
            tv_bankName.setText(bankName);
        }
    }
}
