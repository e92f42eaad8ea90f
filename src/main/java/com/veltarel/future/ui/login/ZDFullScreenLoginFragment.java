/*
 * Password login screen for a futures account. It shows the channel's logo and name, a pre-filled
 * account that may be locked, a numeric password typed on a custom PasswordInputPopup keypad, a
 * stay-online duration, and agreement links. initView wires the keypad and turns the login button
 * on from six characters. loadChannelInfo then picks channel and account from the cache, and
 * refreshUi binds them. Login sends account, password, channel and accountFixed to LoginPresenter.
 * showMessage may offer fingerprint or gesture setup on a user's first login and then closes with
 * RESULT_OK. showLoginResult shows a toast and can clear the password. A ClearEvent from EventBus
 * takes the showMessage path.
 */
package com.veltarel.future.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.UserInfoStore;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.cache.FuturesConfigCache;
import com.veltarel.future.config.extract.AgreementExtractor;
import com.veltarel.future.message.ClearEvent;
import com.veltarel.future.presenter.LoginPresenter;
import com.veltarel.future.view.ZDLoginView;
import com.veltarel.future.model.FutureAgreementModel;
import com.veltarel.future.model.ZDFuturesLoginModelInfo;
import com.veltarel.future.util.FuturesConfigUtil;
import com.veltarel.future.util.FuturesNavigator;
import com.veltarel.future.widget.PasswordInputPopup;
import com.veltarel.security.ui.OpenFingerGestureActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.utils.KeyboardUtils;
import org.ellalix.utils.ToastUtils;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.widget.AlertDialogHelper;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.common.UserNoClearCache;
import org.veltarel.finance.widget.ValidTimeManager;

public class ZDFullScreenLoginFragment extends BaseFragment implements ZDLoginView {

    @BindView(R2.id.btn_login)
    RoundButton btn_login;
    @BindView(R2.id.et_account)
    EditText etAccount;
    @BindView(R2.id.et_pass)
    EditText etPass;
    @BindView(R2.id.tv_bank)
    TextView tv_bank;
    @BindView(R2.id.iv_bank)
    ImageView ivBank;
    @BindView(R2.id.tv_risk)
    TextView tv_risk;
    @BindView(R2.id.ll_fullscreen_login_layout)
    RelativeLayout llFullScreenLoginLayout;
    @BindView(4011)
    TextView subTitle;
    @BindView(4052)
    TextView tvSetValidTime;
    /**
     * Set by loadChannelInfo. It drives the password length, logo, name and agreements, and is
     * sent with the login request.
     */
    private String channel;
    /**
     * The only way to enter the password. The system keyboard is hidden whenever the field is
     * touched or focused.
     */
    private PasswordInputPopup keyboardPopup;

    private boolean accountFixed;//账号固定模式(不可改)
    private AlertDialog loadingDialog;
    /**
     * Rebuilt on every refreshUi. Its selection is saved to FuturesAccountCache.
     */
    private ValidTimeManager validTimeManager;

    /**
     * Bound or current account from the cache. It is overwritten with the field's text when login
     * is pressed.
     */
    private String account = "";

