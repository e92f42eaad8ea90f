/*
 * Login screen with two modes switched by tabs; both check input locally before calling
 * LoginPresenter. Requesting a phone code starts a 60-second countdown on the send button, driven
 * by CodeTimerHandler. A server captcha request, an error, or a CaptchaDialog result posted on
 * EventBus stops or restarts that countdown. On success it records the session, posts a FlagBean,
 * asks the presenter for the bound futures account and closes the activity with RESULT_OK.
 * onDestroyView unregisters from EventBus, drops pending timer messages and hides the loading
 * dialog.
 */
package com.welnolin.futures.mine.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.beans.FlagBean;
import com.welnolin.futures.mine.beans.TitledItem;
import com.welnolin.futures.mine.presenter.LoginPresenter;
import com.welnolin.futures.mine.session.SessionManager;
import com.welnolin.futures.mine.view.LoginView;
import com.welnolin.futures.wights.CaptchaDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.ellalix.router.Router;
import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.trade.modules.UserModelInfo;
import org.veltarel.finance.util.DialogFactory;

/**
 * 登录页：账号密码登录，或手机验证码登录（未注册的手机号登录即注册）。
 * 发送验证码时服务器要求图片验证码（1012）则弹出CaptchaDialog。
 * 登录成功后保存用户、重新订阅红点推送、查询绑定的期货账户，并以RESULT_OK关闭。
 */
public class LoginFragment extends BaseFragment implements LoginView, View.OnClickListener {

    private TextView tvPasswordTab;
    private TextView tvPhoneTab;
    private View llPasswordLogin;
    private View llPhoneLogin;
    private EditText etAccount;
    private EditText etPassword;
    private EditText etPhone;
    private EditText etCode;
    private Button btnSendCode;

    /**
     * Created on the first showLoading and reused afterwards; hideLoading does nothing if it was
     * never created.
     */
    private AlertDialog loadingDialog;

    /**
     * true: phone code login, false: password login.
     */
    private boolean phoneMode = true;

    /**
     * Seconds left before the code can be requested again. 60 means no countdown is running.
     */
    private int countDown = 60;
    /**
     * Sends what=1 ticks. It holds the fragment only weakly, so a pending tick does not keep a
     * destroyed fragment alive.
     */
    private CodeTimerHandler handler;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public LoginPresenter newPresenter() {
        // Uses the application context, so the presenter keeps no reference to the activity.
        return new LoginPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        // Registration is skipped when already present, because greenrobot EventBus throws on a
        // repeated register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler = new CodeTimerHandler(this);

        tvPasswordTab = rootView.findViewById(R.id.tv_login_password);
        tvPhoneTab = rootView.findViewById(R.id.tv_login_phone);
        llPasswordLogin = rootView.findViewById(R.id.ll_password_login);
        llPhoneLogin = rootView.findViewById(R.id.ll_phone_login);
        etAccount = rootView.findViewById(R.id.et_account);
        etPassword = rootView.findViewById(R.id.et_password);
        etPhone = rootView.findViewById(R.id.et_phone);
        etCode = rootView.findViewById(R.id.et_code);
        btnSendCode = rootView.findViewById(R.id.btn_send_code);

        rootView.findViewById(R.id.public_tb_iv_left).setOnClickListener(this);
        rootView.findViewById(R.id.btn_login).setOnClickListener(this);
        rootView.findViewById(R.id.tv_forget_password).setOnClickListener(this);
        tvPasswordTab.setOnClickListener(this);
        tvPhoneTab.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);

