/*
 * Base screen for gesture or fingerprint login, shared by subclasses that supply the actual
 * authentication. onCreateView registers for EventBus events, gets the view from the superclass,
 * adjusts it for account-switch mode and may start authentication at once. Fingerprint outcomes
 * arrive through the FingerCallback methods and through ValueHolder events, and are forwarded to
 * the abstract onAuthSuccess and gotoPasswordLogin. The paused flag, set by the lifecycle and by
 * onShow and onHide, keeps the lockout dialog from opening while the screen is not showing; onHide
 * and onDestroyView cancel a running fingerprint prompt.
 */
package com.veltarel.security.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.UserInfoStore;
import com.veltarel.security.R;
import com.veltarel.security.R2;
import com.veltarel.security.finger.FingerCallback;
import com.veltarel.security.finger.FingerCompatManager;
import com.veltarel.security.finger.FingerDialog;
import com.veltarel.security.holder.ValueHolder;
import com.veltarel.security.widget.TradeChannelImageView;

import de.greenrobot.event.EventBus;

import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.UserNoClearCache;

/**
 * 手势／指纹认证界面
 */
public abstract class BaseGestureFingerAuthFragment extends BaseFragment implements MvpView, FingerCallback, ActionCallback {

    protected static final String TAG = "BaseGestureFingerAuthFragment";

    @BindView(R2.id.tv_check_account)
    protected TextView mTvCheckAccount;

    @BindView(R2.id.tv_use_password)
    protected TextView mTvUsePassword;

    @BindView(R2.id.view_line)
    protected View mViewLine;

    @BindView(R2.id.tb_login)
    TitleBar mTbLogin;

    @BindView(R2.id.tv_login_sub_title)
    protected TextView mTvSubTitle;

    @BindView(R2.id.iv_channel_title)
    protected TradeChannelImageView mIvChannel;

    @BindView(R2.id.ll_root)
    LinearLayout llParent;

    /**
     * Not assigned in this class; stopFingerAuth tolerates null, so a subclass that never sets it
     * simply skips cancellation.
     */
    protected FingerCompatManager fingerManager;
    /**
     * Per-user settings store, opened for the current user id in initFingerManager.
     */
    protected UserNoClearCache lockHelper;

    /**
     * true: 切换账户模式进入
     * false: 正常模式进入
     */
    protected boolean accountMode = false;

    /**
     * Must be non-empty for the account-switch click to reach onCheckAccountClick.
     */
    protected String accountName;

    protected boolean pendingAuth = false;

    /**
     * True while the fragment is paused or hidden; only onFingerLockError reads it.
     */
    protected boolean paused = false;

    @Override
    protected int getLayoutId() {
        return R.layout.security_fragment_base_gesture_finger_auth;
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guarded so that a recreated view does not register the fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Uses the @BindView fields, so it runs only after super.onCreateView has produced the
        // view.
        updateViews();
        startFingerAuthIfNeeded();
        return rootView;
    }
    /**
     * View初始化完毕
     */
    @Override
    protected void initView() {
        initFingerManager();
    }

    protected void initFingerManager() {
        lockHelper = new UserNoClearCache(getActivity().getApplicationContext(), UserInfoStore.getInstance().getUserId());
    }


    /**
     * 根据不同的状态，更新View
     */
    protected void updateViews() {
        // In account-switch mode the account link and divider show, the title bar hides and 50dp
        // of bottom padding is added; normal mode reverses all four.
        mTvCheckAccount.setVisibility(accountMode ? View.VISIBLE : View.GONE);
        mViewLine.setVisibility(accountMode ? View.VISIBLE : View.GONE);
        mTbLogin.setVisibility(accountMode ? View.GONE : View.VISIBLE);
        llParent.setPadding(0, 0, 0, accountMode ? ToastUtils.dpToPx(getActivity().getApplicationContext(), 50.0F) : 0);

        updateUi();
    }

    protected abstract void updateUi();

    protected void startFingerAuthIfNeeded() {
        // Account-switch mode starts authentication only when the subclass reports fingerprint
        // enabled; normal mode always calls startAuth and leaves the choice to the subclass.
        if (accountMode) {
            if (isFingerEnabled()) {
                startAuth();
            }
        } else {
            startAuth();
        }
    }

    protected abstract void prepareAuth();

