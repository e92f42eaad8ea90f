/*
 * Shared base for the futures transfer screens. It checks the amount as it is typed, shows the
 * chosen bank card, and collects a bank password and a fund password through custom keypad popups
 * before passing everything to the presenter's submit. Subclasses supply initData, which initView
 * calls before any view setup, and onAmountChanged, which runs after each edit of the amount or of
 * either password. Bank data comes from setBankAccounts, whose first entry becomes the current
 * card, or from the picker opened by tapping the bank row. Both write the same bankName, bankId,
 * bankIcon and bankNo fields that refreshBankInfo and submit read.
 */
package com.veltarel.future.ui;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welnolin.finance.mvp.BaseFragment;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.presenter.BaseFuturePresenter;
import com.veltarel.future.util.FuturesConfigUtil;
import com.veltarel.future.model.FutureUserBankAccountModel;
import com.veltarel.future.widget.BankPickPopup;
import com.veltarel.future.widget.PasswordInputPopup;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.util.DecimalUtils;
import org.ellalix.util.KeyboardUtils;
import org.veltarel.finance.view.PublicForm;

public abstract class FuturesCommonTransferFragment extends BaseFragment<BaseFuturePresenter> implements View.OnClickListener {
    /**
     * Time in milliseconds of the last accepted submit tap, used to drop taps that arrive within
     * one second of it.
     */
    private long lastClickTime = 0L;

    @BindView(R2.id.et_input_money)
    public EditText et_input_money;

    @BindView(R2.id.fm_bank_pw)
    public PublicForm fmBankPw;

    @BindView(R2.id.fm_fund_pw)
    public PublicForm fmFundPw;

    @BindView(R2.id.btn_submit)
    public Button btn_submit;

    @BindView(R2.id.tv_input_hint)
    TextView tv_input_hint;

    @BindView(R2.id.tv_tips)
    public TextView tv_tips;

    @BindView(R2.id.iv_bank_logo)
    ImageView iv_bankLogo;

    @BindView(R2.id.tv_bank_name)
    TextView tv_bankName;

    @BindView(R2.id.tv_bank_account)
    TextView tv_bankAccount;

    @BindView(R2.id.v_line2)
    protected View v_line;

    @BindView(R2.id.tv_desc)
    public TextView tv_desc;

    @BindView(R2.id.bank_info)
    RelativeLayout rlBankInfoItem;

    /**
     * Current card and transfer settings sent with submit. An empty string means nothing is set
     * and leaves the matching bank-row view as it was; transferType starts at "1" and is passed
     * through unchanged here.
     */
    public String bankName = "", bankId  = "", bankIcon  = "", transferType  = "1", bankNo  = "";

    /**
     * The EditText inside each password PublicForm, found in initView. All password reads and all
     * keypad output go through these two fields.
     */
    public EditText bankPwInput, fundPwInput;

    /**
     * Copy of the list given to setBankAccounts; the bank picker opens only when it holds at least
     * one entry.
     */
    private List<FutureUserBankAccountModel> bankAccounts;

    /**
     * Custom keypad popups built by initKeyboards. The system soft keyboard is hidden whenever a
     * password field is touched or focused, so only these keypads show.
     */
    private PasswordInputPopup bankKeyboard, fundKeyboard;

