/*
 * Runs the futures trading page: a funds card (equity, available and used money, floating P&L,
 * risk rate and liquidation-risk label) above a two-tab pager that holds a positions child and a
 * today's-commission child. The presenter's account result arrives in showItem, which stores the
 * positions, rebuilds the qid-to-index map and qidList, and subscribes those qids for quotes.
 * Quotes from onQuotePush or showQuotesWithFlag are posted to FragmentHandler, which calls
 * onQuoteUpdate on the handler's looper. onQuoteUpdate caches each price, writes new prices into
 * matching positions, and recomputes floating P&L and equity. positionIndexMap is locked both
 * while showItem rebuilds it and while onQuotePush reads it.
 */
package com.veltarel.future.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.google.android.material.appbar.AppBarLayout;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.cache.FuturesConfigCache;
import com.veltarel.future.config.extract.RiskTipsExtractor;
import com.veltarel.future.message.EnabledFlagEvent;
import com.veltarel.future.model.FuturesTradeVarietyModule;
import com.veltarel.future.model.ZDFuturesTradeHomeMineModule;
import com.veltarel.future.model.ZDFuturesTradeHomeMineModuleInfo;
import com.veltarel.future.model.ZDFuturesTradeHomePositionModule;
import com.veltarel.future.presenter.FutureTradePresenter;
import com.veltarel.future.util.FuturesNavigator;
import com.veltarel.future.view.TradeMarkerView;
import com.veltarel.future.ui.login.ZDFutureKeyBoardFragment;
import com.veltarel.tcpservice.quotes.QuotesClient;
import com.veltarel.tcpservice.quotes.QuotesListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import org.ellalix.utils.DecimalUtils;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangedEvent;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.GradientLayout;
import org.ellalix.widget.MarqueeTextView;
import org.json.JSONArray;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.futures.activities.ZDFuturesTransferActivity;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.model.AuthInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.quotes.detail.module.TradeRecordInfo;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.tradeservice.widget.TradePositionRateView;

/**
 * 期货交易页：资金卡片、持仓与当日委托
 */
