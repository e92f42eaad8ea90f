/*
 * Runs a two-step change of the login password inside a hosting activity. The step is read from
 * the host intent's "isPutNew" extra in initView and kept in putNewMode. The first step checks the
 * old password through the presenter, and the second step validates and sends the new one. The
 * second step is opened by openPutNewPage, which starts an EmptyActivity that hosts this same
 * fragment class with the flag set to true. After onPasswordChanged the fragment posts an event,
 * finishes, and opens login. The fragment is registered on EventBus from initView to
 * onDestroyView, so a PasswordChangedEvent can close its host.
 */
package com.welnolin.futures.mine.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.activity.LoginActivity;
import com.welnolin.futures.mine.beans.PasswordChangedEvent;
import com.welnolin.futures.mine.presenter.ChangePasswordPresenter;
import com.welnolin.futures.mine.view.PasswordView2;

import de.greenrobot.event.EventBus;

import org.ellalix.router.Router;
import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.model.IntValue;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DialogFactory;
import org.veltarel.finance.util.Navigator;

public class ChangePassWordFragment extends BaseFragment implements PasswordView2 {

    /**
     * These annotated views are assigned by ChangePassWordFragment_ViewBinding, which also routes
     * their clicks to onClick.
     */
    @BindView(R.id.public_fm_tv_left)
    TextView tvLeft;

    @BindView(R.id.fm_middle_et_input)
    EditText etInput;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;

    @BindView(R.id.public_tb_tv_title)
    TextView tvTitle;

    /**
     * The loading dialog is created on the first showLoading and then reused for every later show
     * and hide.
     */
    private AlertDialog dialog;
    /**
     * Set once in initView and read on each submit click, so one fragment instance stays in a
     * single step.
     */
    private boolean putNewMode;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public ChangePasswordPresenter newPresenter() {
        return new ChangePasswordPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_change_koudai_password;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        // EventBus rejects a second registration of the same subscriber, so this check lets
        // initView run again without error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before setupMode, which builds the labels, filters and watcher for the chosen
        // step.
        putNewMode = readPutNewFlag();
        setupMode(putNewMode);
    }

    private boolean readPutNewFlag() {
        Activity activity = getActivity();
        // A missing activity or intent falls back to false, which is the old-password step.
        Intent intent = activity != null ? activity.getIntent() : null;
        return intent != null ? intent.getBooleanExtra("isPutNew", false) : false;
    }

    private void setupMode(boolean isPutNew) {
        // The forgot-password link is hidden in both steps.
        tvForgetPassword.setVisibility(View.GONE);
        // Submit starts disabled, and only the text watcher below enables it.
        btnSubmit.setEnabled(false);
        btnSubmit.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_btn_disable));
        etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        String label, hint, submitLabel;
        if (isPutNew) {
            label = "新密码";
            hint = "6-18位数字或字母";
            submitLabel = "确定";
            // In the new-password step the input is capped at 18 characters and accepts only ASCII
            // letters and digits.
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            etInput.setKeyListener(DigitsKeyListener.getInstance("1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));
            // setKeyListener replaces the input type with the listener's own, so password masking
            // is applied again here.
            etInput.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            label = "旧密码";
            hint = "请输入旧密码";
            submitLabel = "下一步";
        }
        tvTitle.setText("修改登录密码");
        btnSubmit.setText(submitLabel);
        tvLeft.setText(label);
        etInput.setHint(hint);
        // In both steps the watcher enables submit from 6 typed characters. For example, "abc12"
        // (5) keeps it disabled and "abc123" (6) enables it.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (etInput.getText().toString().length() >= 6) {
                    btnSubmit.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_btn_clickable));
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_btn_disable));
                    btnSubmit.setEnabled(false);
                }
            }
        });
    }

    private void submitPassword(boolean isPutNew) {

        // The trimmed text is what gets validated and sent.
        String password = etInput.getText().toString().trim();
        String accessToken = UserDataCache.getInstance(getActivity().getApplicationContext()).getAccessToken();
        if (isPutNew) {
            // A new password that fails CommonUtils.isValidUsername is never sent. Instead the
            // field takes focus and shows an inline error.
            if (CommonUtils.isValidUsername(password)) {
                ((ChangePasswordPresenter) presenter).changePassword(password, accessToken);
            } else {
                etInput.requestFocus();
                etInput.setError("6~18位数字、字母或下划线");
            }
        } else {
            ((ChangePasswordPresenter) presenter).checkPassword(password, accessToken);
        }
    }

    private void openForgetPassword() {
        // Opens the page behind the router's numbered route, passing its url and title as extras.
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://my.app.example/resetPass.jsp?mode=dark");
        bundle.putString("title", "找回密码");
        Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick({R.id.public_tb_iv_left, R.id.btn_submit, R.id.tv_forget_password})
    @Override
    public void onClick(View view) {
        // The back arrow finishes the host activity, and submit acts on the step chosen in
        // initView.
        switch (view.getId()) {
            case R.id.public_tb_iv_left:
                getActivity().finish();
                break;
            case R.id.btn_submit:
                submitPassword(putNewMode);
                break;
            case R.id.tv_forget_password:
                openForgetPassword();
                break;
        }
    }

    @Override
    public void openPutNewPage() {
        // Moves on to the second step in a fresh host, while this host stays open.
        launchInEmptyActivity();
    }

    @Override
    public void onPasswordChanged() {
        // Posts IntValue.of(1) on EventBus before the host is closed.
        EventBus.getDefault().post(IntValue.of(1));
        // finish is skipped when the host is already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
        ToastUtils.showMessage(getActivity().getApplicationContext(), "密码修改成功，请重新登录");
        // Sends the user back to login with -1 and null as the extra arguments.
        LoginActivity.openActivity(getActivity(), -1, null);
    }

    @Override
    public void onPasswordCheckPassed() {

    }

    @Override
    public void onPasswordCheckFailed() {

    }

    @Override
    public void showLoading() {
        // The dialog comes from DialogFactory only once, and show is skipped if it is already
        // visible.
        if (dialog == null) {
            dialog = DialogFactory.getInstance(getActivity()).createLoadingDialog();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initView, so no events reach a fragment whose views are
        // gone.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void launchInEmptyActivity() {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        // This extra is what readPutNewFlag reads in the new host to choose the new-password step.
        intent.putExtra("isPutNew", true);
        Navigator.startActivityWithFragment(getActivity(), ChangePassWordFragment.class.getName(), intent);
    }

    /**
     * EventBus 2 delivers events to methods named onEvent by their parameter type. A
     * PasswordChangedEvent closes this host unless it is already finishing.
     */
    public void onEvent(PasswordChangedEvent passwordChangedEvent) {
        if (passwordChangedEvent != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }
}