    protected abstract void startAuth();

    /**
     * 是否启用指纹验证
     */
    public abstract boolean isFingerEnabled();

    /**
     * 更新指纹设置
     * @param context
     */
    protected void updateFingerSettings(Context context) {
        UserNoClearCache userNoClearCache = new UserNoClearCache(
                context,
                UserInfoStore.getInstance().getUserId()
        );

        // Each of fingerprint and gesture that is switched on is switched off and marked with its
        // again-open flag; a setting that is already off is left untouched.
        if (userNoClearCache.isOpenFinger()) {
            userNoClearCache.setOpenFinger(false);
            userNoClearCache.setAgainOpenFinger(true);
        }

        if (userNoClearCache.isOpenGesture()) {
            userNoClearCache.setOpenGesture(false);
            userNoClearCache.setAgainOpenGesture(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    @OnClick({R2.id.public_tb_tv_icon1_left, R2.id.tv_check_account, R2.id.iv_channel_title, R2.id.tv_use_password})
    public void onClick(View v) {
        int i = v.getId();
        // Back closes the page. The account link and the channel image act only in account-switch
        // mode with a known account name. The password link takes the same path as the prompt's
        // password button.
        if (i == R.id.public_tb_tv_icon1_left) {
            finishPage();
        } else if (i == R.id.tv_check_account || i == R.id.iv_channel_title) {
            if (accountMode && !TextUtils.isEmpty(accountName)) {
                onCheckAccountClick();
            }
        } else if (i == R.id.tv_use_password) {
            onFingerUsePassword();
        }
    }

    protected abstract void onCheckAccountClick();

    /**
     * 关闭当前页面
     */
    private void finishPage() {
        Activity activity = getActivity();
        // Skips finish when the fragment is detached or the activity is already finishing or
        // destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        activity.finish();
    }


    /**
     * 指纹识别校验成功
     */
    public abstract void onAuthSuccess();

    @Override
    public void onFingerSuccess() {
        onAuthSuccess();
    }

    /**
     * Cancelling needs no action here; subclasses may override it.
     */
    @Override
    public void onFingerCancel() {

    }

    @Override
    public void onFingerUsePassword() {
        gotoPasswordLogin();
    }

    /**
     * 切换到密码验证
     */
    public abstract void gotoPasswordLogin();

    /**
     * 如果锁定，显示提示框
     *
     * @param usePassword
     * @param text
     * @param type
     */
    @Override
    public void onFingerLockError(boolean usePassword, String text, int type) {
        // Skipped while paused or hidden. Otherwise shows FingerDialog with the lockout details;
        // its password choice runs the same path as the password button, and its cancel runs
        // onFingerCancel.
        if (paused) {
            return;
        }
        FingerDialog fingerDialog = FingerDialog.create(usePassword, text, type, new FingerDialog.FingerDialogListener() {
            @Override
            public void onUsePassword() {
                BaseGestureFingerAuthFragment.this.onFingerUsePassword();
            }

            @Override
            public void onCancel() {
                BaseGestureFingerAuthFragment.this.onFingerCancel();
            }

            @Override
            public void onDismissed() {

            }
        });

        fingerDialog.show(getActivity().getSupportFragmentManager(), FingerDialog.class.getSimpleName());
    }

    /**
     * Runs when the screen becomes visible: clears paused, lets the subclass prepare, then starts
     * authentication.
     */
    @Override
    public void onShow() {
        paused = false;
        prepareAuth();
        startAuth();
    }

    @Override
    public void onHide() {
        paused = true;
        stopFingerAuth();
    }

    public void stopFingerAuth() {
        // Cancels only a prompt that is still running, through the compat manager's current
        // cancellation signal.
        if (fingerManager != null && fingerManager.isAuthenticating()) {
            fingerManager.cancelAuthenticate();
        }
    }

    public void onEvent(ValueHolder holder) {
        if (null == holder)
            return;
        // Value 302 is handled as a fingerprint success and 305 as a switch to password; any other
        // value is ignored.
        if (holder.value == 302) {
            onFingerSuccess();
        } else if (holder.value == 305) {
            onFingerUsePassword();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the prompt and undoes the registration made in onCreateView, so no event or
        // callback reaches a fragment without views.
        stopFingerAuth();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }
}
