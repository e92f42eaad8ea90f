/*
 * Base screen for fingerprint unlock. It lays out the account or login variant, starts a
 * fingerprint attempt when its view is created, and routes taps and FingerCallback events to
 * abstract hooks. Subclasses decide how an attempt starts (onFingerAuthStart), whether one is
 * possible (isFingerAvailable), and what success, password fallback and account switching do. The
 * paused flag is set by pause and hide and cleared by resume and show; it suppresses lock-error
 * dialogs while the screen is not in front. Any attempt tracked in canceller is stopped when the
 * screen is hidden or its view is destroyed.
 */
package com.veltarel.security.finger;

import android.content.Context;
import android.os.Bundle;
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
import com.veltarel.security.widget.TradeChannelImageView;

import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.UserNoClearCache;

/**
 * Description 指纹解锁界面
 */
public abstract class BaseFingerAuthFragment extends BaseFragment implements View.OnClickListener, MvpView, FingerCallback, ActionCallback {

    protected static final String TAG = "BaseFingerAuthFragment";

    /**
     * Per-user fingerprint settings for the user id that is current when initView runs.
     */
    protected UserNoClearCache fingerAuth;

    @BindView(R.id.ll_root) LinearLayout llParent;

    @BindView(R.id.tv_login_sub_title) protected TextView mTvSubTitle;

    @BindView(R.id.iv_channel) protected TradeChannelImageView mIvChannel;

    @BindView(R.id.tv_check_account) protected TextView mTvCheckAccount;

    @BindView(R.id.tv_use_password) protected TextView mTvUsePassword;

    @BindView(R.id.view_line) protected View mViewLine;

    @BindView(R.id.tb_login) TitleBar mTbLogin;

    /**
     * Chooses the layout variant in updateViews and gates both account switching and the
     * availability check in startFingerAuth.
     */
    protected boolean accountMode = false;

    protected boolean fingerEnabled = false;

    protected boolean paused = false;

    /**
     * Never assigned here; subclasses set it so cancelFingerAuth can stop their attempt. While it
     * is null, cancelling does nothing.
     */
    protected FingerCompatManager canceller;

    @Override
    protected int getLayoutId() {
        return R.layout.security_fragment_base_finger_auth;
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        // 创建当前用户的指纹设置缓存
        createFingerAuth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // updateViews dereferences the bound views, so it must run after the parent has inflated
        // the layout.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        updateViews();
        setupFingerClick();
        // 开启指纹识别
        startFingerAuth();
        return view;
    }

    protected void createFingerAuth() {
        fingerAuth = new UserNoClearCache(getActivity(), UserInfoStore.getInstance().getUserId());
    }

    protected void updateViews() {
        // In account mode the account switch link and divider show, the title bar hides and the
        // root gains 50dp of bottom padding; otherwise the reverse applies, with no padding.
        mTvCheckAccount.setVisibility(accountMode ? View.VISIBLE : View.GONE);
        mViewLine.setVisibility(accountMode ? View.VISIBLE : View.GONE);
        mTbLogin.setVisibility(accountMode ? View.GONE : View.VISIBLE);
        llParent.setPadding(0, 0, 0, accountMode ? ToastUtils.dpToPx(getActivity(), 50.0F) : 0);
    }

    /***
     * 给指纹解锁布局设置点击事件
     */
    protected void setupFingerClick() {
        if (null != rootView) {
            final View rl_finger_click = rootView.findViewById(R.id.ll_finger_auth);
            // Replaces any listener already on the finger area with the fragment itself; either
            // way a tap ends in onClick.
            rl_finger_click.setOnClickListener(this);
        }
    }

    protected void startFingerAuth() {
        // In account mode an attempt starts only if the subclass reports fingerprint available;
        // otherwise it always starts.
        if (accountMode) {
            if (isFingerAvailable()) {
                onFingerAuthStart();
            }
        } else {
            onFingerAuthStart();
        }
    }

    public abstract boolean isFingerAvailable();

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @OnClick({R.id.public_tb_tv_icon1_left, R.id.tv_check_account, R.id.iv_channel,
            R.id.tv_use_password, R.id.ll_finger_auth})
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (R.id.public_tb_tv_icon1_left == resId) {  // 返回
            getActivity().finish();
        } else if (R.id.tv_check_account == resId || R.id.iv_channel == resId) {   // 更换账户
            // Account switching taps are ignored outside account mode.
            if (!accountMode) {
                return;
            }
            onCheckAccount();
        } else if (R.id.tv_use_password == resId) { // 使用密码
            onFingerUsePassword();
        } else if (R.id.ll_finger_auth == resId) { // 指纹解锁的区域
            onFingerAuthStart();
        }
    }

    /***
     * 更换账号
     */
    protected abstract void onCheckAccount();

    /***
     * 开始进行指纹解锁
     */
    protected abstract void onFingerAuthStart();

    /***
     * 停止进行指纹解锁
     */
    public void cancelFingerAuth() {
        // Only an attempt still in progress is cancelled, so calling this after success, or a
        // second time, does nothing.
        if (null != canceller && canceller.isAuthenticating()) {
            canceller.cancelAuthenticate();
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to a cancelled attempt.
     */
    @Override
    public void onFingerCancel() {
    }

    @Override
    public void onFingerSuccess() {
        onAuthSuccess();
    }

    /***
     * 指纹验证成功，进入下一个界面
     */
    public abstract void onAuthSuccess();

    protected void resetFingerLock(Context context) {
        // Reads a fresh cache for the current user. If fingerprint unlock is on, it is turned off
        // and the again-open flag is set; if it is already off, nothing changes.
        UserNoClearCache fingerLock = new UserNoClearCache(context, UserInfoStore.getInstance().getUserId());
        final boolean openFinger = fingerLock.isOpenFinger();
        if (openFinger) {
            fingerLock.setOpenFinger(false);
            fingerLock.setAgainOpenFinger(true);
        }
    }

    @Override
    public void onFingerUsePassword() {
        onUsePassword();
    }

    public abstract void onUsePassword();

    @Override
    public void onFingerLockError(boolean usePasswordVisible, String usePasswordText, int error) {
        // Skipped while paused, so no dialog opens over a screen that is not in front. The new
        // dialog uses error as its state and forwards its buttons to this fragment's callbacks.
        if (paused) {
            return;
        }
        FingerDialog.create(usePasswordVisible, usePasswordText, error, new FingerDialog.FingerDialogListener() {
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

    @Override
    public void onShow() {
        paused = false;
    }

    @Override
    public void onHide() {
        // Hiding both pauses the screen and stops any running attempt, while onShow only unpauses
        // and does not restart one.
        paused = true;
        cancelFingerAuth();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 停止指纹识别
        cancelFingerAuth();
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }
}
