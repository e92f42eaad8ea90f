/*
 * Lets the user change a six-character password, either the trade password (type 0) or the fund
 * password (type 1), chosen through setPasswordType. initView labels both form rows for the chosen
 * type, masks the two inputs and caps each at six characters. It then keeps the submit button
 * disabled until both hold exactly six characters. Tapping the button sends the cached trade
 * token, both trimmed passwords and the type as a string to ChangePassPresenter. The presenter
 * reports back through showLoading, hideLoading, onSuccess and onError.
 */
package com.welnolin.futures.trade.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.trade.presenter.ChangePassPresenter;
import com.welnolin.futures.trade.view.ChangePassView;
import com.growingio.android.sdk.autoburry.VdsAgent;

import org.veltarel.finance.util.DialogBuilder;
import org.veltarel.finance.util.KeyboardUtils;
import org.veltarel.finance.util.ToastUtils;
import org.veltarel.finance.trade.event.FuturesExitEvent;
import com.veltarel.future.cache.FuturesAccountCache;
import org.veltarel.finance.view.PublicForm;

/**
 * ChangePasswordFragment
 */
public class TradeChangePassFragment extends BaseFragment implements ChangePassView {

    /**
     * Old-password form row; its label and inner EditText are looked up by id in initView.
     */
    @BindView(R.id.fm_old_pass)
    PublicForm fmOldPass;
    @BindView(R.id.fm_new_pass)
    PublicForm fmNewPass;
    /**
     * Submit button; enabled only while updateNextButtonState sees two six-character inputs.
     */
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * 密码格式：0,交易密码；1：资金密码
     */
    private int passwordType = 0;

    /**
     * Built on the first showLoading call and reused afterwards; stays null until then, which
     * hideLoading checks for.
     */
    private AlertDialog loadingDialog;
    /**
     * 原密码输入框
     */
    private EditText oldPassInput;

    /**
     * 新密码输入框
     */
    private EditText newPassInput;

    @Override
    public BasePresenter createPresenter() {
        // The presenter built here is later cast back to ChangePassPresenter in onclick, so both
        // must stay the same type.
        return createChangePassPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_change_pass;
    }


    public ChangePassPresenter createChangePassPresenter() {
        // Uses the application context so the presenter does not hold the activity.
        return new ChangePassPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {

        // passwordType is read here only once, so setPasswordType changes the labels only if it is
        // called before initView; onclick reads it again at tap time.
        if (passwordType == 1) {// 资金密码
            ((TextView) fmOldPass.findViewById(R.id.public_fm_tv_left)).setText("旧资金密码");
            ((TextView) fmNewPass.findViewById(R.id.public_fm_tv_left)).setText("新资金密码");
            ((EditText) fmOldPass.findViewById(R.id.fm_middle_et_input))
                    .setHint("请输入旧资金密码");
            ((EditText) fmNewPass.findViewById(R.id.fm_middle_et_input))
                    .setHint("请输入新资金密码");
        } else {// 交易密码
            ((TextView) fmOldPass.findViewById(R.id.public_fm_tv_left)).setText("旧交易密码");
            ((TextView) fmNewPass.findViewById(R.id.public_fm_tv_left)).setText("新交易密码");
            ((EditText) fmOldPass.findViewById(R.id.fm_middle_et_input)).setHint("请输入旧交易密码");
            ((EditText) fmNewPass.findViewById(R.id.fm_middle_et_input)).setHint("请输入新交易密码");
        }

        // Both rows share the same inner id, so each lookup is scoped to its own PublicForm.
        oldPassInput = (EditText) fmOldPass.findViewById(R.id.fm_middle_et_input);
        newPassInput = (EditText) fmNewPass.findViewById(R.id.fm_middle_et_input);
        // Text class with the password variation gives masked free-text entry rather than a
        // numeric keypad.
        oldPassInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        newPassInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        // The six-character cap means a length of 6 in updateNextButtonState is also the largest
        // possible input.
        oldPassInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        newPassInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        // 原密码监听
        oldPassInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rechecks both fields after every edit, so deleting one character from either
                // field disables the button again.
                updateNextButtonState();
            }
        });

        // 新密码监听
        newPassInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButtonState();
            }
        });
        // Starts disabled because both inputs are empty when the view is built.
        btnNext.setEnabled(false);

    }

    @Override
    public void onError(VolleyError error) {
        // Skips the toast when the error is null or the fragment is already detached from its
        // activity.
        if (error != null && getActivity() != null) {
            ToastUtils.show(getActivity().getApplicationContext(), error.getMessage());
        }
    }

    @Override
    public void onSuccess(String info) {
        if (getActivity() != null) {
            ToastUtils.show(getActivity().getApplicationContext(), info);
        }

        // The host activity is closed only if it is not already finishing, so a repeated success
        // does not call finish twice.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
        // Posted even when the fragment has no activity, so subscribers learn of the change
        // regardless of the screen state.
        de.greenrobot.event.EventBus.getDefault().post(new FuturesExitEvent());
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            // Touches outside the dialog do not dismiss it, so it stays up until hideLoading runs.
            loadingDialog = DialogBuilder.with(getActivity()).createLoadingDialog();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            // VdsAgent is notified only when the dialog is actually shown, right after show().
            VdsAgent.showDialog((Dialog) loadingDialog);
        }
    }

    @Override
    public void hideLoading() {
        // Safe to call before any showLoading, because the dialog may still be null.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    @OnClick({R.id.btn_next})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The keyboard is hidden before the request so it does not cover the loading
                // dialog.
                KeyboardUtils.hideKeyboard(getActivity());

                ((ChangePassPresenter) presenter).changePassword(
                        FuturesAccountCache.getInstance(getActivity().getApplicationContext()).getLoginModel().tradeToken,
                        oldPassInput.getText().toString().trim(),
                        newPassInput.getText().toString().trim(),
                        passwordType + "");
                break;
            default:
                break;
        }
    }

    /**
     * 更新下一步按钮的状态
     */
    private void updateNextButtonState() {

        // The length check uses the raw text; the trimmed value is what onclick submits.
        String oldpass = oldPassInput.getText().toString();
        String newpass = newPassInput.getText().toString();
        if (oldpass.length() == 6 && newpass.length() == 6) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    /**
     * Sets which password is changed: 0 for trade, 1 for fund; labels follow it only if set before
     * initView.
     */
    public void setPasswordType(int passwordType) {
        this.passwordType = passwordType;
    }
}