public class ZDFuturesTradeFragment extends BaseFragment implements TradeMarkerView, QuotesListener<QuotesBean>, ActionCallback {
    @BindView(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.rl_trade_head_card_bg)
    GradientLayout mRlHeadFundsCardBg;
    @BindView(R.id.rateView)
    TradePositionRateView rateView;
    @BindView(R.id.mTabButton)
    GKDTabLayout mTabButton;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.clParent)
    ConstraintLayout clParent;
    @BindView(R.id.mFlRiskReminder)
    FrameLayout mFlRiskReminder;
    @BindView(R.id.mTvRiskReminder)
    MarqueeTextView mTvRiskReminder;

    @BindView(R.id.mRefreshLayout)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.tv_private)
    TextView mTvPrivate;

    @BindView(R.id.mTvAssetNet)
    TextView mTvAssetNet;
    @BindView(R.id.mTvEnableMoney)
    TextView mTvEnableMoney;
    @BindView(R.id.mTvUsedMoney)
    TextView mTvUsedMoney;

    @BindView(R.id.mTvIncomePosition)
    TextView mTvIncomePosition;
    @BindView(R.id.mTvRisk)
    TextView mTvRisk;
    @BindView(R.id.mTvTips)
    TextView mTvTips;
    @BindView(R.id.tv_2)
    TextView tv2;

    /**
     * Order matters: index 0 is the positions child and index 1 the today's-commission child;
     * TradePagerAdapter and the DEFAULT_TAB case both rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>(2);
    private FragmentHandler handler;
    private ZDFuturesTradePositionFragment positionFragment;
    private ZDFuturesTradeTodayCommissionFragment todayCommissionFragment;

    /**
     * Kept so that a skin change can reapply the same card gradient through setGradientState.
     */
    private int gradientState; // 资金卡片背景状态：1-盈 0-平 -1-亏
    /**
     * Holds the level as the server sent it, read before updateRiskLevel's no-position override to
     * -1; the skin-change handler repaints the label from this value.
     */
    private int lastRiskLevel; // 最近一次返回的强平风险等级
    private boolean privateMode; // true-隐藏资金数据 false-显示
    /**
     * Null until the first showItem that has data; onQuoteUpdate writes a recomputed assetNet into
     * this object and renders it again.
     */
    ZDFuturesTradeHomeMineModule tradeHomeMine;
    private boolean redUpColor = true; // true-红色上涨
    /**
     * Written by showItem and read by the quote entry points, which drop quotes while it is false.
     */
    private volatile boolean hasPosition; // 是否存在持仓
    /**
     * The items of this list get newPrice, consultFlat and staringFloating written in place by
     * onQuoteUpdate; the same list is handed to positionFragment.showPositions.
     */
    ArrayList<ZDFuturesTradeHomePositionModule> positions;
    // qid列表
    ArrayList<String> qidList = new ArrayList<>();
    // qid：在list中的index
    Map<String, HashSet<Integer>> positionIndexMap = new HashMap<>();
    // 行情推送客户端
    private QuotesClient<QuotesBean> quotesClient;

    // true-页面显示时刷新数据
    private boolean refreshOnResume = true;
    /**
     * onHide unsubscribes only while this is true and then sets it to true again.
     */
    boolean subscribed = true;

    /**
     * Read by the DEFAULT_TAB message, where any value other than 0 opens the commission tab.
     */
    private int selectedTab = 0; // 0-持仓 1-当日委托（传入的目标tab）
    private double incomePosition = 0d; // 浮动盈亏

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zd_trade;
    }

    /**
     * Built with the application context, so the presenter does not keep a reference to the
     * activity.
     */
    public FutureTradePresenter newPresenter() {
        return new FutureTradePresenter(getActivity().getApplicationContext());
    }

    /**
     * Order matters: checkColorMode sets redUpColor before initViews paints the card, and
     * initQuotes creates the handler before initTabs calls setSelectedTab, which posts its tab
     * switch only when the handler exists.
     */
    @Override
    protected void initView() {
        checkColorMode();
        initQuotes();
        initViews();
        setListeners();
    }

    private void checkColorMode() {
        if (AppSettings.getInstance(getActivity()).isRedUpColor()) {
            redUpColor = true;
        } else {
            redUpColor = false;
        }
    }

    private void initQuotes() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getArguments() != null) {
            // Only the argument value "1" picks the commission tab; a missing argument or any
            // other value gives 0, the positions tab.
            String select = getArguments().getString("select", "0");
            this.selectedTab = TextUtils.equals(select, "1") ? 1 : 0;
        }

        quotesClient = QuotesClient.create(getActivity().getApplicationContext(), QuotesBean.class);
        // The listener is this fragment, so pushed quotes reach onQuotePush and onQuotesReceived.
        quotesClient.setInterval(5000);
        quotesClient.setListener(this);

        handler = new FragmentHandler(this);
        // Read from settings so the masked or shown state persists between visits and matches the
        // tv_private toggle.
        privateMode = AppSettings.getInstance(getActivity()).isMinePrivate();
    }

    private void initViews() {
        initTabs();
        // The card starts neutral with the "none" risk label until showItem brings real account
        // data.
        setGradientState(0);
        tv2.setText("强平风险率");
        mTvRisk.setText("无");
        mTvRisk.setBackgroundColor(getResources().getColor(R.color.sk_light_text_color));
        mTvTips.setText("当前无持仓时，无强平风险");
    }

    private void setListeners() {
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout view) {
                refreshData(true);
            }
        });

        mRefreshLayout.setOnScrollListener(new PullRefreshLayout.ScrollListener() {
            @Override
            public void onScrollStateChanged(PullRefreshLayout view, int scrollState) {
                if (positionFragment == null) return;
                // While scrollState is 1, onQuoteUpdate returns before touching the list; the
                // price is still put into the presenter cache, so showItem can apply it on the
                // next load.
                positionFragment.pendingRefresh = scrollState == 1; // true - scrolling, quote pushes are skipped
            }
        });

    }

    // ---------------------------------- 刷新数据交易 --------------------------------------------

    /**
     * 请求最新数据（含当日委托）
     */
    public void refreshData(boolean showLoading) {
        // Delegates with refreshToday set, so pull-to-refresh and onShow also reload today's
        // commissions.
        requestData(showLoading, true);
    }

    /**
     * 刷新资金与持仓数据
     *
     * @param refreshToday 是否同时刷新当日委托
     */
    public void requestData(boolean showLoading, boolean refreshToday) {
        Logger.debug("ZDFuturesTrade:", "get funds position data!");
        ((FutureTradePresenter) presenter).setLoading(showLoading);
        if (positionFragment != null) positionFragment.showLoading();

        if (refreshToday && todayCommissionFragment != null) {
            todayCommissionFragment.requestData(true);
        }
    }

    // ---------------------------------- Listener 事件交易 ---------------------------------------

    private void updateRiskReminder() {
        // The views may be unbound when this runs, so it returns without touching them.
        if (mFlRiskReminder == null || mTvRiskReminder == null) {
            return;
        }
        // The open flag and the marquee text are both looked up for the account cache's current
        // channel, so each channel keeps its own reminder state.
        if (FuturesConfigCache.getInstance().isRiskReminderOpen(FuturesAccountCache.getInstance(getContext()).getCurChannel())) {
            mTvRiskReminder.setText(FuturesConfigCache.getInstance().queryValue(FuturesAccountCache.getInstance(getContext()).getCurChannel(), new RiskTipsExtractor()));
            if (mFlRiskReminder.getVisibility() == View.GONE) {
                mFlRiskReminder.setVisibility(View.VISIBLE);
            }
            mTvRiskReminder.startScroll();
        } else {
            mFlRiskReminder.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.rl_trade_head_card_bg, R.id.tv_private, R.id.tv_help_info, R.id.tv_transfer, R.id.rl_risk_reminder, R.id.ll_check_account, R.id.cl_trade_account_info})
    public void onClick(View view) {
        // Toggling persists the choice and repaints with updateIncome false, so the floating P&L
        // text is kept as it was.
        if (view.getId() == R.id.tv_private) {
            privateMode = !privateMode;
            AppSettings.getInstance(getActivity().getApplicationContext()).setMinePrivate(privateMode);
            updateAccountInfo(tradeHomeMine, false);
        } else if (view.getId() == R.id.tv_help_info) {
            FuturesNavigator.openOnlineConsult(getActivity());
        } else if (view.getId() == R.id.tv_transfer) {
            ZDFuturesTransferActivity.openActivity(getActivity());
        } else if (view.getId() == R.id.rl_risk_reminder) {
            if (mFlRiskReminder.getVisibility() == View.VISIBLE) {
                mFlRiskReminder.setVisibility(View.GONE);
            }
            // Saving false for the current channel is what keeps updateRiskReminder from showing
            // the banner again on later visits.
            FuturesConfigCache.getInstance().saveRiskReminder(FuturesAccountCache.getInstance(getContext()).getCurChannel(), false);
        } else if (view.getId() == R.id.rl_trade_head_card_bg) {
            Navigator.openEmptyActivity(getActivity(), ZDFuturesZiJinAndKnotFragment.class.getName());
        } else if (view.getId() == R.id.ll_check_account) {
            // Only a FuturesTradeFragment parent can handle the bank selection; with any other
            // parent the tap does nothing.
            if (getParentFragment() != null && getParentFragment() instanceof FuturesTradeFragment) {
                ((FuturesTradeFragment) getParentFragment()).onBankSelectRequest();
            }
        } else if (view.getId() == R.id.cl_trade_account_info) {
            // 安全验证
            if (FuturesAccountCache.getInstance(getContext()).isSessionValid()) {
                Navigator.openEmptyActivity(getActivity(), ZDFuturesMineSafeUserInfoFragment.class.getName());
            }else {
                EventBus.getDefault().post(new EnabledFlagEvent(true));
                ZDFutureKeyBoardFragment.start(getActivity());
            }
        }
    }

    /**
     * tabs
     */
    private void initTabs() {
        // The children are created only once, so a repeated initView reuses the same instances
        // while the adapter and listeners are built again.
        if (fragments.isEmpty()) {
            // 持仓
            positionFragment = new ZDFuturesTradePositionFragment();
            positionFragment.setParentFragment(this);
            // 当日委托
            todayCommissionFragment = new ZDFuturesTradeTodayCommissionFragment();
            todayCommissionFragment.setTradeFragment(this);

            fragments.add(positionFragment);
            fragments.add(todayCommissionFragment);
        }

        final TradePagerAdapter tradePagerAdapter = new TradePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(tradePagerAdapter);
        // A limit of 2 keeps both pages alive, so the commission child can reload even while the
        // positions tab is shown.
        mViewPager.setOffscreenPageLimit(2);
        // The switch is posted with a delay rather than done at once, so the pager has its adapter
        // set before the page changes.
        setSelectedTab(selectedTab);
        mTabButton.setOnTabSelectedListener(new GKDTabLayout.OnTabChangeListener() {
            @Override
            public void onPositionSelected(int position) {
                // The tab strip and the pager drive each other: a tap here moves the pager without
                // animation, and onPageSelected below moves the tab highlight after a swipe.
                mViewPager.setCurrentItem(position, false);
            }
        });
        // 联动
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabButton.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
        // 延迟切换到目标tab
        if (handler != null)
            handler.sendEmptyMessageDelayed(FragmentHandler.DEFAULT_TAB, 100);
    }

    /**
     * 设置资金卡片背景
     *
     * @param state 1-正盈利 0-平   -1-负盈利
     */
    private void setGradientState(int state) {
        this.gradientState = state;
        // Flipping the sign maps profit and loss onto the user's color scheme: with green-up
        // colors, state 1 becomes -1 and gives the green gradient, while red-up keeps 1 and gives
        // the red one. Values other than -1, 0 and 1 leave the background as it was.
        int temp = redUpColor ? state : -state;
        if (temp == -1) {
            mRlHeadFundsCardBg.setGradientColors(R.color.green_gradient_start, R.color.green_gradient_end);
        } else if (temp == 0) {
            mRlHeadFundsCardBg.setGradientColors(R.color.blue_gradient_start, R.color.blue_gradient_end);
        } else if (temp == 1) {
            mRlHeadFundsCardBg.setGradientColors(R.color.red_gradient_start, R.color.red_gradient_end);
        }
    }

    // ---------------------------------- Quotes 行情交易 -----------------------------------------

    /**
     * 订阅行情
     */
    public void subscribeQuotes(ArrayList<String> qidList) {
        if (quotesClient == null) {
            return;
        }
        if (qidList == null) {
            return;
        }
        Logger.debug("ZDFuturesTrade:", "subscribe quotes:" + qidList.toString());
        // The route call is handed the client together with the fragment's qidList field, which
        // showItem has just rebuilt.
        Router.getInstance().route(150994944, getActivity().getApplicationContext(), quotesClient, this.qidList);
    }

    /**
     * 处理行情更新
     */
    private void onQuoteUpdate(QuotesBean quoteBean) {
        // Runs on the handler thread for each QUOTE_UPDATE message.
        if (quoteBean == null) {
            return;
        }
        // The price is cached before any early return, so a quote dropped while scrolling or
        // before positions load is still applied by showItem.
        if (presenter != null) {
            ((FutureTradePresenter) presenter).getLatestPrices().put(quoteBean.id, quoteBean.getDoubleNowPrice());
        }

        // Checked after caching, so a quote that arrives while there are no positions still leaves
        // its price for the next showItem.
        if (!hasPosition) {
            return;
        }
        if (positionFragment == null || positionFragment.pendingRefresh) { // 列表滚动时，推送不处理
            return;
        }
        if (!positionIndexMap.containsKey(quoteBean.id)) {
            return;
        }
        if (positions == null) {
            return;
        }

        // One qid can map to several rows, for example a long and a short on the same contract at
        // indices 0 and 2; each row gets the new price.
        HashSet<Integer> indexs = positionIndexMap.get(quoteBean.id);
        // Indices come from positionIndexMap, which showItem rebuilds together with positions;
        // any index past the current list is skipped instead of throwing.
        for (Integer integer : indexs) {
            if (integer > positions.size() - 1){
                continue;
            }
            // newPrice is stored as text, and the loop below reads it back through
            // getDoubleNewPrice.
            ZDFuturesTradeHomePositionModule item = positions.get(integer);
            item.newPrice = quoteBean.getDoubleNowPrice() + "";

        }

        // consultSum is measured from avgPrice and drives the floating P&L text, while floatingSum
        // is measured from averageHoldPrice and drives the equity.
        double consultSum = 0d;//浮动盈亏
        double floatingSum = 0;//持仓盈亏和

        int size = positions.size();
        // Stays true only when no row has a price, so updateIncome can show "--" instead of
        // "0.00".
        boolean isEmpty = true;
        for (int i = 0; i < size; i++) {
            ZDFuturesTradeHomePositionModule item = this.positions.get(i);
            double flat = 0;
            // Long example: newPrice 3510, avgPrice 3500, num_total 2, amount per hand 10 gives
            // (3510 - 3500) * 2 * 10 = 200; a short with the same numbers gives (3500 - 3510) * 2
            // * 10 = -200.
            if (item.isbuy) {
                // A price of 0 means no quote yet: the row shows "--" and adds 0 to both sums.
                if (item.getDoubleNewPrice() == 0.0) {
                    item.consultFlat = "--";
                    item.staringFloating = 0d;
                } else {
                    flat = (item.getDoubleNewPrice() - DecimalUtils.parseDouble(item.avgPrice)) * item.num_total * item.getDoubleAmountPerHand();
                    item.consultFlat = flat + "";
                    item.staringFloating = (item.getDoubleNewPrice() - DecimalUtils.parseDouble(item.averageHoldPrice)) * item.num_total * item.getDoubleAmountPerHand();
                    isEmpty = false;
                }
            } else {
                if (item.getDoubleNewPrice() == 0.0) {
                    item.consultFlat = "--";
                    item.staringFloating = 0d;
                } else {
                    flat = ((DecimalUtils.parseDouble(item.avgPrice) - item.getDoubleNewPrice()) * item.num_total) * item.getDoubleAmountPerHand();
                    item.consultFlat = flat + "";
                    item.staringFloating = (DecimalUtils.parseDouble(item.averageHoldPrice) - item.getDoubleNewPrice()) * item.num_total * item.getDoubleAmountPerHand();
                    isEmpty = false;
                }
            }
            consultSum = consultSum + flat;//浮动盈亏和
            floatingSum = floatingSum + item.staringFloating;//持仓盈亏和
            Logger.debug("ZDFutures::", i + "-" + flat + "-" + consultSum);
            Logger.debug("ZDFutures::", i + "-" + item.staringFloating + "-" + floatingSum);
        }

        // 当前权益 = 按持仓盈亏计算的权益 + balanceDiff
        tradeHomeMine.assetNet = (DecimalUtils.parseDouble(((FutureTradePresenter) presenter).formatEquity(tradeHomeMine, floatingSum)) + tradeHomeMine.balanceDiff) + "";
        Logger.debug("balanceDiff::--tcp--", tradeHomeMine.balanceDiff, "equityBalance:\t" + tradeHomeMine.assetNet);
        // updateIncome is false here because the next line sets the floating P&L from consultSum,
        // not from the server's totalFlat.
        updateAccountInfo(tradeHomeMine, false);
        updateIncome(consultSum, isEmpty);
        if (positionFragment == null) {
            return;
        }
        // The whole list's P&L was recomputed, but only the rows for this qid are asked to redraw.
        positionFragment.refreshChangedItems(indexs);
    }

    // ---------------------------------- update UI 数据更新-UI --------------------------------------

    /**
     * 绑定账户信息
     *
     * @param owner        账户信息
     * @param updateIncome 是否更新浮动盈亏
     */
    private void updateAccountInfo(ZDFuturesTradeHomeMineModule owner, boolean updateIncome) {
        // Before the first load there is no account data, so toggling private mode changes nothing
        // on screen.
        if (owner == null) {
            return;
        }

        // Private mode masks only the three amounts and swaps the eye icon text; the floating P&L
        // and the risk rate stay visible.
        if (privateMode) {
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_biyan));
            mTvAssetNet.setText(getString(R.string.trade_storage_private));
            mTvEnableMoney.setText(getString(R.string.trade_storage_private));
            mTvUsedMoney.setText(getString(R.string.trade_storage_private));
        } else {
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_zhengyan));
            mTvAssetNet.setText(CommonUtils.formatDecimalGrouped(owner.assetNet, true));
            mTvEnableMoney.setText(CommonUtils.formatDecimalGrouped(owner.totalMoney, true));
            mTvUsedMoney.setText(CommonUtils.formatDecimalGrouped(owner.usedBailMoney, true));
            Logger.debug("balanceDiff::--final--", "equityBalance:\t" + owner.assetNet);
        }
        // 浮动盈亏
        if (updateIncome) {
            // Only calls that pass updateIncome true, such as showItem, take the floating P&L from
            // the server's totalFlat.
            updateIncome(DecimalUtils.parseDouble(owner.totalFlat), false);
        }

        // 风险率
        rateView.setValue(calcRiskRate(owner));
    }

    /**
     * 计算风险率(usedBailMoney / assetNet)
     * 权益为0时返回0，权益为负时返回100
     */
    private float calcRiskRate(ZDFuturesTradeHomeMineModule owner) {
        // Example: usedBailMoney 30000 and assetNet 100000 give 0.3.
        double rate = 0f;
        double assetNet = CommonUtils.parseDoubleSafe(owner.assetNet);
        if (assetNet == 0) {
            return 0f;
        }
        if (assetNet < 0) {
            return 100f;
        }
        rate = CommonUtils.parseDoubleSafe(owner.usedBailMoney) / assetNet;
        return (float) rate;
    }

    /**
     * 绑定浮动盈亏数据并设置背景
     */
    private void updateIncome(double flat, boolean forceEmpty) {
        // Example: 200 shows as "+" followed by formatDouble's two-decimal text and picks the
        // profit gradient; exactly 0 shows "--" when forceEmpty is set and "0.00" otherwise.
        this.incomePosition = flat;
        if (flat > 0) {
            mTvIncomePosition.setText(String.format("+%s", CommonUtils.formatDouble(flat, 2, true)));
            setGradientState(1);
        } else if (flat < 0) {
            mTvIncomePosition.setText(CommonUtils.formatDouble(flat, 2, true));
            setGradientState(-1);
        } else {
            setGradientState(0);
            incomePosition = 0;
            if (forceEmpty) {
                mTvIncomePosition.setText("--");
            } else {
                mTvIncomePosition.setText("0.00");
            }
        }
    }

    // ---------------------------------- Override 生命周期交易 -----------------------------------

    @Override
    public void onResume() {
        super.onResume();
        // onShow runs only when the parent is active and showing this page, so a hidden tab does
        // not refresh or animate.
        if (isCurrentlyShown()) {
            onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isCurrentlyShown()) {
            onHide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initQuotes, so the onEvent handlers stop once the
        // fragment is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // 父Fragment可见且当前显示的是本页
    private boolean isCurrentlyShown() {
        boolean isCurrentlyShown = false;
        // All three checks need a FuturesTradeFragment parent; any other parent means the page
        // counts as not shown.
        if (getParentFragment() != null && getParentFragment() instanceof FuturesTradeFragment
                && ((FuturesTradeFragment) getParentFragment()).isActive()
                && ((FuturesTradeFragment) getParentFragment()).isCurrentFragment(getClass())) {
            isCurrentlyShown = true;
        }
        Logger.debug("ZDFuturesTrade:", "isResume:\t" + isCurrentlyShown);
        return isCurrentlyShown;
    }

    // ---------------------------------- Override 事件响应 ---------------------------------------

    @Override
    public void showVariety(FuturesTradeVarietyModule owner) {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showQuotes(QuotesModelInfo owner) {
    }

    @Override
    public void showRecord(TradeRecordInfo owner) {
    }

    @Override
    public void showLoading3() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void hideLoading3() {
    }

    // tcp push quotes
    public void onQuotePush(ArrayList<String> list, QuotesBean quotesBean) {
        // Uses the same lock that showItem holds while it clears and refills the map, so a check
        // here never sees a half-built map.
        synchronized (positionIndexMap) {
            if (!hasPosition) {
                Logger.debug("ZDFutures::", "tcp:", "has not position!");
                return;
            }
            if (positionIndexMap.containsKey(quotesBean.id)) {
                // Only quotes for held qids are posted, and onQuoteUpdate then runs on the
                // handler's looper instead of the calling thread.
                handler.obtainMessage(FragmentHandler.QUOTE_UPDATE, quotesBean).sendToTarget();
            }
        }
    }

    @Override
    public void onQuotesReceived(ArrayList<String> list) {
        // The list is carried in the message, but the SUB_QUOTES case loads quotes for the
        // fragment's current qidList.
        handler.obtainMessage(FragmentHandler.SUB_QUOTES, list).sendToTarget();
    }

    // 页面重新显示
    @Override
    public void onShow() {
        // Skipped while the activity is gone or finishing, so no views or network calls are
        // touched during teardown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Logger.debug("lifeCycle::", this.getClass().getSimpleName(), "onOuterResume");
        updateRiskReminder();
        // No shown code sets the flag to false, so each onShow that passes the check reloads the
        // data without the loading indicator.
        if (refreshOnResume) {
            refreshData(false);
        }
        refreshOnResume = true;
    }

    // 页面隐藏
    @Override
    public void onHide() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Logger.debug("lifeCycle::", this.getClass().getSimpleName(), "onOuterPause");
        // Quote pushes stop while the page is hidden; the next onShow refreshes the data, and
        // showItem then subscribes again.
        if (quotesClient != null && subscribed) {
            Logger.debug("ZDFutures::::", "取消订阅 tcp");
            quotesClient.unsubscribe(null);
        }
        subscribed = true;
        if (mTvRiskReminder != null) {
            // The marquee stops while hidden and is restarted by updateRiskReminder on the next
            // show.
            mTvRiskReminder.stopScroll();
        }

    }

    // 行情数据回调
    @Override
    public void showQuotesWithFlag(QuotesModelInfo owner, boolean subscribe) {
        // Batch quotes are filtered the same way as pushes: only qids present in positionIndexMap
        // are posted for an update.
        if (owner == null || owner.data == null) {
            return;
        }
        if (!hasPosition) {
            return;
        }
        int size = owner.data.size();
        for (int i = 0; i < size; i++) {
            QuotesBean item = owner.data.get(i);
            if (positionIndexMap.containsKey(item.id)) {
                handler.obtainMessage(FragmentHandler.QUOTE_UPDATE, item).sendToTarget();
            }
        }

    }

    @Override
    public <T> void showItem(T t, boolean success) {
        // The generic result must be a ZDFuturesTradeHomeMineModuleInfo, or the cast throws; a
        // null result gets through the cast and is handled below.
        ZDFuturesTradeHomeMineModuleInfo owner = (ZDFuturesTradeHomeMineModuleInfo) t;

        if (mRefreshLayout == null) {
            return;
        }

        // The refresh spinner is finished with 0 here, while the error and empty paths pass 1.
        mRefreshLayout.finishRefresh(0);

        // 持仓
        if (positionFragment != null) {
            if (owner != null && owner.data != null
                    && owner.data.positions != null && owner.data.positions.array != null) {
                // The previous list is replaced, so the indices in positionIndexMap are valid
                // again once they are rebuilt below.
                positions = owner.data.positions.array;
                positionFragment.showPositions(positions, success);

                // 刷新资金信息后，使用最后一次的缓存报价
                for (ZDFuturesTradeHomePositionModule position : positions) {
                    Double latestPrice = (Double) ((FutureTradePresenter) presenter).getLatestPrices().get(position.qid);
                    if (latestPrice == null || latestPrice == 0) {
                        continue;
                    }
                    Logger.debug("ZDFuturesTrade:", "cache price:" + latestPrice + "\tqid:" + position.qid);
                    position.newPrice = latestPrice + "";
                }

            } else {
                // Missing data or a missing array is shown as a server error in the positions
                // child.
                positionFragment.showError(new VolleyError(getString(R.string.tr_error_sever)), false, 0);
            }
        }


        // Without data, hasPosition and the map keep their old values.
        if (owner == null || owner.data == null) {
            return;
        }

        // 账户
        if (owner.data != null) {
            tradeHomeMine = owner.data;
            // 更新强平风险
            updateRiskLevel(owner);
            // 更新资金信息
            updateAccountInfo(tradeHomeMine, true);
        }

        // 浮动盈亏相关数据
        if (owner.data.positions != null && owner.data.positions.array != null && owner.data.positions.array.size() > 0) {
            // Example: positions with qids [A, B, A] give qidList [A, B, A] and a map of A to {0,
            // 2} and B to {1}; qidList can hold duplicates.
            int size = owner.data.positions.array.size();
            hasPosition = true;

            // qidList is rebuilt here too; the SUB_QUOTES handler and subscribeQuotes read it
            // afterwards.
            qidList.clear();
            synchronized (positionIndexMap) {
            positionIndexMap.clear();

            for (int i = 0; i < size; i++) {
                ZDFuturesTradeHomePositionModule item = owner.data.positions.array.get(i);

                // 构建qidList
                qidList.add(item.qid);

                // 构建 map <qid : index of position>
                if (positionIndexMap.containsKey(item.qid)) {
                    HashSet<Integer> indexs = positionIndexMap.get(item.qid);
                    indexs.add(i);
                    positionIndexMap.put(item.qid, indexs);
                } else {
                    HashSet<Integer> indexs = new HashSet<>();
                    indexs.add(i);
                    positionIndexMap.put(item.qid, indexs);
                }

            }
            }
            // 订阅行情
            subscribeQuotes(qidList);

        } else {
            // With hasPosition false, later quotes are only cached, and the P&L shows "--" with
            // the neutral card.
            hasPosition = false;
            // 浮动盈亏
            updateIncome(0, true);
        }
    }

    /**
     * 更新强平风险等级
     */
    private void updateRiskLevel(ZDFuturesTradeHomeMineModuleInfo owner) {
        // Does nothing until showItem has stored account data.
        if (tradeHomeMine == null) {
            return;
        }
        lastRiskLevel = tradeHomeMine.riskLevel;
        if (owner.data.positions == null || owner.data.positions.array == null || owner.data.positions.array.size() == 0) {
            // With no positions, the server's level is replaced by -1, which setRiskLabel shows as
            // "none".
            tradeHomeMine.riskLevel = -1; // 无持仓
        }

        setRiskLabel(mTvRisk, tradeHomeMine.riskLevel);
    }

    /**
     * riskLevel: 1-低风险 2-高风险 其他-无风险
     */
    private void setRiskLabel(TextView tv, int riskLevel){
        // Any level other than 1 or 2, including the -1 override, shows "none" and its grey color.
        if (riskLevel == 1) {
            tv.setText("低");
            tv.setBackgroundColor(getResources().getColor(R.color.public_blue_color));
            mTvTips.setText("可用资金充足，强平风险低");
        } else if (riskLevel == 2) {
            tv.setText("高");
            tv.setBackgroundColor(getResources().getColor(R.color.public_red_color));
            mTvTips.setText("可用资金不足，强平风险高");
        }else {
            tv.setText("无");
            tv.setBackgroundColor(getResources().getColor(R.color.sk_light_text_color));
            mTvTips.setText("当前无持仓时，无强平风险");
        }
    }

    @Override
    public void showErrorWithCode(VolleyError error, boolean isLocal, int statusCode) {
        // The view may be unbound when the result arrives; otherwise the error goes to the
        // positions child.
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.finishRefresh(1);
        if (positionFragment != null) {
            positionFragment.showError(error, isLocal, statusCode);
        }
    }

    @Override
    public void setRefreshing(boolean loadFlag) {
        if (mRefreshLayout == null) {
            return;
        }
        // loadFlag is passed through to the positions child's empty state.
        mRefreshLayout.finishRefresh(1);
        if (positionFragment != null) {
            positionFragment.showEmptyState(loadFlag);
        }
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    /**
     * 换肤消息回调
     */
    public void onEvent(SkinChangedEvent msg) {
        // Skin colors are resources, so the risk label and card gradient are painted again from
        // the stored lastRiskLevel and gradientState.
        Logger.debug("ZDFutures:", "change skin!");
        setRiskLabel(mTvRisk, lastRiskLevel);
        setGradientState(gradientState);
    }

    public void onEvent(AuthInfo authInfo) {
        // Only redUpColor is refreshed here; the card keeps its current gradient until
        // setGradientState runs again.
        checkColorMode();
    }

    // ---------------------------------- static class 私有类 ------------------------------------

    class TradePagerAdapter extends FragmentStatePagerAdapter {

        TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the child instances kept in fragments, so the same objects are reused when a
            // page is created again.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 静态内部类+弱引用，避免内存泄漏
     */
    static class FragmentHandler extends Handler {
        // quote subscribe and update
        static final int SUB_QUOTES = 100;
        static final int QUOTE_UPDATE = 101;
        static final int DEFAULT_TAB = 102;

        /**
         * The handler holds the fragment only weakly, so pending messages do not keep a destroyed
         * fragment alive.
         */
        WeakReference<ZDFuturesTradeFragment> fragmentRef;

        FragmentHandler(ZDFuturesTradeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ZDFuturesTradeFragment fragment = fragmentRef.get();

            // Messages are dropped once the fragment is collected or detached, or when its
            // activity is gone or finishing.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null) { // detached和finishing时不处理
                return;
            }
            if (fragment.getActivity().isFinishing()) {
                return;
            }

            switch (msg.what) {
                case SUB_QUOTES:
                    // A batch quote load is requested only when there are qids, using a JSONArray
                    // built from the current qidList.
                    if (fragment.qidList.size() > 0) {
                        ((FutureTradePresenter) fragment.presenter).loadBatchQuotes(new JSONArray(fragment.qidList), false);
                    }
                    break;
                case QUOTE_UPDATE:
                    QuotesBean item = (QuotesBean) msg.obj;
                    fragment.onQuoteUpdate(item);
                    break;
                case DEFAULT_TAB:
                    // Any selectedTab other than 0 goes to page 1; the pager moves without
                    // animation, and the tab strip is updated to match.
                    fragment.mViewPager.setCurrentItem(fragment.selectedTab == 0 ? 0 : 1, false);
                    fragment.mTabButton.selectTab(fragment.selectedTab == 0 ? 0 : 1);
                    break;
            }
        }
    }
}
