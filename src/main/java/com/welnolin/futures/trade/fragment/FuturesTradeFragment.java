/*
 * Hosts one of three child screens in fl_content: the index page, the trade-login page or the
 * trading page, chosen from login state and account binding. resolveFragment picks the screen.
 * switchFragment replaces the container and drops references to the other two, which the
 * get...Fragment methods rebuild lazily. initViews, onResume and onHiddenChanged re-run that
 * choice. EventBus events, received between onViewCreated and onDestroyView, set the needsReset
 * and showIndexOnce flags that steer the next choice, and some events switch to the index page at
 * once.
 */
package com.welnolin.futures.trade.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.main.fragment.MainFragment;
import com.welnolin.futures.trade.presenter.FuturesTradePresenter;
import com.welnolin.futures.trade.view.FuturesTradeView;
import com.welnolin.futures.trade.view.IndexView;
import com.growingio.android.sdk.autoburry.VdsAgent;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.event.AccountEvent;
import org.veltarel.finance.event.BindStateEvent;
import org.veltarel.finance.event.LoginStateEvent;
import org.veltarel.finance.common.LogUtil;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.trade.common.FuturesCommonTradeData;
import org.veltarel.finance.trade.common.FutureAccountHelper;
import org.veltarel.finance.trade.event.TradeRefreshEvent;

/**
 * 描述：交易主页
 */

public class FuturesTradeFragment extends BaseFragment implements FuturesTradeView {


    /**
     * These three references are nulled by switchFragment whenever another screen is shown.
     */
    public Fragment indexFragment;
    public ZDFuturesTradeFragment tradeFragment;
    public Fragment loginFragment;
    private Fragment currentFragment;
    private FuturesCommonTradeData tradeData;

    /**
     * 是否需要切换具体的fragment
     */
    public boolean needsReset = false;
    /**
     * When set, the next resolveFragment returns the index page once and clears the flag, ahead of
     * any login checks.
     */
    private boolean showIndexOnce = false;
    private Handler handler;

    // 选中的Tab
    private String selectedTab = "";

