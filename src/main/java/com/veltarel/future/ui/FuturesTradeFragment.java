/*
 * Hosts the futures trading tab as a container that shows one child page at a time in fl_content:
 * a channel index page, a gesture login page, or a trade page for the current channel (one ZD
 * instance, one XJY instance, or one CTP instance per channel). resolveHomeFragment and
 * resolveResumeFragment read the login state and FuturesAccountCache to pick the page.
 * switchFragment then commits that page, drops cached instances of other page kinds and records it
 * as currentFragment. EventBus events, visibility changes and onResume all go through these
 * resolvers, while needLogin, loginShow and selected carry one-shot hints from one call to the
 * next.
 */
package com.veltarel.future.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.account.AccountKt;
import com.veltarel.future.FutureDataApi;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.message.EnabledFlagEvent;
import com.veltarel.future.message.LoadingVisibleEvent;
import com.veltarel.future.message.RefreshEvent;
import com.veltarel.future.message.TextEvent;
import com.veltarel.future.message.TitleDescriptionEvent;
import com.veltarel.future.model.FuturesLoginModel;
import com.veltarel.future.presenter.FuturesNoopPresenter;
import com.veltarel.future.ui.ctp.CTPFutureTradeHomeFragment;
import com.veltarel.future.ui.login.ZDLoginWithGesFragment;
import com.veltarel.future.view.PlaceholderView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.ellalix.log.Logger;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.model.IntValue;
import org.veltarel.finance.trade.bean.TradeAccountInfo;

/**
 * 期货 - 交易
 */

public class FuturesTradeFragment extends BaseFragment implements PlaceholderView {
    public ZDFuturesTradeFragment zdTradeFragment;
    public XJYFuturesTradeFragment xjyTradeFragment;
    /**
     * CTP trade pages keyed by channel string; several can be cached at once, and switchFragment
     * clears the map whenever a non-CTP page is shown.
     */
    private Map<String, CTPFutureTradeHomeFragment> ctpFragments;
    public Fragment loginFragment;
    public Fragment indexFragment;

    /**
     * Page last committed by switchFragment; used to skip redundant switches and returned by
     * resolveResumeFragment when nothing needs to change.
     */
    private Fragment currentFragment;
    /**
     * Changed only by handleChildHidden and read through isActive; it starts true so onResume can
     * resolve a page before any hidden change arrives.
     */
    public boolean visible = true;
    /**
     * One-shot flag set by a non-zero IntValue event: the next resolveHomeFragment returns the
     * index page and clears it.
     */
    private boolean needLogin = false;
    /**
     * Pending tab request ("1" selects tab 1, any other non-empty value tab 0), applied and
     * cleared by the next ZD, XJY or CTP page getter.
     */
    private String selected = "";
    /**
     * Set by EnabledFlagEvent; while true, the next resolveResumeFragment skips its session check
     * and then resets it.
     */
    private boolean loginShow = false;
    private Handler handler;

    private Context appContext;
    private FuturesAccountCache accountConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_trade;
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public FuturesNoopPresenter buildPresenter() {
        return new FuturesNoopPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives this fragment and is reused by resolveTradeFragment for
        // the cache lookup and the exchange-account registration.
        appContext = getActivity().getApplicationContext();
        accountConfig = FuturesAccountCache.getInstance(appContext);
    }

