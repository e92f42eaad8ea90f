/*
 * Hosts the futures login area inside the trade tab and chooses which child page to show: password
 * login, gesture/finger auth or finger check-in. selectFragment decides from the cached account
 * and password and the user's gesture and finger settings, and switchFragment swaps the chosen
 * page into fl_content. At most one instance of each page type is cached. Show and hide events
 * from the parent are passed to the current page through ActionCallback, and child pages call back
 * through switchFragment, getLoginFragment and isTradeTabShown.
 */
package com.veltarel.future.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.UserInfoStore;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.ui.FuturesTradeFragment;

import org.ellalix.log.Logger;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.UserNoClearCache;

public class ZDLoginWithGesFragment extends BaseFragment implements MvpView, ActionCallback {

    /**
     * Each cached page stays null until its getter first builds it, and is cleared again when a
     * page of another type is selected.
     */
    private Fragment loginFragment;
    private Fragment gestureFragment;
    private Fragment checkInFragment;
    /**
     * The page last committed by switchFragment; after selectFragment has run it is never null,
     * because every getter returns an instance.
     */
    private Fragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_login;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        init();
        selectFragment();
    }


    public void switchFragment(Fragment fragment) {
        // Re-selecting the current instance does nothing. Otherwise the cached instances of the
        // other two page types are dropped so they are rebuilt next time; a switch adds no back
        // stack entry.
        if (null != fragment && currentFragment != fragment) {
            if (fragment instanceof ZDFuturesLoginFragment) {
                gestureFragment = null;
                checkInFragment = null;
            }
            if (fragment instanceof ZDGestureFingerFragment) {
                loginFragment = null;
                checkInFragment = null;

            }
            if (fragment instanceof ZDFingerCheckInFragment) {
                loginFragment = null;
                gestureFragment = null;
            }

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Replace removes whichever child was in fl_content, and the class name becomes the
            // tag.
            transaction.replace(R.id.fl_content, fragment, fragment.getClass().getName());
            transaction.commitAllowingStateLoss();
            // Recorded after the commit so that selecting the same instance again returns early.
            currentFragment = fragment;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onShow() {
        // Selection is redone on every show because the cached credentials or lock settings may
        // have changed while the tab was hidden.
        selectFragment();
        if (currentFragment.isAdded()) {
            ((ActionCallback) currentFragment).onShow();
        }
    }

    @Override
    public void onHide() {
        ((ActionCallback) currentFragment).onHide();
    }

    /**
     * 选择不同界面显示
     */
    public void selectFragment() {
        String pwd = FuturesAccountCache.getInstance(getContext()).getAccountPassword();
        String account= FuturesAccountCache.getInstance(getContext()).getCurAccount();
        Logger.log("TestBug","==pwd: "+(TextUtils.isEmpty(pwd) ? "" : "***")+" account: "+account);
        // Both a password and an account are needed; if either is empty, only the password login
        // page is possible.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(account)) {
            switchFragment(getLoginFragment());
        } else {
            // Settings are read per user id. Example: gesture is on but tryUnlockAfterTimeout
            // returns false, and finger is on, so the check-in page is chosen.
            UserNoClearCache userNoClearCache = new UserNoClearCache(getActivity().getApplicationContext(), UserInfoStore.getInstance().getUserId());
            //开启手势且可解锁时显示手势页面；开启指纹时显示指纹页面；否则显示密码登录页面
            if (userNoClearCache.isOpenGesture() && userNoClearCache.tryUnlockAfterTimeout()) {
                switchFragment(getGestureFragment());
            } else if (userNoClearCache.isOpenFinger()) {
                switchFragment(getCheckInFragment());
            } else {
                switchFragment(getLoginFragment());
            }
        }
    }

    public boolean isTradeTabShown() {
        boolean parentReady = false;
        // True only when the direct parent is a FuturesTradeFragment that reports itself active;
        // ZDGestureFingerFragment uses this to decide whether fingerprint may run.
        if (getParentFragment() != null && getParentFragment() instanceof FuturesTradeFragment) {
            parentReady = ((FuturesTradeFragment) getParentFragment()).isActive();
        }
        return parentReady;
    }

    /**
     * Package-private so ZDGestureFingerFragment can request the password page. An instance that
     * is already attached reloads its login data instead of being rebuilt.
     */
    Fragment getLoginFragment() {
        if (null == loginFragment) {
            loginFragment = new ZDFuturesLoginFragment();
        }
        if (loginFragment.isAdded()) {
            ((ZDFuturesLoginFragment) loginFragment).loadLoginData();
        }
        return loginFragment;
    }

    private Fragment getGestureFragment() {
        FuturesAccountCache accountCache = FuturesAccountCache.getInstance(getActivity());
        // The channel is read on every call. A new instance receives it through its arguments, and
        // an attached instance receives it through setChannel, which also restarts authentication.
        String channelType = accountCache.getBoundChannel();

        if (null == gestureFragment) {
            gestureFragment = ZDGestureFingerFragment.newInstance(channelType);
        }

        if (gestureFragment.isAdded()) {
            ((ZDGestureFingerFragment) gestureFragment).setChannel(channelType);
        }
        return gestureFragment;
    }

    private Fragment getCheckInFragment() {
        FuturesAccountCache accountCache = FuturesAccountCache.getInstance(getActivity());
        // Same pattern as getGestureFragment, applied to the check-in page.
        String channelType = accountCache.getBoundChannel();

        if (null == checkInFragment) {
            checkInFragment = ZDFingerCheckInFragment.newInstance(channelType);
        }

        if (checkInFragment.isAdded()) {
            ((ZDFingerCheckInFragment) checkInFragment).setChannel(channelType);
        }
        return checkInFragment;
    }

    private void init() {

    }

    /**
     * 当前为密码登录页时返回其状态
     *
     * @return 密码登录页的返回值，其他页面为false
     */
    public boolean isLoginFragmentReady() {
        boolean ready = false;
        if (currentFragment instanceof ZDFuturesLoginFragment) {
            // The result of closeKeyboardIfShowing becomes the return value; any other current
            // page gives false.
            ready = ((ZDFuturesLoginFragment) currentFragment).closeKeyboardIfShowing();
        }
        return ready;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