    @Override
    public Presenter createPresenter() {
        return providePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_fullscreen_login;
    }
    public LoginPresenter providePresenter() {
        return new LoginPresenter(getActivity().getApplicationContext());
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        subTitle.setText("期货交易所");

        llFullScreenLoginLayout.setFocusable(true);
        llFullScreenLoginLayout.setFocusableInTouchMode(true);
        // Number-only password input, matching the numeric keypad.
        etPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The first limit uses the current channel. bindBankInfo resets it for the chosen channel,
        // which may be the bound one.
        int passwordMaxLength = FuturesConfigUtil.getPasswordMaxLength(FuturesAccountCache.getInstance(getActivity()).getCurChannel());
        //自定义密码键盘
       keyboardPopup = new PasswordInputPopup(getActivity(), true, passwordMaxLength,
                new PasswordInputPopup.KeyBoardCallback() {
                    @Override
                    public void onResult(String result) {
                        // The keypad sends the whole entered value, so the text is replaced and
                        // the cursor moved to the end.
                        etPass.setText(result);
                        etPass.setSelection(etPass.getText().length());

                    }

                    @Override
                    public void onDelete() {
                        // A delete on the keypad marks the field with tag "1". The touch listener
                        // uses that mark.
                        etPass.setTag(R.id.future_keyboard_edit_tag, "1");
                    }
                });

        etPass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Runs on every tap so the system keyboard never stays up over the custom
                    // keypad.
                    KeyboardUtils.hideKeyboard(etPass);
                    if (etPass.isFocused()) {
                        // Tag state: after a delete ("1") the next tap only moves to "2". Taps in
                        // state "2" toggle the keypad. With no tag, taps do nothing here and focus
                        // changes drive the keypad.
                        if (etPass.getTag(R.id.future_keyboard_edit_tag) == "1") {
                            etPass.setTag(R.id.future_keyboard_edit_tag, "2");

                        } else if (etPass.getTag(R.id.future_keyboard_edit_tag) == "2") {

                            if (keyboardPopup.isShowing()) {
                                hideKeyboard();
                            } else {
                                showKeyboard();
                            }
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus and the
                // cursor still work.
                return false;
            }
        });

        etPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtils.hideKeyboard(etPass);
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
        });

        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login needs at least six characters. For example, "12345" keeps the button off
                // and "123456" turns it on. The upper bound comes from the LengthFilter.
                if (!TextUtils.isEmpty(s) && s.toString().length() >= 6) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            }
        });

        // Starts disabled until the watcher sees six characters.
        btn_login.setEnabled(false);
        //初始化参数信息
        loadChannelInfo();
    }

    /**
     * A non-empty bound channel wins and takes the bound account. Otherwise the current channel
     * and account are used. Either may be empty, which leaves accountFixed false.
     */
    private void loadChannelInfo() {
        //已经绑定有期货账户
        channel = FuturesAccountCache.getInstance(getActivity()).getBoundChannel();
        if (!TextUtils.isEmpty(channel)) {
            account = FuturesAccountCache.getInstance(getActivity()).getBoundAccount();
        } else {
            channel = FuturesAccountCache.getInstance(getActivity()).getCurChannel();
            account = FuturesAccountCache.getInstance(getActivity()).getCurAccount();
        }
        //刷新UI
        refreshUi();
    }

    private void bindBankInfo() {

        // The same limit goes to the keypad and the field's filter, so neither accepts more than
        // the other.
        int passwordMaxLength = FuturesConfigUtil.getPasswordMaxLength(channel);
        keyboardPopup.setMaxLength(passwordMaxLength);
        etPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordMaxLength)});
        FuturesConfigUtil.showBigLogo(channel, ivBank, getContext());
        tv_bank.setText(FuturesConfigUtil.getMarketLogoUrl(channel));
    }

    /**
     * A non-empty account locks the field and sets accountFixed, which is passed to
     * loginByChannel. An empty account leaves it editable. This runs from refreshUi and on every
     * onResume.
     */
    private void bindAccount() {
        //显示期货账户信息
        if (!TextUtils.isEmpty(account)) {
            accountFixed = true;
            etAccount.setText(account);
            etAccount.setFocusable(false);
        } else {
            accountFixed = false;
        }
    }

    /**
     * 显示登录协议提示
     */
    private void bindAgreements() {
        // Builds the prefix, then the agreement names joined by "、", then "和" and riskSign. With
        // no agreements the text is only the prefix plus riskSign.
        List<FutureAgreementModel> list = FuturesConfigCache.getInstance().queryValue(channel, new AgreementExtractor());
        String riskSign = getContext().getString(R.string.futures_login_rist_with_sign);
        StringBuilder tips = new StringBuilder();
        tips.append("登录代表你已同意");
        // 8 is the length of the prefix just appended, so the first name's span begins there.
        int spanStart = 8;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); ++i) {
                if (i != 0) {
                    tips.append("、");
                }
                tips.append(list.get(i).agreement_name);
            }
            tips.append("和");
        }
        tips.append(riskSign);
        SpannableString spannableString = new SpannableString(tips.toString());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Class aClass;
                // The Router supplies the Activity class that opens the risk link with its fixed
                // URL and title.
                aClass = (Class) Router.getInstance().findTarget(100663297);

                Intent intent = new Intent(getActivity(), aClass);
                intent.putExtra("url", "https://agreement.example/agreement/1ae7855646b7c052e9019f55916051cebe4244f7/index.html");
                intent.putExtra("title", getResources().getString(R.string.futures_login_risk));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.public_blue_color));
                ds.setUnderlineText(false);
            }
        };
        // The risk link spans exactly the trailing riskSign characters.
        spannableString.setSpan(clickableSpan, tips.length() - riskSign.length(), tips.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //用户须知 和  个别期货公司的协议
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); ++i) {
                if (i != 0) {
                    // Skips the one-character "、" separator. For names of length 2 and 3, the
                    // spans are [8,10) and [11,14).
                    spanStart++;
                }

                String agreement_name = list.get(i).agreement_name;
                // Captured per item so each link opens its own agreement URL.
                final String agreementUrl = list.get(i).agreement_url;
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        Class aClass;
                        aClass = (Class) Router.getInstance().findTarget(100663297);

                        Intent intent = new Intent(getActivity(), aClass);
                        intent.putExtra("url", agreementUrl);
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.public_blue_color));
                        ds.setUnderlineText(false);
                    }
                }, spanStart, spanStart + agreement_name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spanStart += agreement_name.length();
            }
        }
        tv_risk.setText(spannableString);
        tv_risk.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight means a tapped link shows no background colour.
        tv_risk.setHighlightColor(getResources().getColor(R.color.public_trans));
    }

    /**
     * The keypad is anchored to the bottom of the root layout. The isShowing guard prevents a
     * second show.
     */
    private void showKeyboard() {
        if (keyboardPopup != null && !keyboardPopup.isShowing()) {
            keyboardPopup.showAtLocation(llFullScreenLoginLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    private void hideKeyboard() {
        if (keyboardPopup != null && keyboardPopup.isShowing()) {
            keyboardPopup.dismiss();
        }
    }

    /**
     * Clears both the field and the keypad's own buffer so the next keypad result starts from
     * empty.
     */
    public void resetPassword() {
        if (etPass != null) {
            etPass.setText("");
        }
        if (keyboardPopup != null) {
            keyboardPopup.clearInput();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the account on each resume, then moves focus to the right field.
        bindAccount();
        focusInput();
    }

    /**
     * Order matters: bindBankInfo needs keyboardPopup from initView, and restoreValidTime uses the
     * manager that initValidTimeManager has just built.
     */
    public void refreshUi() {
        bindBankInfo();
        bindAccount();
        initValidTimeManager();
        restoreValidTime();
        bindAgreements();
    }

    /**
     * An empty account field gets focus with the system keyboard. Otherwise the password field
     * gets focus with the custom keypad, posted 200 ms later.
     */
    private void focusInput() {
        if (etAccount == null || etPass == null) {
            return;
        }
        EditText focusEt;
        if (TextUtils.isEmpty(etAccount.getText().toString())) {
            focusEt = etAccount;
        } else {
            focusEt = etPass;
        }
        if (focusEt != null) {
            final EditText focusView = focusEt;
            focusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (focusView == etAccount) {
                        KeyboardUtils.showKeyboard(etAccount);
                    } else {
                        showKeyboard();
                    }
                    focusView.setFocusable(true);
                    focusView.setFocusableInTouchMode(true);
                    focusView.requestFocus();
                }
            }, 200);
        }
    }

    private void initValidTimeManager() {

        validTimeManager = new ValidTimeManager(getActivity());
        validTimeManager.setCallback(new ValidTimeManager.ValidTimeListener() {
            @Override
            public void onValidTimeSelected(int position, String title, long mills) {

                // The chosen duration is saved in milliseconds, and the label shows the option's
                // title.
                FuturesAccountCache.getInstance(getActivity()).saveValidTime(mills);
                showValidTime(title);
            }
        });
    }

    /**
     * Maps the saved milliseconds to an option index, selects it and shows that option's text, as
     * "保持…在线".
     */
    private void restoreValidTime() {
        long validTime = FuturesAccountCache.getInstance(getActivity()).getValidTime();
        int index = validTimeManager.findIndex(validTime);
        validTimeManager.select(index);
        showValidTime(validTimeManager.textAt(index));
    }

    public void showValidTime(String str) {
        tvSetValidTime.setText("保持" + str + "在线");
    }

    @OnClick({R2.id.btn_login, R2.id.public_tb_tv_right, R2.id.public_tb_tv_icon1_left, R2.id.tv_edit_valid_time})
    public void OnClick(View view) {
        // One handler for login, back, the consult link and the duration picker.
        int id = view.getId();
        if (id == R.id.btn_login) {

            if (loadingDialog == null) {
                loadingDialog = AlertDialogHelper.create2(getActivity()).build();
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }

            String pwd = etPass.getText().toString().trim();
            // Reads the account from the field even when it is locked, where it holds the cached
            // account.
            account = etAccount.getText().toString().trim();
            ((LoginPresenter)presenter).loginByChannel(getActivity(), account, pwd, channel, accountFixed);

        } else if (id == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (id == R.id.public_tb_tv_right) {

            FuturesNavigator.openQQConsult(getActivity());

        } else if (id == R.id.tv_edit_valid_time) {

            if (validTimeManager != null) {
                // Hides the system keyboard before the duration picker opens.
                hideSoftInput();
                validTimeManager.show();
            }
        }
    }

    /**
     * Arguments are ignored. On a user's first login the flag is saved first, so the prompt
     * appears once per userId. The route message depends on whether finger, gesture or both are
     * on. With neither, OpenFingerGestureActivity opens. The screen always closes with RESULT_OK.
     */
    @Override
    public void showMessage(String messageId, String message) {
        String userId = UserInfoStore.getInstance().getUserId();
        UserNoClearCache userNoClearCache = new UserNoClearCache(getActivity().getApplicationContext(), userId);
        if (FuturesAccountCache.getInstance(getContext()).isFirst(userId)) {
            FuturesAccountCache.getInstance(getContext()).saveFirstFlag(userId);
            if(userNoClearCache.isOpenGesture() && userNoClearCache.isOpenFinger()){
                Router.getInstance().route(318767132, getActivity(), "您已设置了指纹和手势，下次登录时可直接使用此登录形式");
            } else if(userNoClearCache.isOpenFinger()){
                Router.getInstance().route(318767132, getActivity(), "您已设置了指纹，下次登录时可直接使用此登录形式");
            }
            else if(userNoClearCache.isOpenGesture()){
                Router.getInstance().route(318767132, getActivity(), "您已设置了手势密码，下次登录时可直接使用此登录形式");

            } else {
                OpenFingerGestureActivity.OpenActivity(getActivity());
            }
        }
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showLoginResult(String result, ZDFuturesLoginModelInfo futuresLoginMode) {

        // A positive status clears the typed password. Null info or a status of 0 or below keeps
        // it.
        if (futuresLoginMode != null && futuresLoginMode.status > 0) {
            resetPassword();
        }

        String default_message = getString(R.string.tr_error_sever);

        if (TextUtils.isEmpty(result)) {
            result = default_message;
        }

        // An empty result text is replaced by the generic server-error string.
        ToastUtils.showToast(getActivity(), result);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the keypad popup and releases the duration manager along with the view.
        hideKeyboard();
        if (validTimeManager != null) {
            validTimeManager.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initView, so the fragment stops receiving ClearEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    private void hideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
            // getCurrentFocus can be null. Any exception here is logged and not rethrown.
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /*******************************接收EVENT start*****************************/
    public void onEvent(ClearEvent event) {
        // ClearEvent closes the screen the same way as showMessage, including the first-login
        // prompt.
        showMessage(null, null);
    }
    /*******************************接收EVENT e n d*****************************/
}
