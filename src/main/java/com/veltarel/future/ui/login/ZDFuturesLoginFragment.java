/*
 * Drives the futures-channel login screen: it binds the account and password fields, a custom
 * password keyboard popup, a session-duration picker and an agreement notice, and hands the login
 * to LoginPresenter, which reports back through hideLoading, showLoginResult and showMessage. The
 * current channel id is read from FuturesAccountCache in onCreate and replaced when a
 * TitleDescriptionEvent arrives over EventBus, which is registered in onCreateView and
 * unregistered in onDestroyView. Switching channel reloads the password length limit, logo, name
 * text and cached account, and clears the typed password. The isPageVisible flag, set by onResume
 * and onShow and cleared by onPause and onHide, gates every popup of the custom keyboard.
 */
package com.veltarel.future.ui.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.AccountKt;
import com.veltarel.account.UserInfoStore;
import com.veltarel.future.FutureDataApi;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.cache.FuturesConfigCache;
import com.veltarel.future.config.extract.AgreementExtractor;
import com.veltarel.future.message.ClearEvent;
import com.veltarel.future.message.TitleDescriptionEvent;
import com.veltarel.future.model.FutureAgreementModel;
import com.veltarel.future.model.ZDFuturesLoginModelInfo;
import com.veltarel.future.presenter.LoginPresenter;
import com.veltarel.future.ui.FutureChooseBankDialogFragment;
import com.veltarel.future.ui.ZDChooseChannelFragment;
import com.veltarel.future.util.FuturesConfigUtil;
import com.veltarel.future.view.ZDLoginView;
import com.veltarel.future.widget.PasswordInputPopup;
import com.veltarel.security.ui.OpenFingerGestureActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.util.KeyboardUtils;
import org.ellalix.util.ToastUtils;
import org.ellalix.widget.AlertDialogHelper;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.UserNoClearCache;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.widget.ValidTimeHelper;

public class ZDFuturesLoginFragment extends BaseFragment<LoginPresenter> implements ZDLoginView, ActionCallback {
    @BindView(R2.id.tv_problem_ps)
    TextView tvProblem;
    @BindView(R2.id.layout_zdf_login_root)
    ConstraintLayout clLoginRoot;
    @BindView(R2.id.iv_channel_logo)
    ImageView ivChannelLogo;
    @BindView(R2.id.tv_name)
    TextView tvChannelName;
    @BindView(R2.id.tv_set_valid_time)
    TextView tvSetValidTime;
    @BindView(R2.id.et_account)
    EditText etAccount;
    @BindView(R2.id.btn_login)
    RoundButton btnLogin;
    @BindView(R2.id.et_pass)
    EditText etPwd;
    @BindView(R2.id.tv_risk)
    TextView tv_risk;


    private PasswordInputPopup keyboard;
    private String channelId;
    private AlertDialog loadingDialog;
    private ValidTimeHelper validTimeHelper;

    private AlertDialog bindPhoneDialog = null;

    /**
     * True when the account field was filled from cache and locked against focus; passed unchanged
     * to loginByChannel.
     */
    private boolean accountPrefilled;

    /**
     * Starts false and is only set by the lifecycle callbacks below; showKeyboard and the delayed
     * focus task both check it, so the popup never opens while the page is paused or hidden.
     */
    private boolean isPageVisible = false;

    @Override
    public LoginPresenter createPresenter() {
        return createFuturePresenter();
    }