    /**
     * Created on the first tap of the bank row and reused for every later tap.
     */
    private BankPickPopup bankSelectDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_xjy_transfer;
    }

    @Override
    protected void initView() {
        // initData runs before any view is touched, so any fields it sets are already in place
        // when refreshBankInfo runs at the end of this method.
        initData();
        bankPwInput = (EditText) fmBankPw.findViewById(R.id.fm_middle_et_input);
        fundPwInput = (EditText) fmFundPw.findViewById(R.id.fm_middle_et_input);
        // Only the bank password gets a length filter, capping it at six characters; the fund
        // password has none.
        bankPwInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // The password variation masks the text and must be combined with TYPE_CLASS_TEXT to take
        // effect.
        bankPwInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        bankPwInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Password edits also call onAmountChanged, so a subclass can recheck the whole
                // form after any field changes.
                onAmountChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        fundPwInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        fundPwInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onAmountChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        btn_submit.setOnClickListener(this);
        rlBankInfoItem.setOnClickListener(this);
        // Formatting happens in onTextChanged. A setText there re-enters this watcher with the
        // corrected text, which then passes both checks unchanged.
        et_input_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    tv_input_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_input_hint.setVisibility(View.GONE);
                }
                String text = s.toString();
                // Index of the last character just typed; a prefixed "0" moves it one to the right.
                int pos = start + count - 1;
                // A leading dot is turned into "0.": typing "." gives "0." with the cursor at 2,
                // after the dot. The re-entered call handles the decimal check, so this call
                // returns early.
                if (text.startsWith(".")) {
                    text = "0" + text;
                    et_input_money.setText(text);
                    pos++;
                    et_input_money.setSelection(2);
                    return;
                }
                String lenText = text;
                // keep at most two decimal places: the character just typed is dropped
                if (DecimalUtils.getDecimalDigits(lenText) > 2) {
                    // Example: with "12.34" shown, typing 5 at the end gives start 5 and count 1,
                    // so pos is 5. The text returns to "12.34" with the cursor at 5, and a digit
                    // typed in the middle is removed the same way.
                    text = text.substring(0, pos) + text.substring(pos + 1);
                    et_input_money.setText(text);
                    et_input_money.setSelection(pos);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                onAmountChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        // Set after setOnClickListener because that call makes the view clickable again; nothing
        // in this class turns it back on.
        btn_submit.setClickable(false);

        initKeyboards();

        // Shows whatever bank fields initData or an earlier setBankAccounts call left behind.
        refreshBankInfo();
    }

    /**
     * Updates only the parts whose fields are non-empty, so an empty value keeps the previous logo
     * or text. The account shows its last four characters in brackets: "6222000012345678" gives
     * "(5678)", while "123" is shown whole as "(123)". Glide gets the application context, so the
     * load follows the application's lifecycle rather than this fragment's.
     */
    private void refreshBankInfo(){
        if(!TextUtils.isEmpty(bankIcon))
            Glide.with(getActivity().getApplicationContext()).load(bankIcon).into(iv_bankLogo);
        if(!TextUtils.isEmpty(bankNo)){
            if(bankNo.length() > 4)
                tv_bankAccount.setText("(" + bankNo.substring(bankNo.length() - 4, bankNo.length() ) + ")");
            else
                tv_bankAccount.setText("(" + bankNo + ")");
        }
        if(!TextUtils.isEmpty(bankName)){
            tv_bankName.setText(bankName);
        }
    }

    /**
     * Replaces the stored accounts with the given ones and makes entry 0 the current card. The
     * list must be non-null and non-empty, because entry 0 is read without a check; a null entry 0
     * keeps the previous card. The bank row is not redrawn here, only by initView or by a picker
     * selection.
     */
    public void setBankAccounts(List<FutureUserBankAccountModel> bankAccounts){
        if(this.bankAccounts == null){
            this.bankAccounts = new ArrayList<>();
        }
        this.bankAccounts.clear();
        this.bankAccounts.addAll(bankAccounts);
        FutureUserBankAccountModel account = bankAccounts.get(0);
        if(account != null){
            bankIcon = account.icon;
            bankName = account.bankName;
            bankId = account.bankId;
            bankNo = account.getBankNo();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_submit) {
            KeyboardUtils.hideKeyboard(getActivity());
            // The keyboard is hidden even when a tap is ignored. A tap within 1000 ms of the last
            // accepted one returns without updating lastClickTime: after an accepted tap at 5000,
            // a tap at 5800 is dropped and one at 6001 goes through.
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - this.lastClickTime <= 1000) {
                return;
            }
            this.lastClickTime = currentTimeMillis;
            // The amount and both passwords are sent as raw strings from their fields, together
            // with the current card number and id.
            presenter.submit(transferType, et_input_money.getText().toString(),
                    bankPwInput.getText().toString(), fundPwInput.getText().toString()
                    , bankNo, bankId );

        }
        else if(i == R.id.bank_info){
            // With no accounts loaded, tapping the bank row does nothing.
            if(bankAccounts == null || bankAccounts.size() == 0) return;
            // The picker is built once, with the accounts present at the first open and index 0
            // preselected.
            if(bankSelectDialog == null){
                bankSelectDialog = new BankPickPopup(getActivity());
                bankSelectDialog.setSelectListener(new BankPickPopup.SelectListener() {

                    @Override
                    public void onSelected(int position, FutureUserBankAccountModel account) {
                        // A picked account replaces all four bank fields and redraws the row; a
                        // null pick is ignored.
                        if(account != null){
                            bankIcon = account.icon;
                            bankName = account.bankName;
                            bankId = account.bankId;
                            bankNo = account.getBankNo();
                            refreshBankInfo();
                        }

                    }
                });
                bankSelectDialog.setItems(bankAccounts, 0);
            }
            KeyboardUtils.hideKeyboard(getActivity());
            bankSelectDialog.show();
        }
    }

    /**
     * Each setText fires that field's watcher, so onAmountChanged runs once per field. This needs
     * initView to have run, since the password inputs are assigned there.
     */
    public void clearInputs(){
        et_input_money.setText("");
        fundPwInput.setText("");
        bankPwInput.setText("");
    }

    /**
     * Builds one keypad per password field, with a maximum length taken from the current channel's
     * config, and wires focus and touch so the keypad replaces the system keyboard. Gaining focus
     * hides the soft input and opens the field's keypad, and losing focus closes it. Taps follow
     * the field's keyboard tag: after the keypad reports a delete the tag is "1", the next tap on
     * the focused field moves it to "2", and from then on each tap toggles the keypad. While the
     * tag is unset, a tap only hides the soft input.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initKeyboards(){
        FuturesAccountCache futuresAccountCache = FuturesAccountCache.getInstance(getActivity());
        int pwMaxLength = FuturesConfigUtil.getPasswordMaxLength(futuresAccountCache.getCurChannel());
        fundKeyboard = new PasswordInputPopup(getContext(), pwMaxLength, new PasswordInputPopup.KeyBoardCallback() {
            @Override
            public void onResult(String result) {
                // Keypad output replaces the whole field and moves the cursor to the end, which
                // also fires the field's watcher.
                fundPwInput.setText(result);
                fundPwInput.setSelection(fundPwInput.getText().length());
            }

            @Override
            public void onDelete() {
                // Records that the keypad reported a delete; the touch listener below reads this
                // tag.
                fundPwInput.setTag(R.id.future_keyboard_edit_tag, "1");
            }
        });
        bankKeyboard = new PasswordInputPopup(getContext(), pwMaxLength, new PasswordInputPopup.KeyBoardCallback() {
            @Override
            public void onResult(String result) {
                bankPwInput.setText(result);
                bankPwInput.setSelection(bankPwInput.getText().length());
            }

            @Override
            public void onDelete() {
                bankPwInput.setTag(R.id.future_keyboard_edit_tag, "1");
            }
        });
        bankPwInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting only on ACTION_UP handles each tap once instead of once per touch event.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    KeyboardUtils.hideSoftInput(bankPwInput);
                    if(bankPwInput.isFocused()){
                        if(bankPwInput.getTag(R.id.future_keyboard_edit_tag) == "1"){
                            bankPwInput.setTag(R.id.future_keyboard_edit_tag, "2");
                        }
                        else if(bankPwInput.getTag(R.id.future_keyboard_edit_tag) == "2"){
                            if(bankKeyboard.isShowing()){
                                hideBankKeyboard();
                            }
                            else{
                                showBankKeyboard();
                            }
                        }
                    }
                }
                // Returning false lets the EditText handle the touch itself, so focus and cursor
                // placement still happen and the focus listener can open the keypad.
                return false;
            }
        });
        fundPwInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    KeyboardUtils.hideSoftInput(fundPwInput);
                    if(fundPwInput.isFocused()){
                        if(fundPwInput.getTag(R.id.future_keyboard_edit_tag) == "1"){
                            fundPwInput.setTag(R.id.future_keyboard_edit_tag, "2");
                        }
                        else if(fundPwInput.getTag(R.id.future_keyboard_edit_tag) == "2"){
                            if(fundKeyboard.isShowing()){
                                hideFundKeyboard();
                            }
                            else{
                                showFundKeyboard();
                            }
                        }
                    }
                }

                return false;
            }
        });
        bankPwInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
               if(hasFocus){
                   KeyboardUtils.hideSoftInput(bankPwInput);
                   showBankKeyboard();
               }
               else{
                   hideBankKeyboard();
               }
            }
        });
        fundPwInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    KeyboardUtils.hideSoftInput(fundPwInput);
                    showFundKeyboard();
                }
                else{
                    hideFundKeyboard();
                }
            }
        });
    }

    /**
     * showAtLocation uses et_input_money only for its window, and Gravity.BOTTOM with zero offsets
     * pins the keypad to the bottom of that window. The isShowing check stops a second show.
     */
    private void showFundKeyboard() {
        if (fundKeyboard != null && !fundKeyboard.isShowing()) {
            fundKeyboard.showAtLocation(et_input_money, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Does nothing before initKeyboards has run or when the keypad is already closed.
     */
    private void hideFundKeyboard() {
        if(fundKeyboard != null && fundKeyboard.isShowing())
            fundKeyboard.dismiss();
    }

    private void showBankKeyboard() {
        if (bankKeyboard != null && !bankKeyboard.isShowing()) {
            bankKeyboard.showAtLocation(et_input_money, Gravity.BOTTOM, 0, 0);
        }
    }

    private void hideBankKeyboard(){
        if(bankKeyboard != null && bankKeyboard.isShowing())
            bankKeyboard.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Both keypads are dismissed before the view is torn down, because a showing popup is tied
        // to the view's window.
        hideFundKeyboard();
        hideBankKeyboard();
        super.onDestroyView();
    }

    /**
     * Called first in initView, before any listener or view setup.
     */
    public abstract void initData();

    /**
     * Called after each change to the amount or either password field, including changes made by
     * clearInputs and by the keypads.
     */
    public abstract void onAmountChanged();

}
