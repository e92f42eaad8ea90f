/*
 * Drives a futures login form: the account and password fields sit inside two PublicForm
 * containers, a popup picks how long the login stays valid, and the login button passes both field
 * values to ZDFuturesLoginPresenter while a loading dialog shows until onLoginFinish. The saved
 * account and the chosen validity period are read from and written to FuturesCommonTradeData, so
 * the form shows them each time it is set up. The fragment is registered on the default EventBus
 * between onCreateView and onDestroyView, and a FuturesLoginEvent becomes an onLoginSuccess call,
 * which is empty here and overridden by the subclass shown. The open-account link needs an app
 * login token and a bound phone before it goes on.
 */
package com.welnolin.futures.trade.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.activity.ChangePhoneActivity;
import com.welnolin.futures.mine.activity.LoginActivity;
import com.welnolin.futures.trade.widget.TimeSelectPopup;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.veltarel.finance.events.FuturesLoginEvent;
import org.veltarel.finance.common.FutureMultyAccountData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.util.FragmentLauncher;
import org.veltarel.finance.util.ToastUtil;
import org.veltarel.finance.util.DialogUtil;
import org.veltarel.finance.trade.view.ZDFuturesLoginView;
import org.veltarel.finance.trade.common.FuturesCommonTradeData;
import org.veltarel.finance.trade.common.MultyAccountHelper;
import org.veltarel.finance.trade.modules.FutureMultyAccountModel;
import org.veltarel.finance.trade.modules.ZDFuturesLoginModelInfo;
import org.veltarel.finance.trade.presenter.ZDFuturesLoginPresenter;
import org.veltarel.finance.view.PublicForm;

public class ZDFuturesLoginBaseFragment extends BaseFragment implements ZDFuturesLoginView {

    @BindView(R.id.pf_account)
    PublicForm pfAccount;
    @BindView(R.id.pf_pwd)
    PublicForm pfPwd;
    @BindView(R.id.btn_login)
    TextView btnLogin;

    EditText etAccount, etPwd;

