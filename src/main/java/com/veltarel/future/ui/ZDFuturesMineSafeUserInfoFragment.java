/*
 * Shows the futures account's security screen: account number, name and ID number fetched by the
 * presenter, plus switches for fingerprint and gesture unlocking and a selector for how long a
 * login stays valid. initView reads the cached login model and asks the presenter for user info,
 * and the presenter answers through the MineSafeView callbacks, which switch among the loading,
 * failure or empty, and content panels. Switch states are restored from UserNoClearCache. Turning
 * a feature on is stored only when fingerprint auth succeeds or a gesture-setup event arrives,
 * while off states are written by saveSettings. EventBus events re-query user info, close the
 * activity or update the gesture switch; registration happens in initView and is undone in
 * onDestroyView.
 */
package com.veltarel.future.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.UserInfoStore;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.message.ReloadEvent;
import com.veltarel.future.model.FutureMineSafeModuleInfo;
import com.veltarel.future.model.FuturesLoginModel;
import com.veltarel.future.presenter.FutureMineSafePresenter;
import com.veltarel.future.view.MineSafeView;
import com.veltarel.security.finger.FingerCallback;
import com.veltarel.security.finger.FingerCompatManager;
import com.veltarel.security.finger.FingerDialog;
import com.veltarel.security.holder.ValueHolder;
import com.veltarel.security.ui.SetGestureLockFragment;
import com.veltarel.security.ui.UpdateGestureLockFragment;

import de.greenrobot.event.EventBus;

import org.ellalix.router.Router;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.UserNoClearCache;
import org.veltarel.finance.trade.bean.TradeRequestParams;
import org.veltarel.finance.trade.bean.TradeStubBean;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.widget.ValidTimeSelector;
import org.veltarel.resource.GKDFormLayout;

/**
 * Acts as its own MvpView, so every presenter callback lands on the show methods below.
 */