        // Phone code mode is shown first; this call also sets the tabs and panels to match
        // phoneMode.
        switchMode(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_iv_left:
                getActivity().finish();
                break;
            case R.id.tv_login_password:
                switchMode(false);
                break;
            case R.id.tv_login_phone:
                switchMode(true);
                break;
            case R.id.btn_send_code:
                sendCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forget_password:
                openForgetPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Only selection and visibility change, so text typed into the hidden panel is kept.
     */
    private void switchMode(boolean phone) {
        phoneMode = phone;
        tvPhoneTab.setSelected(phone);
        tvPasswordTab.setSelected(!phone);
        llPhoneLogin.setVisibility(phone ? View.VISIBLE : View.GONE);
        llPasswordLogin.setVisibility(phone ? View.GONE : View.VISIBLE);
    }

    private void sendCode() {
        String phone = etPhone.getText().toString().trim();
        // Only the length is checked here: any 11-character input passes, with no digit check.
        if (phone.length() != 11) {
            ToastUtils.showToast(getActivity().getApplicationContext(), "请输入正确的手机号");
            return;
        }
        ((LoginPresenter) presenter).sendPhoneCode(phone);
        // Started right after the request is sent, before any answer arrives. showContent or
        // showError stop it again if no code goes out.
        startCountDown();
    }

    private void login() {
        if (phoneMode) {
            String phone = etPhone.getText().toString().trim();
            String code = etCode.getText().toString().trim();
            if (phone.length() != 11) {
                ToastUtils.showToast(getActivity().getApplicationContext(), "请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast(getActivity().getApplicationContext(), "请输入验证码");
                return;
            }
            // The loading dialog is shown only after the input passes, so a failed check leaves no
            // spinner on screen.
            showLoading();
            ((LoginPresenter) presenter).loginByPhone(phone, code);
        } else {
            String account = etAccount.getText().toString().trim();
            // The password is not trimmed, so leading or trailing spaces are sent as typed.
            String password = etPassword.getText().toString();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastUtils.showToast(getActivity().getApplicationContext(), "请输入账号和密码");
                return;
            }
            showLoading();
            ((LoginPresenter) presenter).login(account, password);
        }
    }

    private void openForgetPassword() {
        // The target activity class comes from the router by route id; the reset page address and
        // the title go along as extras.
        Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
        intent.putExtra("url", "https://my.app.example/resetPass.jsp?mode=dark");
        intent.putExtra("title", "找回密码");
        startActivity(intent);
    }

    /**
     * Ticks once a second through the handler; the button is disabled while counting.
     */
    private void startCountDown() {
        // A countdown that is already running, meaning the value is below 60, is left alone, so
        // repeated taps do not queue extra ticks.
        if (countDown < 60) {
            return;
        }
        btnSendCode.setEnabled(false);
        // The first tick runs at once and shows 60, and each later tick runs 1000 ms after the
        // previous one.
        handler.sendEmptyMessage(1);
    }

    /**
     * Resets the value to 60, which is also what allows startCountDown to run again.
     */
    private void stopCountDown() {
        handler.removeMessages(1);
        countDown = 60;
        btnSendCode.setEnabled(true);
        btnSendCode.setText("重新发送");
    }

    static class CodeTimerHandler extends Handler {
        WeakReference<LoginFragment> fragmentRef;

        CodeTimerHandler(LoginFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginFragment fragment = fragmentRef.get();
            // The tick is dropped once the fragment is gone or its activity is finishing, and no
            // further tick is scheduled.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            if (msg.what == 1) {
                // Shows the value before it is decremented, so the button reads 60, 59 … 1. The
                // tick that shows 1 drops the value to 0 and stops, which re-enables the button
                // about 59 seconds after the first tick.
                fragment.btnSendCode.setText("已发送(" + fragment.countDown + ")");
                fragment.countDown--;
                if (fragment.countDown <= 0) {
                    fragment.stopCountDown();
                } else {
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    }

    /**
     * CaptchaDialog posts the result of the code request it sent with the image captcha.
     */
    public void onEventMainThread(TitledItem item) {
        if (item == null) {
            return;
        }
        // Status 1 starts the countdown and 2 stops it; any other value changes nothing.
        if (item.status == 1) {
            startCountDown();
        } else if (item.status == 2) {
            stopCountDown();
        }
    }

    @Override
    public void showError(String message) {
        // Any error also ends the countdown, so the send button can be used again right away.
        hideLoading();
        stopCountDown();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(getActivity().getApplicationContext(), message);
        }
    }

    /**
     * LoginPresenter reports login failures here with the server's message.
     */
    @Override
    public void showSuccess(String message) {
        hideLoading();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(getActivity().getApplicationContext(), message);
        }
    }

    @Override
    public void onLoginSuccess(UserModelInfo userModelInfo, String password) {
        hideLoading();
        // The session is stored before the FlagBean goes out, so the tips subscription that is
        // renewed next uses the new login.
        SessionManager.onLoginSuccess(getActivity().getApplicationContext(), userModelInfo.data, password, 3);
        // The tips subscription is renewed with the new token.
        EventBus.getDefault().post(new FlagBean(true));
        ((LoginPresenter) presenter).queryBoundFutureAccount(userModelInfo.data.accessToken);
        // The caller sees RESULT_OK only on this path; leaving by back or the title icon keeps the
        // default canceled result.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.getInstance(getActivity()).createLoadingDialog();
        }
        // Showing again while the dialog is already open does nothing, so a repeated login tap
        // stacks no dialogs.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The server asks for an image captcha (1012) before it sends the phone code.
     */
    @Override
    public void showContent() {
        // The countdown that sendCode started is reset because no code has been sent yet. The
        // dialog receives the trimmed phone number and later posts its result back through
        // EventBus.
        stopCountDown();
        new CaptchaDialog(getActivity(), etPhone.getText().toString().trim(), 0).show();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            // A null token removes every pending tick, so no countdown message runs after the view
            // is gone.
            handler.removeCallbacksAndMessages(null);
        }
        // Hidden here so the loading dialog does not outlive the fragment's view.
        hideLoading();
        super.onDestroyView();
    }
}
