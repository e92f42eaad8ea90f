/*
 * Runs a two-step change of the phone number with a resend countdown for SMS codes. In the first
 * step the current number is shown read-only, and a code is sent and checked for it. When the
 * check succeeds, ChangePhoneActivity is opened again with "isPutNew" set to true, and that second
 * step submits a new number with its code. The countdown runs on a Timer whose task posts message
 * 1 to CodeTimerHandler, which updates the button on the main looper. onDestroy stores the
 * remaining seconds and a timestamp in AppSettingsCache, and initView reads them back to resume
 * the count.
 */
package com.welnolin.futures.mine.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.activity.ChangePhoneActivity;
import com.welnolin.futures.mine.beans.PhoneChangedEvent;
import com.welnolin.futures.mine.beans.TitledItem;
import com.welnolin.futures.mine.presenter.PhonePresenter;
import com.welnolin.futures.mine.view.PhoneView;
import com.welnolin.futures.wights.CaptchaDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DialogFactory;
import org.veltarel.finance.view.PublicForm;

public class ChangePhoneFragment extends BaseFragment implements PhoneView {

    /**
     * The row with the customer-service contact is shown only in the first step.
     */
    @BindView(R.id.rl_connect)
    RelativeLayout rlConnect;

    /**
     * The phone form and the code form each contain their own fm_middle_et_input field.
     */
    @BindView(R.id.fm_phone)
    PublicForm fmPhone;