public class ZDFuturesMineSafeUserInfoFragment extends BaseFragment implements MineSafeView {

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.llyt_loading)
    LinearLayout layout_loading;
    @BindView(R.id.ll_mine_safe_content)
    LinearLayout mLlMineSafeContent;
    @BindView(R.id.fm_safe_gold_num)
    GKDFormLayout mFmSafeGoldNum;
    @BindView(R.id.fm_safe_name)
    GKDFormLayout mFmSafeName;
    @BindView(R.id.fm_safe_identify)
    GKDFormLayout mFmSafeIdentify;
    @BindView(R.id.fm_gesture)
    GKDFormLayout fmGesture;
    @BindView(R.id.fm_gesture_pwd)
    GKDFormLayout fmGesturePwd;//手势密码
    @BindView(R.id.rl_finger)
    RelativeLayout rlFinger;//指纹
    @BindView(R.id.finger_switch)
    Switch fingerSwitch;

    @BindView(R.id.ll_valid_time)
    GKDFormLayout fmValidTime;

    //对应ui控件
    private TextView goldNumText;//金账号
    private TextView nameText;//账户姓名
    private TextView identifyText;//身份证号
    Switch gestureSwitch;
    TextView validTimeText;

    private AlertDialog logoutDialog;
    private AlertDialog fingerTipDialog;//开启指纹时 未检测到指纹时弹框提示
    private AlertDialog gestureErrorDialog;//手势密码错误5次提示
    /**
     * Read by the fingerprint lock-error callback, which shows no dialog while the fragment is
     * paused.
     */
    private boolean paused = false;//标记 是否处于非活动状态
    private UserNoClearCache accountSettings;//账户未清除缓存
    private FingerCompatManager fingerManager;//指纹管理类
    /**
     * Lets saveSettings write at most once until onDestroyView resets it for a final write.
     */
    private boolean settingsSaved = false;//设置是否保存完成
    /**
     * Read once in initView; its tradeToken is sent with every user-info query and with logout.
     */
    private FuturesLoginModel loginModel;

    @Override
    public Presenter createPresenter() {
        // Every later cast of presenter to FutureMineSafePresenter depends on this returning that
        // type.
        return createSafePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_mine_safe_user;
    }

    public FutureMineSafePresenter createSafePresenter() {
        return new FutureMineSafePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        initViews();
        // The query goes out at once; its reply comes back through showSafeInfo and the show page
        // callbacks.
        loginModel = FuturesAccountCache.getInstance(getActivity()).getLoginModel();
        ((FutureMineSafePresenter) presenter).queryUserInfo(loginModel.tradeToken, "");
        fingerManager = FingerCompatManager.getInstance(getActivity());
        // Built for the current user id from UserInfoStore; the fingerprint and gesture flags are
        // read and written through it, so it must exist before the state checks below.
        accountSettings = new UserNoClearCache(getActivity(), UserInfoStore.getInstance().getUserId());
        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // skipped when it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        checkFingerState();//根据是否支持指纹功能初始化UI
        initGestureState();//手势密码
        // Depends on initGestureState having already set the switch, so the modify-gesture row
        // matches the stored flag.
        updateGesturePwdVisibility();//改变手势密码按钮状态

        // Listeners are attached last: setChecked fires OnCheckedChangeListener, so restoring the
        // saved states earlier would start fingerprint auth or open gesture setup on their own.
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Fingerprints may have been removed in system settings while the screen was away, so the
        // switch is turned off if none are available now; this never turns it on.
        refreshFingerState();//指纹信息监听改变
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    private void initViews() {
        // Each form layout uses the same child ids, so each child is looked up inside its own
        // form; the bound fields must already be set.
        goldNumText = (TextView) mFmSafeGoldNum.findViewById(R.id.tv_gkd_form_head_main_text);
        nameText = (TextView) mFmSafeName.findViewById(R.id.tv_gkd_form_head_main_text);
        identifyText = (TextView) mFmSafeIdentify.findViewById(R.id.tv_gkd_form_head_main_text);
        gestureSwitch = (Switch) fmGesture.findViewById(R.id.sw_gkd_form_end);
        validTimeText = (TextView) fmValidTime.findViewById(R.id.tv_gkd_form_end_sub_text);

        mFmSafeName.setVisibility(View.VISIBLE);
        setupValidTimeSelector();
    }

    private ValidTimeSelector validTimeSelector;

    private void setupValidTimeSelector() {
        validTimeSelector = new ValidTimeSelector(getActivity());
        // The stored duration is mapped to a list position, which is both selected and used for
        // the label shown on the row.
        long vt = FuturesAccountCache.getInstance(getActivity()).getValidTime();
        int position = validTimeSelector.indexOf(vt);
        validTimeSelector.select(position);
        setValidTimeText(validTimeSelector.getLabel(position));
        validTimeSelector.setOnTimeSelectListener(new ValidTimeSelector.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(int position, String label, long vt) {
                // A new pick stores the chosen duration and resets the saved login time to the
                // current time.
                FuturesAccountCache.getInstance(getActivity()).saveValidTime(vt);
                FuturesAccountCache.getInstance(getActivity()).saveLoginTime(System.currentTimeMillis());
                setValidTimeText(label);
            }
        });
    }

    public void setValidTimeText(String text) {
        validTimeText.setText(text);
    }

    private void setupListeners() {
        fingerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    // Both a secure lock screen and at least one enrolled fingerprint are required
                    // before authentication starts.
                    if (fingerManager.isKeyguardSecure() && fingerManager.hasEnrolledFingerprints()) {//是否已安全设置锁屏 是否已录入指纹
                        fingerManager.startAuthenticate(false, new FingerCallback() {
                            @Override
                            public void onFingerSuccess() {
                                // The switch is already checked, so this does not fire the
                                // listener again; only the stored flag is switched on.
                                fingerSwitch.setChecked(true);
                                accountSettings.setOpenFinger(true);
                            }

                            @Override
                            public void onFingerUsePassword() {

                            }

                            @Override
                            public void onFingerCancel() {
                                // Unchecking fires the listener with false, which does nothing, so
                                // the stored flag is left as it was.
                                fingerSwitch.setChecked(false);
                            }

                            @Override
                            public void onFingerLockError(boolean lockOrFail, String errorMessage, int lockTime) {
                                // While paused the error is dropped and the switch is left
                                // checked.
                                if (paused) {
                                    return;
                                }
                                // The dialog's password and cancel buttons route back to the
                                // callbacks above, so cancelling there also unchecks the switch.
                                FingerDialog.create(lockOrFail, errorMessage, lockTime, new FingerDialog.FingerDialogListener() {
                                    @Override
                                    public void onUsePassword() {
                                        onFingerUsePassword();
                                    }

                                    @Override
                                    public void onCancel() {
                                        onFingerCancel();
                                    }

                                    @Override
                                    public void onDismissed() {

                                    }
                                }).showAllowingStateLoss(getActivity().getSupportFragmentManager(), FingerDialog.class.getSimpleName());
                            }
                        }, "密码登录");
                    } else {//未录入指纹 设置弹框
                        // Unchecked right away so the switch is not left on without enrolled
                        // fingerprints; the user has to toggle it again after adding one.
                        fingerSwitch.setChecked(false);
                        // The tip dialog is built once and reused on later toggles.
                        if (fingerTipDialog == null) {
                            fingerTipDialog = org.ellalix.widget.AlertDialogHelper.create(getActivity()).showDialog("请先到手机系统中添加指纹，再开启指纹解锁", "去设置", "取消", new org.ellalix.widget.AlertDialogHelper.ButtonClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    fingerTipDialog.dismiss();
                                    FingerCompatManager.openSecuritySettings((Activity) getActivity());//跳转到指纹
                                }
                            }, null);
                        }
                        fingerTipDialog.show();
                    }
                }
            }
        });
        // Turning on opens gesture setup; the switch stays checked until a ValueHolder event
        // reports the result. Turning off only hides the modify row, and the stored flag is
        // cleared later by saveSettings.
        gestureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //设置手势密码
                if (isChecked) {//开启手势密码功能
                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                    intent.putExtra("isFromSetting", true);
                    Navigator.startActivityWithFragment(getActivity(), SetGestureLockFragment.class.getName(), intent);
                } else {
                    fmGesturePwd.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    public void showSafeInfo(FutureMineSafeModuleInfo futureMineSafeModuleInfo) {
        // A null reply or missing data leaves the texts as they were.
        if (futureMineSafeModuleInfo == null || futureMineSafeModuleInfo.data == null) {
            return;
        }
        goldNumText.setText(futureMineSafeModuleInfo.data.fundAccount);
        // The full-width spaces pad the two-character label to the width of the four-character
        // label below it.
        nameText.setText("姓　　名：" + futureMineSafeModuleInfo.data.clientName);
        identifyText.setText("证件号码：" + futureMineSafeModuleInfo.data.idNo);

    }

    @Override
    public void showSetPasswordPage() {
        // Shows the content and hides the loading and failure panels.
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mLlMineSafeContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBindPhonePage() {
        // Shows only the loading panel.
        layout_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        mLlMineSafeContent.setVisibility(View.GONE);
    }

    @Override
    public void showException(Throwable e) {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        // The retry button is shown in this state; its click runs queryUserInfo again through
        // onClick.
        btnNetWork.setVisibility(View.VISIBLE);
        mLlMineSafeContent.setVisibility(View.GONE);
    }

    @Override
    public void showChangePasswordPage() {
        layout_loading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(getResources().getString(R.string.tr_network_null));
        // No retry button in this state, so it stays until another callback or a TradeStubBean
        // event changes it.
        btnNetWork.setVisibility(View.GONE);
        mLlMineSafeContent.setVisibility(View.GONE);
    }

    @Override
    public void showVerifyPage() {
        // Only hides the loading panel; the other panels keep their current visibility.
        layout_loading.setVisibility(View.GONE);
    }

    @Override
    public void showLogoutPage() {
        // getActivity() is null once the fragment is detached, so a late callback does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void checkFingerState() {
        // Three cases: no hardware hides the whole row; hardware without fingerprints unchecks the
        // switch; fingerprints present check it only when the stored flag is on.
        if (!fingerManager.isHardwareAvailable()) {//不支持指纹
            rlFinger.setVisibility(View.GONE);
        } else {//判断指纹状态
            if (!fingerManager.isFingerprintAvailable()) {//未录入指纹
                fingerSwitch.setChecked(false);
            } else {//已录入指纹
            if (accountSettings.isOpenFinger()) {//是否使用指纹功能
                fingerSwitch.setChecked(true);
            }
            }
        }
    }

    private void refreshFingerState() {
        if (!fingerManager.isFingerprintAvailable()) {//未录入指纹
            fingerSwitch.setChecked(false);
        }
    }

    private void initGestureState() {
        // Only ever checks the switch; when the stored flag is off the switch keeps its current
        // state.
        if (accountSettings.isOpenGesture()) {
            gestureSwitch.setChecked(true);
        }
    }

    private void updateGesturePwdVisibility() {
        if (gestureSwitch.isChecked()) {
            fmGesturePwd.setVisibility(View.VISIBLE);//修改手势密码功能可见
        } else {
            fmGesturePwd.setVisibility(View.GONE);
        }
    }

    /**
     * Only "off" states are persisted here. "On" is written at the moment it is confirmed:
     * fingerprint success, or the gesture event. The settingsSaved flag is cleared before the final
     * write in onDestroyView, so toggles made after the screen became visible are saved then. The
     * switches are null-checked because the binding's unbind nulls fingerSwitch.
     */
    private void saveSettings() {
        if (!settingsSaved) {
            if (fingerSwitch != null && !fingerSwitch.isChecked()) {
                accountSettings.setOpenFinger(false);
            }
            if (gestureSwitch != null && !gestureSwitch.isChecked()) {
                accountSettings.setOpenGesture(false);
            }
            // Set even when nothing was written, so later onVisible calls skip until onDestroyView
            // clears it.
            settingsSaved = true;
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Off states are written whenever BaseFragment calls onVisible, subject to the
        // settingsSaved guard.
        saveSettings();
    }

    @OnClick({R.id.btn_network_failure, R.id.public_tb_tv_icon1_left, R.id.fm_safe_modify_password,
            R.id.btn_logout, R.id.tv_finger_risk, R.id.fm_gesture_pwd, R.id.ll_valid_time})
    @Override
    public void onClick(View v) {
        // The binding routes clicks from the seven listed ids here; any other id falls through and
        // does nothing.
        int id = v.getId();
        if (id == R.id.btn_network_failure) {
            ((FutureMineSafePresenter) presenter).queryUserInfo(loginModel.tradeToken, "");
            return;
        } else if (id == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
            return;
        } else if (id == R.id.fm_safe_modify_password) {
            Navigator.openEmptyActivity(getActivity(), ZDFutureChooseChangePassFragment.class.getName());
            return;
        } else if (id == R.id.btn_logout) {// 设置弹窗 是否退出期货账号
            showLogoutDialog();
            return;
        } else if (id == R.id.tv_finger_risk) {// 指纹服务协议页面
            // The target activity class comes from the router by its numeric key; the intent hands
            // it a page address and title to show.
            Class clazz = (Class) Router.getInstance().getActivityClass(100663297);
            Intent intent = new Intent(getActivity(), clazz);
            intent.putExtra("url", "https://portal.example/agreement/index.html");
            intent.putExtra("title", "指纹服务协议");
            getActivity().startActivity(intent);
            return;
        } else if (id == R.id.fm_gesture_pwd) {//修改手势密码
            //如果超时了，又可以试尝了
            if (!accountSettings.tryUnlockAfterTimeout()) {
                // Built once and reused for later clicks.
                if (gestureErrorDialog == null) {
                    gestureErrorDialog = org.ellalix.widget.AlertDialogHelper.create(getActivity()).showSingleButtonDialog("已经连续5次绘制错误，手势密码2小时内失效，请稍后再试", "我知道了", new org.ellalix.widget.AlertDialogHelper.ButtonClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            gestureErrorDialog.dismiss();
                        }
                    });

                }
                gestureErrorDialog.show();
            } else {
                Navigator.openEmptyActivity(getActivity(), UpdateGestureLockFragment.class.getName());
            }
        } else {
            if (id == R.id.ll_valid_time) {
                // The selector is created in initViews, so this check only matters if a click
                // arrives before that.
                if (validTimeSelector != null) {
                    validTimeSelector.show();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Saving comes before super.onDestroyView, so the write runs while fingerSwitch may still
        // be bound; if it is already null, the finger flag is left unchanged.
        settingsSaved = false;
        saveSettings();
        super.onDestroyView();

        if(validTimeSelector!=null){
            validTimeSelector.dismiss();
        }
        // Pairs with the registration in initView; no further events reach this fragment after it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEvent(TradeStubBean result) {
        // A non-null trade result triggers a fresh user-info query with the cached token.
        if (result != null) {
            ((FutureMineSafePresenter) presenter).queryUserInfo(loginModel.tradeToken, "");
        }
    }

    public void onEvent(TradeRequestParams tradeRequestParams) {
        // Closes the hosting activity unless it is already gone or finishing.
        if (tradeRequestParams != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    private void showLogoutDialog() {
        // The dialog is built once, and the isShowing check below keeps a second tap from showing
        // it again.
        if (logoutDialog == null) {
            logoutDialog = org.ellalix.widget.AlertDialogHelper.create(getActivity()).showDialogWithTitle("退出账号", "退出账号后将无法交易和查看账户信息,确定退出吗?",
                    "退出", "暂不", new org.ellalix.widget.AlertDialogHelper.ButtonClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            // Logout is sent only with a presenter and a non-empty token; the
                            // dialog is dismissed either way.
                            if (presenter != null && !TextUtils.isEmpty(loginModel.tradeToken)) {
                                ((FutureMineSafePresenter) presenter).logout(loginModel.tradeToken);
                            }
                            dialog.dismiss();
                        }
                    }, new org.ellalix.widget.AlertDialogHelper.ButtonClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
        if (!logoutDialog.isShowing()) {
            logoutDialog.show();
        }
    }

    public void onEvent(ReloadEvent reloadEvent) {
        // Adds an isDestroyed check to the usual finishing check before closing the activity.
        if (reloadEvent != null && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }

    public void onEvent(ValueHolder event) {//手势密码设置 路由返回
        // Value 301 checks the switch, which the user's toggle has already done, so the listener
        // is not fired again; it also stores the flag and shows the modify row.
        if (event.value == 301) {
            if (gestureSwitch != null) {
                gestureSwitch.setChecked(true);
                accountSettings.setOpenGesture(true);
            }
            updateGesturePwdVisibility();
        } else if (event.value == 304 && gestureSwitch != null) {
            // Setup left without a pattern. Other values (network status, lock checks) leave the
            // switch alone, as its off state is saved when the screen closes.
            gestureSwitch.setChecked(false);
        }
    }
}