    @BindView(R.id.tv_time_value)
    TextView tvTimeValue;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_future;
    }

    @Override
    public BasePresenter createPresenter() {
        return createLoginPresenter();
    }

    /**
     * createPresenter delegates here, so overriding this changes the presenter that onClick later
     * casts this.presenter to ZDFuturesLoginPresenter to use.
     */
    public ZDFuturesLoginPresenter createLoginPresenter() {
        return new ZDFuturesLoginPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The isRegistered check keeps a repeated onCreateView from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // initWidgets must run first, because initListeners attaches to etAccount, etPwd and
        // timeMenu, which initWidgets creates.
        initWidgets();
        initListeners();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop reaching the fragment once
        // its view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化数据
     */
    private void initWidgets() {
        // Both inputs use the same child id, so each lookup is scoped to its own PublicForm
        // container.
        etAccount = (EditText) pfAccount.findViewById(R.id.fm_middle_et_input);
        etPwd = (EditText) pfPwd.findViewById(R.id.fm_middle_et_input);
        // setAccount runs here before the text watchers are attached, so filling in a saved
        // account does not by itself re-evaluate the login button.
        setAccount();
        etAccount.setMaxEms(30);
        // Caps the password at six characters; with the watchers' length >= 6 test, the button
        // enables only with exactly six.
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        // A fresh popup has no data yet, so the flag is cleared to let initLiveTime load it once.
        timeMenu = new TimeSelectPopup(getActivity());
        isTimeMenuInited = false;
        initLiveTime();
        requestInputFocus();

    }


    List<String> timeList;

    /**
     * 初始化登录有效时长
     */
    protected void initLiveTime() {
        // The saved index picks the label from times, e.g. index 3 shows "4小时"; an index outside
        // 0..5 leaves the label unchanged but is still passed to the popup.
        int liveTime = FuturesCommonTradeData.getInstance(getContext()).getLiveTimeIndex();
        if (liveTime >= 0 && liveTime < times.length) {
            tvTimeValue.setText(times[liveTime]);
        }
        // The list is built once from times and reused on later refreshes.
        if (timeList == null) {
            timeList = new ArrayList<>();
            timeList.addAll(Arrays.asList(times));
        }
        // Popup data is set only on the first call after the popup is built, so a later saved index
        // does not update the popup's selection through this method.
        if (!isTimeMenuInited) {
            isTimeMenuInited = true;
            timeMenu.setData(timeList,liveTime);
        }
    }


    /**
     * @param event
     */
    public void onEventMainThread(FuturesLoginEvent event) {
        // Both arguments are null here, so an override of onLoginSuccess must not depend on them
        // when triggered by this event; the onEventMainThread name makes EventBus deliver it on
        // the main thread.
        onLoginSuccess((String) null, (String) null);
    }

    private boolean isTimeMenuInited;
    private FutureMultyAccountData multyAccountData;

    /**
     * 设置账号信息
     */
    public void setAccount() {
        // Returns without change until initWidgets has set etAccount.
        if (etAccount != null) {
            String account = FuturesCommonTradeData.getInstance(getActivity()).getAccount();
            // multyAccountData is rebuilt only when the stored account differs from the text the
            // field currently shows.
            if (!TextUtils.equals(account, etAccount.getText().toString())) {
                multyAccountData = new FutureMultyAccountData(getContext(), account);
            }
            // An empty stored account leaves the field open for typing; a stored one is shown
            // greyed, made unfocusable and filled in, so it cannot be edited.
            if (TextUtils.isEmpty(account)) {
                etAccount.setFocusable(true);
                etAccount.setTextColor(getResources().getColor(R.color.public_form_input_input_tex_color));
            } else {
                etAccount.setTextColor(getResources().getColor(R.color.sk_sub_text));
                etAccount.setFocusable(false);
                etAccount.setText(account);
            }
        }
    }

    private void initListeners() {
        /**
         * edittext 账号填写监听
         */
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers apply the same rule from opposite sides: a non-empty account and a
                // password of at least six characters make the button clickable and yellow,
                // otherwise it is unclickable and grey. Each reads its own field through s and the
                // other field directly.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etPwd.getText().toString()) && etPwd.getText().toString().length() >= 6) {
                    btnLogin.setClickable(true);
                    btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_button_bg_yellow));
                } else {
                    btnLogin.setClickable(false);
                    btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_button_bg_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * edittext 密码填写监听
         */
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && s.length() >= 6 && !TextUtils.isEmpty(etAccount.getText().toString())) {
                    btnLogin.setClickable(true);
                    btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_button_bg_yellow));
                } else {
                    btnLogin.setClickable(false);
                    btnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_button_bg_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        timeMenu.setOnDismissListener(new TimeSelectPopup.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Opening the popup hid the keyboard, so closing it puts focus and the keyboard
                // back on the right input.
                requestInputFocus();
            }
        });

        timeMenu.setOnItemSelectListener(new TimeSelectPopup.OnItemSelectListener() {
            @Override
            public void onItemSelect(int code, String time) {
                tvTimeValue.setText(time);

                // l starts as one hour in milliseconds, 3,600,000, and is scaled by the chosen
                // label: "12小时" gives 43,200,000 and index 4; for "30分钟" the compound *= 0.5 casts
                // back to long, giving 1,800,000 and index 0. Any other label falls back to 24
                // hours, index 5.
                long l = 60 * 60 * 1000;
                switch (time) {
                    case "30分钟":
                        l *= 0.5;
                        timeIndex = 0;
                        break;
                    case "1小时":
                        timeIndex = 1;
                        break;
                    case "2小时":
                        l *= 2;
                        timeIndex = 2;
                        break;
                    case "4小时":
                        l *= 4;
                        timeIndex = 3;
                        break;
                    case "12小时":
                        l *= 12;
                        timeIndex = 4;
                        break;
                    case "24小时":
                        l *= 24;
                        timeIndex = 5;
                        break;
                    default:
                        l *= 24;
                        timeIndex = 5;
                        break;
                }
                // The index lets initLiveTime restore the label later; the millisecond value is
                // saved alongside it.
                FuturesCommonTradeData.getInstance(getContext()).setLiveTimeIndex(timeIndex);
                FuturesCommonTradeData.getInstance(getContext()).setLiveTime(l);
                timeMenu.dismiss();
            }
        });
    }

    /**
     * Starts at 5, the 24-hour entry, and is overwritten on each popup selection.
     */
    private int timeIndex = 5;
    /**
     * Positions here must match the indices the selection listener saves and initLiveTime reads
     * back.
     */
    String[] times = {"30分钟", "1小时", "2小时", "4小时", "12小时", "24小时"};


    /**
     * 清空密码
     */
    public void clearPassword() {
        // Guards calls made before the fields are looked up.
        if (etPwd != null) {
            etPwd.setText("");
        }
    }

    private TimeSelectPopup timeMenu;
    private AlertDialog loadingDialog;

    @Override
    @OnClick({R.id.btn_login, R.id.tv_open_account, R.id.tv_time_modify})
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the instrumentation agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_time_modify:
                // The keyboard is hidden first so it does not cover the popup.
                hideSoftInput();
                timeMenu.show();//popwMenu显示
                break;

            case R.id.tv_open_account://开户
                /**
                 * 判断是否已经登录
                 */
                if (checkLogin()) {
                    /**
                     * 验证手机号是否绑定,如果没有绑定则弹窗提示绑定
                     */
                    if (checkPhoneBound()) {
                        // Reached only with a non-empty token and a validated phone; a failed
                        // check has already opened the login screen or the bind-phone dialog.
                        FragmentLauncher.start(getActivity(), ZDChooseChannelFragment.class.getName());
                    }
                }
                break;

            case R.id.btn_login://登录
                // The dialog is created once and reused; the isShowing check stops a repeated tap
                // from showing it again while a login is pending, and onLoginFinish dismisses it.
                if (loadingDialog == null) {
                    loadingDialog = DialogUtil.getInstance(getActivity()).createLoadingDialog();
                }
                if (!loadingDialog.isShowing()) {
                    AlertDialog dialog = loadingDialog;
                    dialog.show();
                    VdsAgent.showDialog((Dialog) dialog);
                }
                ((ZDFuturesLoginPresenter) this.presenter).login(getActivity(), etAccount.getText().toString(), etPwd.getText().toString());
                hideSoftInput();
                break;
        }
    }

    /**
     * 登录期货账户成功的返回
     */
    @Override
    public void onLoginSuccess(String password, String Bmzbh) {

    }


    /**
     * 登录期货帐号--错误
     *
     * @param s   错误信息
     */
    @Override
    public void onLoginError(String s, ZDFuturesLoginModelInfo obj) {
        // A null or empty message is replaced by the generic server error string.
        String errMsg = getActivity().getString(R.string.tr_error_sever);
        if (!TextUtils.isEmpty(s)) {
            errMsg = s;
        }
        ToastUtil.show(getActivity(), errMsg);
    }

    /**
     * 登录期货帐号--完成 ,并且主线程关闭弹窗
     */
    @Override
    public void onLoginFinish() {
        // The null check covers a finish callback arriving before any login tap created the
        // dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onMultyAccount(FutureMultyAccountModel model) {
        MultyAccountHelper.show(getActivity(), model);
    }

    /**
     * 获取焦点
     */
    protected void requestInputFocus() {
        // Before initWidgets both fields are null, so the call does nothing.
        if (etAccount == null || etPwd == null) {
            return;
        }
        /**
         * 当账号为空的时候,定位到账号上，反之，则定位到密码上
         */
        EditText input = null;
        if (TextUtils.isEmpty(etAccount.getText().toString())) {
            input = etAccount;
        } else {
            input = etPwd;
        }
        if (input == null) {
            return;
        }
        // Both focus flags are set so requestFocus succeeds even on a field made unfocusable
        // earlier.
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        final EditText finalInput = input;
        // The keyboard request is posted to the field to run 200 ms later instead of at once; flag
        // 1 is InputMethodManager.SHOW_IMPLICIT.
        input.postDelayed(new Runnable() {
            public void run() {
                if (finalInput != null) {
                    InputMethodManager inputManager = (InputMethodManager) finalInput.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(finalInput, 1);
                }

            }
        }, 200);
    }

    /**
     * 收起键盘
     */
    protected void hideSoftInput() {
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getActivity().getCurrentFocus() != null) {
            im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    private boolean checkLogin() {

        // An empty app token counts as not logged in: the login screen opens and false stops the
        // open-account flow.
        if (TextUtils.isEmpty(UserData.getInstance(getActivity().getApplicationContext()).getToken())) {
            LoginActivity.start(getActivity(), -1, null);
            return false;
        }
        return true;
    }

    private void dismissBindPhoneDialog() {
        if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            bindPhoneDialog.dismiss();
        }
    }

    /**
     * @return 是否绑定手机号
     */
    private boolean checkPhoneBound() {
        // When the phone is not validated a two-button dialog is shown and false returns at once;
        // its confirm button closes the dialog and opens ChangePhoneActivity, and the other button
        // gets no listener.
        if (!UserData.getInstance(getActivity().getApplicationContext()).getUserInfo().phoneValide) {

            bindPhoneDialog = DialogUtil.getInstance(getActivity()).showTwoButtonDialog(getResources().getString(R.string.tr_bind_phone_title),
                    getResources().getString(R.string.tr_bind_phone_default), getResources().getString(R.string.tr_bind_phone_btnok),
                    getResources().getString(R.string.tr_bind_phone_btnno),
                    new DialogUtil.OnButtonClickListener() {
                        @Override
                        public void onClick(View v, AlertDialog dialog) {
                            dismissBindPhoneDialog();//点击关闭弹窗
                            Intent intent = new Intent(getActivity(), ChangePhoneActivity.class);
                            startActivity(intent);
                        }
                    }, null);
            return false;
        }
        return true;
    }


    /**
     * Kept as a field so the confirm handler can dismiss the dialog it belongs to.
     */
    AlertDialog bindPhoneDialog = null;

}