    @Override
    protected void initView() {
        // getString yields null when "selected" is absent; the later TextUtils.isEmpty checks
        // treat null the same as no tab request.
        if (null != getArguments()) {
            selected = getArguments().getString("selected");
            Logger.debug("jumpTrade:--zd--init:", "selected:\t" + selected);
        }
        // The map and the eager index and login instances must exist before refreshFragment,
        // because switchFragment clears ctpFragments and the getters reuse these instances.
        ctpFragments = new HashMap<>();
        indexFragment = new ZDFuturesIndexFragment();
        loginFragment = new ZDLoginWithGesFragment();
        handler = new Handler();
        refreshFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws when the same subscriber registers twice, so the guard makes repeated
        // view creation harmless; paired with onDestroyView, events arrive only while the view
        // exists.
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

    /**
     * A null target, or the page that is already current, is ignored, so a resolver can return
     * currentFragment to mean no change.
     */
    public void switchFragment(Fragment switchFragment) {
        if (null == switchFragment || currentFragment == switchFragment) {
            return;
        }
        // Only the target's own kind stays cached: showing the index page nulls the login and
        // trade instances and clears every CTP page, so later visits build fresh ones, while
        // switching to a CTP page keeps other CTP channels in the map.
        if (switchFragment instanceof ZDFuturesIndexFragment) {
            loginFragment = null;
            zdTradeFragment = null;
            xjyTradeFragment = null;
            ctpFragments.clear();
        } else if (switchFragment instanceof ZDLoginWithGesFragment) {
            indexFragment = null;
            zdTradeFragment = null;
            xjyTradeFragment = null;
            ctpFragments.clear();
        } else if (switchFragment instanceof ZDFuturesTradeFragment) {
            indexFragment = null;
            loginFragment = null;
            xjyTradeFragment = null;
            ctpFragments.clear();
        } else if (switchFragment instanceof XJYFuturesTradeFragment) {
            indexFragment = null;
            loginFragment = null;
            zdTradeFragment = null;
            ctpFragments.clear();
        } else if (switchFragment instanceof CTPFutureTradeHomeFragment) {
            indexFragment = null;
            loginFragment = null;
            zdTradeFragment = null;
            xjyTradeFragment = null;
        }
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        // Switches replace the page without pushing a back-stack entry.
        tx.replace(R.id.fl_content, switchFragment, switchFragment.getClass().getName());
        // commitAllowingStateLoss does not throw when called after the host state was saved, as
        // can happen from event or resume callbacks, but the change can be lost when that state is
        // restored.
        tx.commitAllowingStateLoss();
        currentFragment = switchFragment;
        Logger.debug("FuturesTradeFragment::", "current fragment:\t" + currentFragment.getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        handleChildHidden(hidden);
        Logger.verbose("TestHidden","===onHiddenChanged===");
    }

    /**
     * On show it re-resolves the home page and tells the current page through ActionCallback; on
     * hide it tells the page at once, without a delay.
     */
    public void handleChildHidden(boolean hidden) {
        this.visible = !hidden;
        if (!hidden) {
            switchFragment(resolveHomeFragment());
            if (handler == null) {
                handler = new Handler();
            }
            // The 100 ms delay gives the asynchronously committed replace time to attach the new
            // page; the isAdded check skips onShow if the page is still detached.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentFragment != null && currentFragment.isAdded()
                            && currentFragment instanceof ActionCallback) {
                        ((ActionCallback) currentFragment).onShow();
                    }
                }
            }, 100);
        } else {
            if (currentFragment != null && currentFragment.isAdded()
                    && currentFragment instanceof ActionCallback) {
                ((ActionCallback) currentFragment).onHide();
            }
        }
        Logger.info("lifeCycle:", this.getClass().getSimpleName(), "onChildHiddenChanged: " + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing happens while hidden; resolveResumeFragment usually returns currentFragment,
        // which switchFragment treats as no change.
        if (isActive()) {
            switchFragment(resolveResumeFragment());
        }
    }

    public void refreshFragment() {
        switchFragment(resolveHomeFragment());
    }

    public boolean isCurrentFragment(Class<?> t) {
        boolean result = false;
        if (null != t && null != currentFragment) {
            Logger.debug("isCurrentFragment::", currentFragment.getClass() == t,
                    "current:\t" + currentFragment.getClass().getSimpleName(),
                    "target:\t" + t.getSimpleName());
            result = currentFragment.getClass() == t;
        }
        return result;
    }

    public boolean isActive() {
        return visible;
    }

    /**
     * Example: a logged-in user with current channel "zdqh", a trade token, an account and a valid
     * session gets the ZD trade page, and the same user with an empty token gets the login page;
     * with no current channel but a bound channel, that channel's trade page is shown directly.
     */
    private Fragment resolveHomeFragment() {
        // 这个页面由三个fragment组成，一个登陆页、一个指引页、一个交易页，三个页面间的切换时参考当前用户选择的交易账户
        Fragment targetFragment;
        // 已登录，且不需要重新登录
        if (!needLogin && AccountKt.isLoggedIn()) {
            boolean hadChannel = !TextUtils.isEmpty(accountConfig.getBoundChannel());
            String account = accountConfig.getCurAccount();
            String channel = accountConfig.getCurChannel();
            if (!TextUtils.isEmpty(channel)) {
                FuturesLoginModel model = accountConfig.getLoginModel();
                boolean invalid = TextUtils.isEmpty(model.tradeToken)
                        || TextUtils.isEmpty(account)
                        || !accountConfig.isSessionValid();
                if (invalid) {
                    targetFragment = getLoginFragment();
                } else {
                    targetFragment = resolveTradeFragment(channel);
                }
            } else {
                //不需要登录、交易，渠道选择页面
                if (!hadChannel) {
                    targetFragment = getIndexFragment();
                } else {
                    targetFragment = resolveTradeFragment(accountConfig.getBoundChannel());
                }

            }
        } else {
            // needLogin is consumed here, so a forced index page happens only once; a logged-out
            // user also lands on the index page.
            needLogin = false;
            targetFragment = getIndexFragment();
        }
        return targetFragment;
    }

    /**
     * 每次页面显示时重新加载某些页面
     */
    private Fragment resolveResumeFragment() {
        // Unlike resolveHomeFragment, this keeps the current page unless the user is logged out,
        // or a trade or login page is showing with a missing token or an invalid session; the
        // account is not checked here.
        boolean isLogin = AccountKt.isLoggedIn();
        if (!isLogin) {
            //未登录跳指引页面。
            return getIndexFragment();
        }
        String channel = accountConfig.getCurChannel();
        if (!TextUtils.isEmpty(channel)) {
            FuturesLoginModel model = accountConfig.getLoginModel();
            // Only trade and login pages depend on a trading session, so the index page is never
            // replaced by this check.
            boolean needFutureLogin = currentFragment instanceof XJYFuturesTradeFragment
                    || currentFragment instanceof ZDFuturesTradeFragment
                    || currentFragment instanceof CTPFutureTradeHomeFragment
                    || currentFragment instanceof ZDLoginWithGesFragment;
            if (needFutureLogin && !loginShow) {
                boolean invalid = TextUtils.isEmpty(model.tradeToken)
                        || !accountConfig.isSessionValid();
                if (invalid) {
                    return getLoginFragment();
                }
            }
        }
        // Reached only when no other page was returned, so loginShow stays set after the
        // logged-out and invalid-session returns.
        loginShow = false;
        return currentFragment;
    }


    public Fragment getIndexFragment() {
        if (null == indexFragment) {
            indexFragment = new ZDFuturesIndexFragment();
        }
        return indexFragment;
    }

    public Fragment getLoginFragment() {
        if (null == loginFragment) {
            loginFragment = new ZDLoginWithGesFragment();
        }
        // A login page that is already attached is asked to reselect its content instead of being
        // rebuilt.
        if (loginFragment.isAdded()) {
            ((ZDLoginWithGesFragment) loginFragment).selectFragment();
        }
        return loginFragment;
    }

    private Fragment resolveTradeFragment(String tradeChannel) {
        FuturesAccountCache innerAccountConfig = FuturesAccountCache.getInstance(appContext);
        String account = innerAccountConfig.getCurAccount();
        // Every trade-page resolution registers the current account with the channel through
        // FutureDataApi before the page is chosen.
        FutureDataApi.addExchangeAccount(appContext, account, tradeChannel);
        // Channels "zdqh" and "xjyqh" map to their single instances; any other channel string is
        // treated as a CTP channel.
        if (TextUtils.equals(tradeChannel, "zdqh")) {
            return getZDTradeFragment();
        } else if (TextUtils.equals(tradeChannel, "xjyqh")) {
            return getXJYTradeFragment();
        } else {
            return getCtpFragment(tradeChannel);
        }
    }

    private Fragment getZDTradeFragment() {
        if (null == zdTradeFragment) {
            zdTradeFragment = new ZDFuturesTradeFragment();
            // A new instance receives the pending tab as its "select" argument; an existing one is
            // switched directly, mapping "1" to tab 1 and any other non-empty value to tab 0.
            Bundle bundle = new Bundle();
            bundle.putString("select", selected);
            zdTradeFragment.setArguments(bundle);
        } else {
            if (!TextUtils.isEmpty(selected)) {
                zdTradeFragment.setSelectedTab(TextUtils.equals(selected, "1") ? 1 : 0);
            }
        }
        // Clearing selected makes a tab request apply to one page creation or switch only.
        selected = "";
        return zdTradeFragment;
    }

    private Fragment getXJYTradeFragment() {
        if (null == xjyTradeFragment) {
            xjyTradeFragment = new XJYFuturesTradeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("select", selected);
            xjyTradeFragment.setArguments(bundle);
        } else {
            if (!TextUtils.isEmpty(selected)) {
                xjyTradeFragment.setSelectedTab(TextUtils.equals(selected, "1") ? 1 : 0);
            }
        }
        selected = "";
        return xjyTradeFragment;
    }

    private Fragment getCtpFragment(String tradeChannel) {
        // Each CTP channel keeps its own instance, so moving between two CTP channels reuses both
        // until a non-CTP page is shown.
        Fragment fragment = ctpFragments.get(tradeChannel);
        if (null == fragment) {
            fragment = new CTPFutureTradeHomeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("select", selected);
            fragment.setArguments(bundle);
            ctpFragments.put(tradeChannel, (CTPFutureTradeHomeFragment) fragment);
        } else {
            if (!TextUtils.isEmpty(selected)) {
                ((CTPFutureTradeHomeFragment) fragment).selectTab(TextUtils.equals(selected, "1") ? 1 : 0);
            }
        }
        selected = "";
        return fragment;
    }

    @SuppressWarnings("unused")
    public void onEvent(TradeAccountInfo info) {
        // The event's value is used as the channel and its key as the account.
        applyTradeConfig(info.value, info.key);
    }

    @SuppressWarnings("unused")
    public void onEvent(TextEvent tradePswLockedEvent) {
        if (tradePswLockedEvent != null) {
            // Passes the event text in the argument position that applyTradeConfig uses for the
            // channel, with an empty account, then re-resolves the home page.
            FuturesAccountCache.getInstance(getActivity()).saveBinding("", tradePswLockedEvent.text);
            switchFragment(resolveHomeFragment());
        }
    }

    /**
     * 重新刷新后，进行登录标志设置
     *
     * @param cac 触发点
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(IntValue cac) {
        // Delivered on the main thread by EventBus naming, unlike the onEvent handlers, which run
        // on the posting thread. A value of 0 only clears the flag; any other value shows the
        // index page now and, through needLogin, on the next resolveHomeFragment as well.
        if (cac.value == 0) {
            needLogin = false;
        } else {
            needLogin = true;
            switchFragment(getIndexFragment());
        }
    }

    public void onEvent(LoadingVisibleEvent event) {
        // Refreshes only for an event that makes loading visible, and only while this container is
        // shown.
        if (event.visible && isActive()) {
            refreshFragment();
        }
    }

    public void onEvent(RefreshEvent event) {
        switchFragment(resolveHomeFragment());
    }

    public void onEvent(EnabledFlagEvent event) {
        if (event != null) {
            loginShow = event.enabled;
        }
    }

    public void onEvent(TitleDescriptionEvent titleDescriptionEvent) {
        if (titleDescriptionEvent != null) {
            // The title is taken as the channel and the description as the account.
            applyTradeConfig(titleDescriptionEvent.title, titleDescriptionEvent.description);
        }
    }

    //缓存当前渠道对应的账户
    private void applyTradeConfig(String channel, String account) {
        // Stores the channel-account binding, then re-resolves the home page so the page matches
        // it.
        FuturesAccountCache.getInstance(getContext()).saveBinding(account, channel);
        refreshFragment();
    }

    /**
     * 保留跳转到选中的持仓或是委托
     */
    public void updateTrade(String type, String selectedTab) {
        // A page that is already attached switches tab at once; otherwise the request waits in
        // selected for the next page getter. Unknown types are ignored, and the CTP page is looked
        // up by the current channel.
        Logger.debug("jumpTrade:--zd--has init:", "tradeType:\t" + type, "selected:\t" + selectedTab);
        if (TextUtils.equals(type, "type_zdqh")) {
            if (null != zdTradeFragment && zdTradeFragment.isAdded()) {
                zdTradeFragment.setSelectedTab(TextUtils.equals(selectedTab, "1") ? 1 : 0);
            } else {
                selected = selectedTab;
            }
        } else if (TextUtils.equals(type, "type_xjyqh")) {
            if (null != xjyTradeFragment && xjyTradeFragment.isAdded()) {
                xjyTradeFragment.setSelectedTab(TextUtils.equals(selectedTab, "1") ? 1 : 0);
            } else {
                selected = selectedTab;
            }
        } else if (TextUtils.equals(type, "type_ctp")) {
            String channel = accountConfig.getCurChannel();
            Fragment tmp = ctpFragments.get(channel);
            if (null != tmp && tmp.isAdded()) {
                ((CTPFutureTradeHomeFragment) tmp).selectTab(TextUtils.equals(selectedTab, "1") ? 1 : 0);
            } else {
                selected = selectedTab;
            }
        }
    }

    public boolean isGestureLoginShown() {
        if (currentFragment instanceof ZDLoginWithGesFragment) {
            // Returns true only when the login page is current and reports itself ready.
            return ((ZDLoginWithGesFragment) currentFragment).isLoginFragmentReady();
        }
        return false;
    }

    public void onBankSelectRequest() {
        showBankDialog();
    }

    private void showBankDialog() {
        // The dialog goes to the host activity's fragment manager, not to this fragment's child
        // manager.
        FutureChooseBankDialogFragment.showWithCheck(getActivity().getSupportFragmentManager());
    }

}