    public LoginPresenter createFuturePresenter() {
        return new LoginPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_login_future;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initial channel; applyChannel and the TitleDescriptionEvent handler compare against this
        // value to decide whether the typed password must be cleared.
        channelId = FuturesAccountCache.getInstance(getActivity()).getCurChannel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run more than once for the same fragment instance, and EventBus throws
        // when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        setupKeyboardAndListeners();
        // Watchers are attached after loadLoginData has prefilled the account, so that prefill
        // does not itself update the login button state.
        addTextWatchers();
        FutureDataApi.recordAccountOpen(getActivity().getApplicationContext(), "future_open");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses both the custom popup and the system keyboard, plus any open dialogs, so none
        // of them outlive the fragment's view.
        hideKeyboard();
        dismissBindDialog();
        KeyboardUtils.hideKeyboard(getActivity());
        if (validTimeHelper != null) {
            validTimeHelper.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置自定义键盘与输入框事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupKeyboardAndListeners() {
        clLoginRoot.setFocusable(true);
        clLoginRoot.setFocusableInTouchMode(true);

        // 加载自定义键盘
        keyboard = new PasswordInputPopup(getContext(), true, 16, new PasswordInputPopup.KeyBoardCallback() {
            @Override
            public void onResult(String str) {
                // Replaces the whole field with the popup's accumulated string and moves the
                // cursor to the end.
                etPwd.setText(str);
                etPwd.setSelection(etPwd.getText().length());
            }

            @Override
            public void onDelete() {
                // Marks that a delete happened; the touch listener below reads this tag to decide
                // whether a tap toggles the popup.
                etPwd.setTag(R.id.future_keyboard_edit_tag, "1");
            }
        });

        etPwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP of a focused field, tag "1" (left by onDelete) is moved to "2"
                // without toggling, while tag "2" toggles the popup open or closed; with no tag
                // yet, a tap changes nothing here.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    KeyboardUtils.showKeyboard(etPwd);
                    if (etPwd.isFocused()) {
                        if (etPwd.getTag(R.id.future_keyboard_edit_tag) == "1") {
                            etPwd.setTag(R.id.future_keyboard_edit_tag, "2");
                        } else if (etPwd.getTag(R.id.future_keyboard_edit_tag) == "2") {
                            if (keyboard.isShowing()) {
                                hideKeyboard();
                            } else {
                                showKeyboard();
                            }
                        }


                    }
                }
                // Returning false leaves the touch to the EditText, so focus and cursor handling
                // still happen.
                return false;
            }
        });

        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens the custom popup and losing it closes it, so moving to the
                // account field hides the popup.
                if (hasFocus) {
                    KeyboardUtils.showKeyboard(etPwd);
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
        });

        // 账户输入框
        etAccount.setMaxEms(30);

        // Must run after the keyboard is created above, because applyChannel calls
        // keyboard.setMaxLength.
        loadLoginData();

    }

    public void onDataLoaded() {
    }

    /**
     * Order matters: the account is filled first, validTimeHelper is created before
     * refreshValidTime dereferences it, and applyChannel needs the keyboard that
     * setupKeyboardAndListeners has already built.
     */
    public void loadLoginData() {

        fillSavedAccount();


        validTimeHelper = new ValidTimeHelper(getActivity());
        validTimeHelper.setListener(new ValidTimeHelper.OnSelectListener() {
            @Override
            public void onSelect(int index, String month, long time) {
                // Persists the chosen duration in milliseconds so refreshValidTime can restore the
                // same choice later.
                FuturesAccountCache.getInstance(getActivity()).saveValidTime(time);
                setValidTimeText(month);
            }
        });


        refreshValidTime();

        applyChannel(FuturesAccountCache.getInstance(getActivity()).getCurChannel());

        onDataLoaded();
        setupAgreementText();

    }

    private void refreshValidTime() {
        // Maps the saved milliseconds back to a picker index, then selects it and shows its label;
        // also called from onResume so the label follows the cache.
        long mills = FuturesAccountCache.getInstance(getActivity()).getValidTime();
        int monthIndex = validTimeHelper.indexOf(mills);
        validTimeHelper.setSelected(monthIndex);
        setValidTimeText(validTimeHelper.textOf(monthIndex));
    }




    public void setValidTimeText(String desc) {
        // A label X is shown as "保持X在线".
        tvSetValidTime.setText("保持" + desc + "在线");
    }

    public void onEventMainThread(ClearEvent event) {
        // The arguments are not read by showMessage, so this clears the password and may run the
        // first-login tip flow.
        showMessage(null, null);
    }

    /**
     * 如果缓存了当前交易通道的账户则预填写，否则清空由用户自己输入
     */
    private void fillSavedAccount() {

        // The bound views are null once the binder's unbind has cleared them.
        if (etAccount == null) {
            return;
        }
        String cachedAccount = FuturesAccountCache.getInstance(getContext()).getCurAccount();
        Logger.d("TestAccount", "===" + cachedAccount);

        // With no cached account the field is emptied, the password cleared and the account field
        // focused; otherwise the cached account is shown and the field is made non-focusable so it
        // cannot be edited.
        if (TextUtils.isEmpty(cachedAccount)) {
            accountPrefilled = false;
            etAccount.setText("");
            clearPassword();
            etAccount.setFocusable(true);
            etAccount.setFocusableInTouchMode(true);
            etAccount.requestFocus();
        } else {
            accountPrefilled = true;
            etAccount.setText(cachedAccount);
            etAccount.setFocusable(false);
        }

    }


    private void addTextWatchers() {
        etPwd.addTextChangedListener(new LoginTextWatcher(this, LoginTextWatcher.PASSWORD_TYPE));
        etAccount.addTextChangedListener(new LoginTextWatcher(this, LoginTextWatcher.ACCOUNT_TYPE));
    }

    /**
     * 弹出自定义键盘
     */
    private void showKeyboard() {
        // Shows only when the popup exists, is not already open and the page is visible.
        if (keyboard != null && !keyboard.isShowing() && isPageVisible) {
            keyboard.showAtLocation(clLoginRoot, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 在弹出键盘的情况下，隐藏键盘
     */
    private void hideKeyboard() {
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.dismiss();
        }
    }

    public void clearPassword() {
        if (etPwd != null) {
            etPwd.setText("");
        }
        if (keyboard != null) {
            // Also resets the popup's own buffer; otherwise its next onResult would write the old
            // characters back into the field.
            keyboard.clearInput();
        }
    }

    @OnClick(value = {R2.id.tv_problem_ps, R2.id.btn_login, R2.id.tv_open_account, R2.id.tv_edit_valid_time, R2.id.cl_channel_title})
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_problem_ps) {
            Intent intent = new Intent(getActivity(), (Class<?>) Router.getInstance().getRouteClass(100663297));
            intent.putExtra("url", "https://activity.example/s/2018/webim/webim.html");
            intent.putExtra("title", "帮助中心");
            startActivity(intent);
        } else if (id == R.id.btn_login) {
            if (loadingDialog == null) {
                // Created once and reused on later clicks; hideLoading dismisses it when the
                // presenter reports back.
                loadingDialog = AlertDialogHelper.create2(getActivity()).showLoading();
            }
            if (!loadingDialog.isShowing())
                loadingDialog.show();
            String account = etAccount.getText().toString();
            String pwd = etPwd.getText().toString();
            // Sends the current text of both fields with the active channel and the prefill flag.
            presenter.loginByChannel(getActivity(), account, pwd, channelId, accountPrefilled);
        } else if (id == R.id.tv_open_account) {
            // The callback runs once the user is logged in, and the channel chooser opens only if
            // a phone number is bound.
            AccountKt.runWhenLoggedIn(getActivity(), "", -1, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (checkPhoneBound()) {
                        Navigator.openEmptyActivity(getActivity(), ZDChooseChannelFragment.class.getName());
                    }
                    return null;
                }
            });
        } else if (id == R.id.tv_edit_valid_time) {
            if (validTimeHelper != null) {
                // Closes the system keyboard and the custom popup before the duration picker
                // appears.
                KeyboardUtils.hideKeyboard(getActivity());
                hideKeyboard();
                validTimeHelper.show();
            }
        } else if (id == R.id.cl_channel_title) {
            showChooseBankDialog();
        }
    }

    private void showChooseBankDialog() {
        FutureChooseBankDialogFragment.showWithCheck(getActivity().getSupportFragmentManager());
    }

    public void onEvent(TitleDescriptionEvent event) {
        if (event != null) {
            // event.title carries the channel id; applyChannel compares it with the old channelId,
            // clears the password if different and stores the new id, and fillSavedAccount then
            // loads that channel's cached account.
            applyChannel(event.title);
            fillSavedAccount();
            if (!TextUtils.equals(channelId, event.title)) {
                clearPassword();
                channelId = event.title;
            }
        }
    }

    private void applyChannel(String currentChannel) {
        // The channel's limit is applied both to the popup and, as a LengthFilter, to the
        // EditText, which truncates any longer input.
        int maxLength = FuturesConfigUtil.getPasswordMaxLength(currentChannel);
        keyboard.setMaxLength(maxLength);
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        FuturesConfigUtil.showBigLogo(currentChannel, ivChannelLogo, getContext());
        // Reapplying the same channel only refreshes the limit, logo and name, and keeps the typed
        // password.
        if (!TextUtils.equals(channelId, currentChannel)) {
            clearPassword();
            channelId = currentChannel;
        }
        // The name label takes whatever text FuturesConfigUtil.getMarketLogoUrl returns for the
        // channel.
        tvChannelName.setText(FuturesConfigUtil.getMarketLogoUrl(currentChannel));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Dismisses only a dialog that exists and is showing, so it is harmless before any login
        // attempt.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String phone, String message) {
        // Neither argument is used; the password is always cleared first.
        clearPassword();
        String userId = UserInfoStore.getInstance().getUserId();
        UserNoClearCache cache = new UserNoClearCache(getActivity().getApplicationContext(), userId);
        // The first-time flag is saved before the tip is shown, so for each user id this branch
        // runs once.
        if (FuturesAccountCache.getInstance(getContext()).isFirst(userId)) {
            FuturesAccountCache.getInstance(getContext()).saveFirstFlag(userId);
            // Finger and gesture both on, finger only, or gesture only each get a tip; with
            // neither set, the finger and gesture setup screen is opened.
            if (cache.isOpenGesture() && cache.isOpenFinger()) {
                Router.getInstance().showTip(318767132, getActivity(), "您已设置了指纹和手势，下次登录时可直接使用此登录形式");

            } else if (cache.isOpenFinger()) {
                Router.getInstance().showTip(318767132, getActivity(), "您已设置了指纹，下次登录时可直接使用此登录形式");

            } else if (cache.isOpenGesture()) {
                Router.getInstance().showTip(318767132, getActivity(), "您已设置了手势密码，下次登录时可直接使用此登录形式");
            } else {
                OpenFingerGestureActivity.OpenActivity(getActivity());
            }
        }
    }

    @Override
    public void showLoginResult(String message, ZDFuturesLoginModelInfo info) {
        // A status above 0 clears the password; a null info or a status of 0 or below keeps it.
        if (info != null && info.status > 0) {
            clearPassword();
        }

        // An empty or null message falls back to the generic server error string.
        String result = getString(R.string.tr_error_sever);
        if (!TextUtils.isEmpty(message)) {
            result = message;
        }
        ToastUtils.showToast(getActivity(), result);

    }

    /**
     * 激活输入框
     */
    private void focusEditText() {
        if (etAccount == null || etPwd == null) {
            return;
        }
        EditText focusTarget;
        // An empty account field gets focus and the system keyboard; otherwise the password field
        // gets focus and the custom popup.
        if (TextUtils.isEmpty(etAccount.getText().toString())) {
            focusTarget = etAccount;
        } else {
            focusTarget = etPwd;
        }
        if (focusTarget != null) {
            // The keyboard opens 200 ms later, and the task checks isPageVisible again because the
            // page can be hidden during that delay.
            focusTarget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isPageVisible) {
                        return;
                    }
                    if (focusTarget == etAccount) {
                        KeyboardUtils.showSoftInput(etAccount);
                    } else {
                        showKeyboard();
                    }
                }
            }, 200);

            // Focus is taken at once, while the keyboard only opens from the delayed task above.
            focusTarget.setFocusable(true);
            focusTarget.setFocusableInTouchMode(true);
            focusTarget.requestFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshValidTime();
        // Focus is requested only when the flag was already true on entry, for example set by
        // onShow, because onPause clears it; the flag is then set either way.
        if (isPageVisible) {
            focusEditText();
        }
        isPageVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPageVisible = false;
    }

    @Override
    public void onShow() {
        // The flag is set before focusEditText so its delayed keyboard task is allowed to run.
        isPageVisible = true;
        fillSavedAccount();
        focusEditText();
    }

    @Override
    public void onHide() {
        isPageVisible = false;
        hideKeyboard();
    }

    private void dismissBindDialog() {
        if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            bindPhoneDialog.dismiss();
        }
    }

    private boolean checkPhoneBound() {
        // Returns true only when the user's phone is valid; otherwise it shows a dialog whose
        // confirm button closes it and opens the account page, and returns false.
        if (!UserInfoStore.getInstance().isPhoneValid()) {
            bindPhoneDialog = AlertDialogHelper.create2(getActivity()).showDialogWithTitle(getResources().getString(R.string.tr_bind_phone_title), getResources().getString(R.string.tr_bind_phone_default),
                    getResources().getString(R.string.tr_bind_phone_btnok), getResources().getString(R.string.tr_bind_phone_btnno), new AlertDialogHelper.ButtonClickListener() {
                        @Override
                        public void onClick2(View view, AlertDialog dialog) {
                            dismissBindDialog();
                            AccountKt.openAccountPage(getActivity());
                        }
                    }, null);
            return false;
        }
        return true;
    }

    /**
     * 文本输入监听
     */
    static class LoginTextWatcher implements TextWatcher {
        private static int PASSWORD_TYPE = 1;
        private static int ACCOUNT_TYPE = 2;

        private int type;
        private WeakReference<ZDFuturesLoginFragment> fragmentRef;
        private ZDFuturesLoginFragment fragment;

        private LoginTextWatcher(ZDFuturesLoginFragment fragment, int type) {
            this.type = type;
            this.fragmentRef = new WeakReference<>(fragment);
            this.fragment = fragmentRef.get();
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (type == PASSWORD_TYPE) {
                // For example, with account "abc", a password of "12345" keeps the button disabled
                // and "123456" enables it; emptying the account later disables it again.
                if (!TextUtils.isEmpty(s) && s.length() >= 6 && !TextUtils.isEmpty(fragment.etAccount.getText().toString())) {
                    fragment.btnLogin.setEnabled(true);
                } else {
                    fragment.btnLogin.setEnabled(false);
                }
            } else {
                // Any type other than PASSWORD_TYPE is treated as the account field, which reads
                // the password from the other EditText.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(fragment.etPwd.getText().toString()) && fragment.etPwd.getText().toString().length() >= 6) {
                    fragment.btnLogin.setEnabled(true);
                } else {
                    fragment.btnLogin.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }



    /**
     * Returns true only when an open popup was dismissed, so a caller can tell whether the call
     * did anything.
     */
    public boolean closeKeyboardIfShowing() {
        if (keyboard != null && keyboard.isShowing()) {
            keyboard.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 登录提示
     */
    private void setupAgreementText() {
        // Builds "登录代表你已同意A、B和<clause>" from the channel's agreements; with no agreements the text
        // is the prefix followed by the clause.
        String currentChannel = FuturesAccountCache.getInstance(getContext()).getCurChannel();
        List<FutureAgreementModel> agreementModels = FuturesConfigCache.getInstance().queryValue(currentChannel, new AgreementExtractor());
        String clause = getContext().getString(R.string.futures_login_rist_with_sign);
        StringBuilder sb = new StringBuilder("登录代表你已同意");


        if (agreementModels != null && agreementModels.size() > 0) {
            for (int i = 0; i < agreementModels.size(); i++) {
                if (i != 0) {
                    sb.append("、");
                }
                sb.append(agreementModels.get(i).agreement_name);
            }
            sb.append("和");
        }

        sb.append(clause);

        SpannableString spannableString = new SpannableString(sb.toString());

        // The risk clause span covers the last clause.length() characters, which works because the
        // clause is appended last.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Class<?> targetClass = (Class<?>) Router.getInstance().getRouteClass(100663297);
                Intent intent = new Intent(getActivity(), targetClass);
                intent.putExtra("url", "https://ag.example/agreement/1ae7855646b7c052e9019f55916051cebe4244f7/index.html");
                intent.putExtra("title", getResources().getString(R.string.futures_login_risk));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.public_blue_color));
                //设置是否显示下划线
                ds.setUnderlineText(false);
            }
        }, sb.length() - clause.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        if (agreementModels != null && agreementModels.size() > 0) {
            // The prefix "登录代表你已同意" has 8 characters, so the first name starts at 8, and each
            // later name is shifted one more for the "、" separator. Names of length 4 and 5 give
            // spans 8–12 and 13–18.
            int index = 8;
            for (int i = 0; i < agreementModels.size(); i++) {
                if (i != 0) {
                    index = index + 1;
                }
                String protocal = agreementModels.get(i).agreement_name;
                String url = agreementModels.get(i).agreement_url;
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Class<?> targetClass = (Class<?>) Router.getInstance().getRouteClass(100663297);
                        Intent intent = new Intent(getActivity(), targetClass);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.public_blue_color));
                        //设置是否显示下划线
                        ds.setUnderlineText(false);
                    }
                }, index, index + protocal.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // Advances past the name just spanned; the separator step at the top of the next
                // pass skips "、".
                index = index + (protocal.length());
            }
        }


        tv_risk.setText(spannableString);
        // ClickableSpans only receive clicks when the TextView uses LinkMovementMethod.
        tv_risk.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
