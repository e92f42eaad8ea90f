/*
 * Lets the user type a new password twice, submits it through AccountPresenter, and then logs in
 * again with it. One TextWatcher on both fields enables the submit view only while both inputs
 * pass CommonUtils.isValidUsername, and a tap then checks that the two entries match before
 * calling changePassword. When onPasswordChanged fires, the password and a pwdStatus of 1 are
 * saved in UserDataCache, and login runs if a user name is stored. A successful login finishes the
 * activity and passes the session to SessionManager; a login error clears the cached user and
 * opens LoginActivity.
 */
package com.welnolin.futures.mine.fragment;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.activity.LoginActivity;
import com.welnolin.futures.mine.presenter.AccountPresenter;
import com.welnolin.futures.mine.session.SessionManager;
import com.welnolin.futures.mine.view.PasswordView3;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.model.IntValue;
import org.veltarel.finance.trade.modules.UserModelInfo;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DialogFactory;

public class SetPassFragment extends BaseFragment implements PasswordView3 {
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.et_pass_again)
    EditText etPassAgain;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    /**
     * Created on the first showLoading and reused by later calls.
     */
    private AlertDialog loadingDialog;

    private UserDataCache userManager;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public AccountPresenter newPresenter() { //设置presenter方法
        return new AccountPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        // The cache must be set here before any presenter callback, because onPasswordChanged and
        // showLoginError both use it.
        userManager = UserDataCache.getInstance(getContext());
        // Sharing one watcher means an edit in either field re-checks both fields together.
        etPass.addTextChangedListener(passwordWatcher);
        etPassAgain.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.getInstance(getContext()).createLoadingDialog("正在提交");
        }
        // Skipping show while the dialog is already visible keeps repeated showLoading calls from
        // stacking.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // The null check covers hideLoading arriving before any showLoading ever created the
        // dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPasswordChanged(String s) {
        userManager.setPassword(s);
        // pwdStatus is set on the object from getUser and then written back through setUser so the
        // change is stored.
        userManager.getUser().pwdStatus = 1;
        userManager.setUser(userManager.getUser());
        //用原来的用户名，密码去登陆
        String userName = userManager.getUser().user;
        // With no stored user name, no login is attempted and the screen stays open.
        if (!TextUtils.isEmpty(userName)) {
            ((AccountPresenter) presenter).login(userName, s);
        }
    }

    @Override
    public void showPasswordError(String msg) {
        CommonUtils.showToast(getContext(), msg);
    }

    @Override
    public void onLoginSuccess(UserModelInfo userModelInfo, String pass) {
        // A null result does nothing, leaving the activity open.
        if (userModelInfo == null) {
            return;
        }
        // The activity is finished first; the session is then handed to SessionManager with the
        // application context and a flag of 1, and IntValue.of(0) is posted on the default bus.
        finishActivity();
        SessionManager.onLoginSuccess(getActivity().getApplicationContext(), userModelInfo.data, pass, 1);
        EventBus.getDefault().post(IntValue.of(0));
    }

    private void finishActivity() {
        // The guard skips finish when the fragment is detached or the activity is already
        // finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void showLoginError(String msg) {
        // On a failed re-login the cached user is cleared, this screen closes, and LoginActivity
        // opens with -1 and null.
        userManager.clearUser();
        finishActivity();
        LoginActivity.openActivity(getActivity(), -1, null);
    }

    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is enabled only while both fields pass the check; a valid first field
            // with an invalid second still disables it.
            if (isInputValid()) {
                enableButton(tvLogin);
            } else {
                disableButton(tvLogin);
            }
        }
    };

    private boolean isInputValid() {
        return CommonUtils.isValidUsername(etPass.getText().toString()) && CommonUtils.isValidUsername(etPassAgain.getText().toString());
    }

    private boolean isPasswordMatch() {
        // TextUtils.equals compares the text of the two fields, so two identical entries match
        // even though they are separate strings.
        return TextUtils.equals(etPass.getText().toString(), etPassAgain.getText().toString());
    }

    private void enableButton(View view) {
        // Clickability and background change together, so the button's look always matches whether
        // it accepts taps.
        view.setClickable(true);
        view.setBackground(getResources().getDrawable(R.drawable.shape_btn_clickable));
    }

    private void disableButton(View view) {
        view.setClickable(false);
        view.setBackground(getResources().getDrawable(R.drawable.shape_btn_disable));
    }

    @OnClick({R.id.public_tb_iv_left, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_tb_iv_left:
                getActivity().finish();
                break;
            case R.id.tv_login:
                // A mismatch only shows a toast; no request is sent, and both fields keep their
                // text.
                if (isPasswordMatch()) {
                    ((AccountPresenter) presenter).changePassword(etPass.getText().toString());
                } else {
                    CommonUtils.showToast(getContext(), "密码不一致");
                }
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_pass;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }
}