    @BindView(R.id.fm_code)
    PublicForm fmCode;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.fm_middle_et_input)
    EditText etInput;

    @BindView(R.id.fm_input_btn)
    Button btnCheckCode;

    @BindView(R.id.public_fm_tv_left)
    TextView tvLeft;

    @BindView(R.id.public_tb_tv_title)
    TextView tvTitle;

    /**
     * The loading dialog is created on the first showLoading and then reused.
     */
    private AlertDialog loadingDialog;

    private String phoneNumber = "";

    /**
     * Holds the seconds left in the resend countdown. The value 60 means idle or just reset, and
     * the handler counts it down by one per tick.
     */
    private int countDown = 60;
    /**
     * Non-null only while a countdown is running, and the handler treats null as stopped.
     */
    private Timer countDownTimer;
    /**
     * The task currently scheduled on countDownTimer, which is replaced on each start.
     */
    private TimerTask countDownTask;
    private CodeTimerHandler handler;
    /**
     * Stores the remaining seconds and the save time between visits.
     */
    private AppSettingsCache userSettings;


    /**
     * Set when either step succeeds, which tells onDestroy to discard the saved countdown.
     */
    private boolean verified;
    private boolean phoneChanged;

    /**
     * These hold the inner EditTexts of fmCode and fmPhone, captured in setupCodeInput and
     * setupPhoneInput.
     */
    private EditText codeInput;
    private EditText phoneInput;

    private boolean putNewMode;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public PhonePresenter newPresenter() {
        return new PhonePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tr_fragment_change_koudai_phone;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The settings cache is needed by the resume check below and by onDestroy.
        userSettings = AppSettingsCache.getInstance(getContext().getApplicationContext());

        putNewMode = readPutNewFlag();
        // The handler must exist before any countdown task runs, because each tick posts to it.
        initHandler();
        setupMode(putNewMode);
        // Resume a code countdown still running from an earlier visit
        long currentTime = System.currentTimeMillis();
        // The count resumes only if no more than the saved seconds have passed since it was saved.
        // For example, 40 s saved and reopened 15 s later gives 15000 ≤ 40000, so countDown
        // becomes 25. Reopened 50 s later, the check fails and the count stays at 60.
        if (!(currentTime - userSettings.getLastBaoSafeCodeTime() > userSettings.getLastSafeBaoCodeRestTime() * 1000)) {
            countDown = userSettings.getLastSafeBaoCodeRestTime() - (int) ((currentTime - userSettings.getLastBaoSafeCodeTime()) / 1000);
            Logger.log("changePhoneNum:", "countDownTime:\t" + countDown);
            countDown = (int) (userSettings.getLastSafeBaoCodeRestTime() - ((currentTime - userSettings.getLastBaoSafeCodeTime()) / 1000));
            startCountDown();
        }
    }


    private void initHandler() {
        // Created once, so later initView calls reuse the same handler.
        if (handler == null) {
            handler = new CodeTimerHandler(this);
        }
    }


    /**
     * The class is static and holds the fragment through a weak reference, so queued messages do
     * not keep the fragment alive.
     */
    static class CodeTimerHandler extends Handler {
        WeakReference<ChangePhoneFragment> fragmentRef;


        CodeTimerHandler(ChangePhoneFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * In any of these states the views may be gone, so the tick is dropped.
         */
        private boolean isFragmentNonexistent(ChangePhoneFragment fragment) {
            return fragment == null
                    || fragment.isDetached()
                    || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing();
        }

        @Override
        public void handleMessage(Message msg) {
            ChangePhoneFragment fragment = fragmentRef.get();
            if (isFragmentNonexistent(fragment)) {
                return;
            }
            switch (msg.what) {
                // On each tick the button shows the current count and then the count drops by one.
                // Starting from 60, the labels run 60 down to 1, and after the tick that reaches 0
                // the button reads "resend" and becomes clickable again.
                case 1:
                    fragment.btnCheckCode.setClickable(false);
                    fragment.btnCheckCode.setText("已发送(" + fragment.countDown + ")");
                    // A null timer means the countdown has been stopped, so nothing is
                    // decremented.
                    if (fragment.countDownTimer == null) {
                        return;
                    }
                    // Keeps countDown from going below zero.
                    if (fragment.countDown <= 0) {
                        return;
                    }
                    fragment.countDown--;
                    if (fragment.countDown == 0) {
                        fragment.btnCheckCode.setText("重新发送");
                        // The count is reset to 60 so the next run starts full, and onDestroy
                        // reads 60 as idle.
                        fragment.countDown = 60;
                        fragment.countDownTimer.cancel();
                        fragment.countDownTimer = null;
                        fragment.btnCheckCode.setClickable(true);
                        fragment.btnCheckCode.setBackgroundResource(R.drawable.shape_btn_clickable);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean readPutNewFlag() {
        Activity activity = getActivity();
        Intent intent = activity != null ? activity.getIntent() : null;
        // A missing activity or intent falls back to false, which is the first step.
        return intent != null ? intent.getBooleanExtra("isPutNew", false) : false;
    }

    private void setupMode(boolean isPutNew) {
        // Submit stays disabled until both the code and phone fields have text.
        btnSubmit.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_btn_disable));
        btnSubmit.setEnabled(false);
        int visibility;
        String title, submitLabel;
        if (!isPutNew) {
            visibility = View.VISIBLE;
            // The search is scoped to fmPhone so it finds the phone form's own field rather than
            // the fragment-level etInput.
            EditText phoneText = fmPhone.findViewById(R.id.fm_middle_et_input);
            // The current number comes from the cached user and cannot be edited because the field
            // is not focusable.
            phoneText.setText(UserDataCache.getInstance(getActivity().getApplicationContext()).getUser().phone);
            phoneText.setFocusable(false);
            title = "原手机号验证";
            submitLabel = "下一步";
        } else {
            visibility = View.GONE;
            title = "验证新手机号";
            submitLabel = "提交";
        }
        tvTitle.setText(title);
        rlConnect.setVisibility(visibility);
        btnSubmit.setText(submitLabel);

        // In the first step the phone text is set before its watcher is added, so typing any code
        // is enough to enable submit.
        setupCodeInput("请输入验证码");
        setupPhoneInput();
    }


    private void setupCodeInput(String hint) {
        codeInput = fmCode.findViewById(R.id.fm_middle_et_input);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        codeInput.setHint(hint);
    }

    private void setupPhoneInput() {
        phoneInput = fmPhone.findViewById(R.id.fm_middle_et_input);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    private void updateSubmitState() {
        // TextUtils.isEmpty checks only for zero length, so a field holding just spaces counts as
        // filled.
        if (isTextEmpty(codeInput) || isTextEmpty(phoneInput)) {
            btnSubmit.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_btn_disable));
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_btn_clickable));
            btnSubmit.setEnabled(true);
        }
    }

    private boolean isTextEmpty(EditText editText) {
        // A field that has not been captured yet counts as empty.
        return editText != null ? TextUtils.isEmpty(editText.getText().toString()) : true;
    }

    private void submit(boolean putNew) {
        // The second step sends the phone and code as typed. The first step sends the access token
        // and the trimmed code.
        if (putNew) {
            ((PhonePresenter) presenter).changePhone(phoneInput.getText().toString(), codeInput.getText().toString());
        } else {
            ((PhonePresenter) presenter).checkOldPhoneAvailable(UserDataCache.getInstance(getActivity().getApplicationContext()).getAccessToken(),
                    codeInput.getText().toString().trim());
        }
    }

    @OnClick({R.id.public_tb_iv_left, R.id.btn_submit, R.id.fm_input_btn, R.id.public_tb_tv_right, R.id.ll_connect})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_tb_iv_left:
                getActivity().finish();
                break;
            case R.id.btn_submit:
                submit(putNewMode);
                break;
            case R.id.fm_input_btn:
                // In the second step the code goes to the typed new number. In the first step
                // checkOldPhone receives phoneNumber and the access token.
                if (putNewMode) {
                    ((PhonePresenter) presenter).sendPhoneCode(phoneInput.getText().toString());
                } else {
                    ((PhonePresenter) presenter).checkOldPhone(phoneNumber, UserDataCache.getInstance(getActivity().getApplicationContext()).getAccessToken());
                }
                break;
            case R.id.public_tb_tv_right:
                openCustomerService();
                break;
            case R.id.public_fm_tv_right:
                openCustomerService();
                break;
            case R.id.ll_connect:
                onConnectClick();
                break;
        }
    }

    private void openCustomerService() {
        // Opens the web page behind the router's numbered route, taking its title from a string
        // resource.
        Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
        intent.putExtra("url", "https://activity.app.example/s/2018/webim/webim.html");
        intent.putExtra("title", getResources().getString(R.string.tr_kefu));
        getActivity().startActivity(intent);
    }

    private void onConnectClick() {
        openCustomerService();
    }


    private void startCountDown() {
        // A running timer is reused, and the button is set to its disabled look only when a fresh
        // timer is made.
        if (countDownTimer == null) {
            btnCheckCode.setBackgroundResource(R.drawable.shape_btn_disable);
            countDownTimer = new Timer();
        }
        // Cancelling the previous task stops two tasks from ticking together, which would halve
        // each second.
        if (countDownTask != null) {
            countDownTask.cancel();
        }
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so it only posts a message, and the
                // views are changed in handleMessage.
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // The first tick fires at once and the rest follow every 1000 ms.
        countDownTimer.schedule(countDownTask, 0, 1000);
    }


    @Override
    public void onCodeSent(String phoneNumber) {
        startCountDown();
    }


    @Override
    public void onCodeSendFailed(String message) {
        CommonUtils.showTip(getContext(), message);
        startCountDown();
    }


    @Override
    public void onCodeCheckPassed() {

    }

    @Override
    public void onOldPhoneChecked() {

    }

    @Override
    public void onOldPhoneCheckFailed(String reason) {
        // The failure reason is shown as a tip, and the step does not change.
        CommonUtils.showTip(getContext(), reason);
    }

    @Override
    public void onOldPhoneVerified() {
        // Marks success so onDestroy drops the saved countdown.
        verified = true;
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent(getActivity(), ChangePhoneActivity.class);
            // Reopens the same activity in the second step, then closes this one.
            intent.putExtra("isPutNew", true);
            startActivity(intent);
            getActivity().finish();
        }
    }


    @Override
    public void showCaptcha() {
        // The captcha dialog is built with the access token and the value 4.
        new CaptchaDialog(getActivity(), UserDataCache.getInstance(getActivity().getApplicationContext()).getAccessToken(), 4).show();
    }

    @Override
    public void onPhoneChanged(String phone) {
        phoneChanged = true;
        ToastUtils.showToast(getActivity().getApplicationContext(), "修改成功");

        // Mask the middle four digits of an 11-digit number
        StringBuilder phoneSb = new StringBuilder(phone);
        // Only 11-digit numbers are masked, so "12345678901" becomes "123****8901" and other
        // lengths are stored unchanged.
        if (phone.length() == 11) {
            phoneSb.replace(0, 3, phone.substring(0, 3));
            phoneSb.replace(3, 7, "****");
            phoneSb.replace(7, 11, phone.substring(7, 11));
        }

        // The cached user is marked as phone-verified, stores the masked number, and is saved
        // after PhoneChangedEvent is posted.
        UserBean userInfo = UserDataCache.getInstance(getContext()).getUser();
        userInfo.phoneValide = true;
        userInfo.phone = phoneSb.toString();
        EventBus.getDefault().post(new PhoneChangedEvent());
        UserDataCache.getInstance(getContext()).saveUser(userInfo);
        // RESULT_OK is returned to whichever screen started this activity for a result.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onChangeFailed(String reason) {
        CommonUtils.showTip(getContext(), reason);
    }

    @Override
    public void showLoading() {
        // The dialog comes from DialogFactory only once, and show is skipped if it is already
        // visible.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.getInstance(getActivity()).createLoadingDialog();
        }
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
     * Any TitledItem posted on EventBus starts the countdown, replacing a task that is already
     * running.
     */
    public void onEvent(TitledItem item) {
        startCountDown();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer and removing queued message 1 ensures that no tick reaches a
        // destroyed fragment.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (handler != null) {
            handler.removeMessages(1);
        }
        // An idle count of 60 is saved as 0, so the resume check fails on the next visit. A
        // running count, such as 37, is saved as 37 together with the current time.
        if (countDown == 60) {
            countDown = 0;
        }
        // Keep the countdown state so it can be resumed next time
        userSettings.setLastBaoSafeCodeTime(System.currentTimeMillis());
        userSettings.setLastSafeBaoCodeRestTime(countDown);
        // Success in either step clears both saved values.
        if (verified || phoneChanged) {
            userSettings.clearLastSafeBaoCodeRestTime();
            userSettings.clearLastBaoSafeCodeTime();
        }
    }
}