    @Override
    public BasePresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_futures;
    }

    public FuturesTradePresenter createPresenter() {
        return new FuturesTradePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }

    @Override
    protected void initViews() {

        if (getArguments() != null) {
            // getString gives null when arguments exist but hold no selected key.
            selectedTab = getArguments().getString("selected");
            LogUtil.debug("jumpTrade:--zd--init:", "selected:\t" + selectedTab);
        }
        tradeData = FuturesCommonTradeData.getInstance(getActivity());
        indexFragment = new ZDFuturesIndexFragment();
        // Only this instance carries the selected tab; a trade fragment rebuilt later by
        // getTradeFragment has no arguments.
        tradeFragment = new ZDFuturesTradeFragment();


        Bundle bundle = new Bundle();
        bundle.putString("selected", selectedTab);
        tradeFragment.setArguments(bundle);

        // With an account already bound, a logged-in user's first resolution goes through the
        // login or trade checks instead of staying on the index page.
        if (FuturesCommonTradeData.getInstance(getActivity()).isAccountBound()) {
            needsReset = true;
        }

        handler = new Handler();
        switchFragment(resolveFragment());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated can run again when the view is recreated, so registration is guarded to
        // avoid a duplicate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /* 切换fragment */
    public void switchFragment(Fragment targetFragment) {
        // A null target or the instance already shown does nothing, so re-resolving with unchanged
        // state commits no transaction.
        if (targetFragment == null || currentFragment == targetFragment) {
            return;
        }

        // Each switch keeps only the target's reference, so a later return to another screen
        // builds a fresh instance.
        if (targetFragment instanceof ZDFuturesIndexFragment) {
            loginFragment = null;
            tradeFragment = null;
        } else if (targetFragment instanceof ZDFuturesLoginFragment) {
            indexFragment = null;
            tradeFragment = null;
        } else if (targetFragment instanceof ZDFuturesTradeFragment) {
            indexFragment = null;
            loginFragment = null;
        }

        updateStatusBar(targetFragment instanceof ZDFuturesIndexFragment);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The class name tags the transaction, so each screen type has one tag.
        String key = targetFragment.getClass().getName();
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.fl_content, targetFragment, key,
                fragmentTransaction.replace(R.id.fl_content, targetFragment, key));
        // Allowing state loss lets event callbacks switch screens even after state is saved; such
        // a switch may be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
        this.currentFragment = targetFragment;
        LogUtil.debug("FuturesTradeFragment::", "current fragment:\t" + currentFragment.getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The commit is asynchronous, so the child may not be added yet. After the 100 ms delay
        // isAdded is checked again and the callback is skipped if the child is still not added.
        if (!hidden) {
            switchFragment(resolveFragment());
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentFragment != null && currentFragment.isAdded() && currentFragment instanceof IndexView) {
                        ((IndexView) currentFragment).onFragmentVisible();
                    }
                }
            }, 100);

        } else {
            if (currentFragment != null && currentFragment.isAdded() && currentFragment instanceof IndexView) {
                ((IndexView) currentFragment).onFragmentHidden();
            }
        }
        updateStatusBar(!hidden && isCurrentFragment(ZDFuturesIndexFragment.class));
        LogUtil.info("lifeCycle::--trade--", "onChildHiddenChanged: " + hidden);
    }

    /* 更新状态栏 */
    private void updateStatusBar(boolean isTradePage) {
        if (getActivity() != null && getActivity() instanceof SwipeBackActivity) {
            SwipeBackActivity swipeBackActivity = (SwipeBackActivity) getActivity();
            swipeBackActivity.setStatusBarColor(getResources().getColor(R.color.sk_whole_bg));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-resolves only when this is the selected tab of a MainFragment parent, so a background
        // tab does not switch its child.
        if (isFragmentResumed()) {
            switchFragment(resolveFragment());
        }
    }

    public boolean isFragmentResumed() {
        // Without a MainFragment parent this always reports false, so onResume never switches in
        // that case.
        if (getParentFragment() != null && getParentFragment() instanceof MainFragment) {
            MainFragment mainFragment = (MainFragment) getParentFragment();
            if (mainFragment.isCurrentTab(this.getClass())) {
                LogUtil.verbose("lifeCycle:", this.getClass().getSimpleName(), "is resume");
                return true;
            } else {
                LogUtil.verbose("lifeCycle:", this.getClass().getSimpleName(), "is not resume");
                return false;
            }
        } else {
            LogUtil.verbose("lifeCycle:", this.getClass().getSimpleName(), "is not resume");
            return false;
        }
    }

    public boolean isCurrentFragment(Class<?> target) {
        if (target == null || currentFragment == null) {
            return false;
        } else {
            LogUtil.debug("lifeCycle::--trade--", "isCurrentFragment::", currentFragment.getClass() == target, "current:\t" + currentFragment.getClass().getSimpleName(), "target:\t" + target.getSimpleName());

            // Compares exact classes, so a subclass of the target does not match.
            return currentFragment.getClass() == target;
        }
    }

    private Fragment resolveFragment() {
        if (showIndexOnce) {
            showIndexOnce = false;
            return getIndexFragment();
        }

        boolean isLogin = isLoggedIn();
        // Logged-in users reach the binding checks only when needsReset is set or the trade page
        // is already shown. Unbound leads to login; bound but needing trade login also leads to
        // login; otherwise the trade page. For example, logged in and bound with needsReset false
        // on the index page stays on the index page.
        if (isLogin && (needsReset || currentFragment instanceof ZDFuturesTradeFragment)) {
            if (!tradeData.isAccountBound()) {
                // 未绑定户名
                return getLoginFragment();
            } else {
                if (FutureAccountHelper.needsTradeLogin(getContext())) {
                    return getLoginFragment();
                } else {
                    return getTradeFragment();
                }
            }
        } else {
            // When logged out, or with no reset pending, the current screen stays, or the index
            // page if nothing is shown yet.
            if (currentFragment == null) {
                return getIndexFragment();
            } else {
                return currentFragment;
            }
        }
    }

    public Fragment getIndexFragment() {
        if (indexFragment == null) {
            indexFragment = new ZDFuturesIndexFragment();
        }
        return indexFragment;
    }

    public Fragment getLoginFragment() {
        if (loginFragment == null) {
            loginFragment = new ZDFuturesLoginFragment();
        }
        return loginFragment;
    }

    public Fragment getTradeFragment() {
        if (tradeFragment == null) {
            tradeFragment = new ZDFuturesTradeFragment();
        }
        return tradeFragment;
    }

    private boolean isLoggedIn() {
        // Logged in means a non-empty token; a null token counts as logged out.
        return !TextUtils.isEmpty(UserData.getInstance(getActivity().getApplicationContext()).getToken());
    }

    /* 处理登录事件 */
    public void onEventMainThread(LoginStateEvent loginStateEvent) {
        // State 0 only clears showIndexOnce. Any other state shows the index page now and forces
        // it on the next resolution as well.
        if (loginStateEvent.state == 0) {
            showIndexOnce = false;
        } else {
            needsReset = false;
            showIndexOnce = true;
            switchFragment(getIndexFragment());
        }
    }

    /* 处理绑定户名事件 */
    public void onEvent(BindStateEvent bindStateEvent) {
        // Only a bound event sets the flag; an unbound event leaves it unchanged.
        if (bindStateEvent.bound) {
            needsReset = true;
        }
    }

    /* 处理交易登录成功事件 */
    public void onEvent(AccountEvent tradeLoginEvent) {
        // Any account event requests a reset, so the next resolution re-checks binding and trade
        // login.
        needsReset = true;
    }

    /* 处理交易刷新事件 */
    public void onEvent(TradeRefreshEvent tradeRefreshEvent) {
        // Switches now, then makes the next resume or show also land on the index page, with no
        // reset pending.
        switchFragment(getIndexFragment());
        needsReset = false;
        showIndexOnce = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.warn("FuturesTradeFragment", "onDestroy..");
    }
}
