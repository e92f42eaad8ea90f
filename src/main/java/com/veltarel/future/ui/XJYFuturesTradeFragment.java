/*
 * Shows a futures account home screen: a header card with net assets, available funds, used
 * margin, floating profit and a forced-liquidation risk rate, above a two-page pager holding the
 * position list and today's orders. The presenter delivers account data to showItem, which stores
 * the position list, maps each contract id to its row indexes and subscribes quotes for those ids.
 * Incoming quotes are posted to TradeHandler, which runs updateQuotePrice on the handler's thread
 * to recompute per-row and total floating profit. After each showItem, a Timer asks the presenter
 * every five seconds to requery net assets, which return through showHomeMine. onShow and onHide
 * start and stop the refresh, the quote subscription and the timer, and the header gradient
 * follows the sign of profit and the red-up or green-up setting.
 */
package com.veltarel.future.ui;

import android.content.Intent;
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
import com.google.android.material.appbar.AppBarLayout;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.cache.FuturesConfigCache;
import com.veltarel.future.config.extract.RiskTipsExtractor;
import com.veltarel.future.message.EnabledFlagEvent;
import com.veltarel.future.model.FuturesTradeVarietyModule;
import com.veltarel.future.model.XJYFuturesTradeHomeMineModule;
import com.veltarel.future.model.XJYFuturesTradeHomeMineModuleInfo;
import com.veltarel.future.model.XJYFuturesTradeHomePositionModule;
import com.veltarel.future.presenter.TradeHomePresenter;
import com.veltarel.future.ui.login.ZDFullScreenLoginActivity;
import com.veltarel.future.view.HomeMineView;
import com.veltarel.future.widget.FundPasswordDialog;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.SkinChangedEvent;
import org.ellalix.utils.ParseUtils;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.GradientLayout;
import org.ellalix.widget.MarqueeTextView;
import org.json.JSONArray;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.model.AuthInfo;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.quotes.detail.module.TradeRecordInfo;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.tradeservice.widget.TradePositionRateView;

/**
 * 期货交易主页面
 */
public class XJYFuturesTradeFragment extends BaseFragment<TradeHomePresenter>
        implements HomeMineView, QuotesListener<QuotesBean>, ActionCallback {

    @BindView(R2.id.cl_parent)
    ConstraintLayout clParent;

    //---------------------view---------------------
    @BindView(R2.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R2.id.rl_trade_head_card_bg)
    GradientLayout mRlHeadFundsCardBg;//渐变的头布局中的账户资金布局
    @BindView(R2.id.tv_private)
    TextView mTvPrivate;
    @BindView(R2.id.tv_enable_money)
    TextView mTvEnableMoney;
    @BindView(R2.id.tv_used_money)
    TextView mTvUsedMoney;
    @BindView(R2.id.tv_asset_net)
    TextView mTvAssetNet;
    @BindView(R2.id.tv_income_position)
    TextView mTvIncomePosition;
    @BindView(R2.id.tv_risk)
    TextView mTvRisk;
    @BindView(R2.id.tv2)
    TextView tv2;
    @BindView(R2.id.rateView)
    TradePositionRateView rateView;
    @BindView(R2.id.tv_tips)
    TextView mTvTips;                                                       //风险时 提示文字；

    @BindView(R2.id.fl_risk_reminder)
    FrameLayout mFlRiskReminder;
    @BindView(R2.id.tv_risk_reminder)
    MarqueeTextView mTvRiskReminder;

    @BindView(R2.id.segment_button)
    GKDTabLayout mTabButton;
    @BindView(R2.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R2.id.mRefreshLayout)
    PullRefreshLayout mRefreshLayout;

    //----------message----------
    private static final int MSG_INIT_QUOTES = 100;
    /**
     * Posted by onQuoteReceived and showQuotesWithFlag with the QuotesBean as msg.obj; the handler
     * passes it to updateQuotePrice.
     */
    private static final int MSG_REFRESH_QUOTES = 101;
    /**
     * Posted 100 ms after setSelectedTab; the handler reads selectedTab when the message runs, so
     * the last value set before then is the one applied.
     */
    private static final int MSG_REFRESH_TAB = 102;
    /**
     * Posted from the Timer thread every 5 seconds; the handler turns it into a presenter query
     * for net assets on its own thread.
     */
    private static final int MSG_REFRESH_TIMER = 103;

    /**
     * Created in initData; setSelectedTab checks it for null because it does not exist before
     * initView runs.
     */
    private TradeHandler handler;
    //----------message----------

    private List<Fragment> fragments = new ArrayList<>(2);
    /**
     * Child pages are created in setupViewPager, so callers check them for null before initView
     * has run.
     */
    private XJYFuturesTradePositionFragment positionFragment;
    private XJYFuturesTradeTodayCommissionFragment commissionFragment;

    /**
     * Contract ids of the current positions in list order, duplicates included; rebuilt by
     * showItem and read by MSG_INIT_QUOTES to batch-load quotes.
     */
    ArrayList<String> subscribedQids = new ArrayList<>();
    /**
     * Maps each contract id to every row index in positionList holding it, so one quote updates
     * all rows for that contract; rows 0 and 2 both on contract A give A → {0, 2}. showItem
     * rebuilds it and onQuoteReceived reads it inside synchronized blocks on this map.
     */
    Map<String, HashSet<Integer>> qidIndexMap = new HashMap<>();
    private QuotesSubscriber<QuotesBean> quotesSubscriber;
    /**
     * onHide unsubscribes only while this is true and then resets it to true, so setting it false
     * skips unsubscribing for a single hide.
     */
    boolean keepSubscription = true;

    ArrayList<XJYFuturesTradeHomePositionModule> positionList;//当前持仓列表，用于即时刷新

    /**
     * 0 is the position page and 1 the today's-orders page, matching the order of the fragments
     * list.
     */
    private int selectedTab = 0;

    /**
     * Set by onShow and cleared by onHide; showEmpty opens its page only while this is true.
     */
    private boolean isResumed;

    /**
     * Set by showItem; onQuoteReceived, showQuotesWithFlag and updateQuotePrice drop quote work
     * while it is false.
     */
    private volatile boolean hasPosition;
    /**
     * When true, amounts in the header are masked; the value is persisted in AppSettings.
     */
    private boolean privateMode;
    /**
     * Last account summary from showItem; updateQuotePrice writes a recomputed assetNet into it.
     */
    XJYFuturesTradeHomeMineModule mineModule;
    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * True when rising prices are drawn red; applyGradient flips the state sign when false.
     */
    private boolean upIsRed = true;
    private double incomeValue = 0;
    /**
     * Server risk level kept before the no-position override, reused when the skin changes.
     */
    private int riskLevel;
    /**
     * Last state passed to applyGradient before any sign flip, so a skin change can redraw the
     * same state.
     */
    private int gradientState;

    @Override
    public TradeHomePresenter createPresenter() {
        return buildPresenter();
    }

    public TradeHomePresenter buildPresenter() {
        TradeHomePresenter homePresenter = new TradeHomePresenter(getActivity().getApplicationContext());
        return homePresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_xjyfutures_trade;
    }

    /**
     * initData must run before initViews: setupViewPager calls setSelectedTab, which needs handler
     * and the selectedTab parsed from the arguments; with handler still null the initial tab would
     * not be applied.
     */
    @Override
    protected void initView() {
        loadColorScheme();                  //UI
        initData();                 //状态
        initViews();                         //UI
        bindRefreshListeners();
    }

    /**
     * Only updates upIsRed; the header uses it on the next applyGradient call.
     */
    private void loadColorScheme() {
        AppSettings myAppSettings = AppSettings.getInstance(getActivity());
        if (myAppSettings.isRedUpColor()) {
            upIsRed = true;
        } else {
            upIsRed = false;
        }
    }

    private void initData() {
        // The isRegistered check avoids a second register call, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            // Only the string "1" picks the today's-orders page; a missing key or any other value
            // gives the position page.
            selectedTab = TextUtils.equals(getArguments().getString("select", "0"), "1") ? 1 : 0;
        }
        //行情订阅
        quotesSubscriber = QuotesSubscriber.getInstance(getActivity().getApplicationContext(), QuotesBean.class);
        quotesSubscriber.setInterval(5000);
        quotesSubscriber.setListener(this);
        //消息处理
        handler = new TradeHandler(this);
        //是否隐藏资金
        privateMode = AppSettings.getInstance(getActivity()).isMinePrivate();
    }

    //初始化视图
    private void initViews() {
        setupViewPager();
        // State 0 draws the neutral blue gradient until the first profit value arrives.
        applyGradient(0);
        tv2.setText("强平风险率");
        mTvRisk.setText("无");
        mTvRisk.setBackgroundColor(getResources().getColor(R.color.sk_light_text_color));
        mTvTips.setText("当前无持仓时，无强平风险");
    }

    //初始化刷新/加载监听
    private void bindRefreshListeners() {
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout pullRefreshLayout) {
                // A pull refresh shows the loading state and also reloads today's orders.
                refreshData(true);
            }
        });

        mRefreshLayout.setOnScrollListener(new PullRefreshLayout.ScrollListener() {
            @Override
            public void onScrollStateChanged(PullRefreshLayout pullRefreshLayout, int state) {
                //拉起加载后不更新数据
                if (positionFragment == null) return;
                // The position page's loaded flag is true only while the scroll state equals 1,
                // and updateQuotePrice skips quote updates while it is true.
                positionFragment.loaded = (state == 1);
            }
        });
    }

    public void refreshData(boolean loading) {
        // Always asks for today's orders as well.
        requestData(loading, true);
    }

    public void requestData(boolean loading, boolean issueBalance) {
        // The timer is stopped first; showItem restarts it once the new data arrives, so no timed
        // query overlaps a manual refresh.
        stopRefreshTimer();
        Logger.debug("XJYFuturesTrade:", "get funds position data!");
        presenter.setLoading(loading);
        if (positionFragment != null)
            positionFragment.showLoading();
        if (issueBalance){
            if(commissionFragment!=null){
                commissionFragment.loadData(true);
            }
        }
    }


    /**
     * 更新强平风险提示
     */
    private void updateRiskReminder() {
        // Views may be unbound when this runs, so it does nothing without them.
        if (mFlRiskReminder == null || mTvRiskReminder == null) {
            return;
        }
        // Shown per current channel; tapping the close area saves false for that channel, so the
        // reminder stays hidden on later shows while the config reports it closed.
        if (FuturesConfigCache.getInstance().isRiskReminderOpen(FuturesAccountCache.getInstance(getContext()).getCurChannel())) {
            String result = FuturesConfigCache.getInstance().queryValue(FuturesAccountCache.getInstance(getContext()).getCurChannel(), new RiskTipsExtractor());
            mTvRiskReminder.setText(result);
            if (mFlRiskReminder.getVisibility() == View.GONE)
                mFlRiskReminder.setVisibility(View.VISIBLE);
            mTvRiskReminder.startScroll();
        } else {
            mFlRiskReminder.setVisibility(View.GONE);
        }
    }


    @OnClick({R2.id.rl_trade_head_card_bg, R2.id.tv_private, R2.id.tv_transfer, R2.id.tv_help_info, R2.id.rl_risk_reminder, R2.id.ll_check_account, R2.id.cl_trade_account_info})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_private) {//点击隐私按钮
            // The toggle is persisted, and the header is redrawn with canUpdateFlat false, leaving
            // the floating profit text as it was.
            privateMode = !privateMode;
            AppSettings.getInstance(getActivity().getApplicationContext()).setMinePrivate(privateMode);
            showMineInfo(mineModule, false);
        } else if (v.getId() == R.id.tv_help_info) {//在线咨询
            Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRoute(100663297));
            intent.putExtra("url", "https://activity.example/s/2018/webim/webim.html");
            intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
            startActivity(intent);
        } else if (v.getId() == R.id.tv_transfer) {//点击转帐
            // A transfer requires a fund password; without one, the dialog sets it first and opens
            // the transfer page only on success.
            if (TextUtils.isEmpty(FuturesAccountCache.getInstance(getContext()).getFundPassword())) {
                //没设置资金密码，先设置
                new FundPasswordDialog(getActivity(), new FundPasswordDialog.OnSuccessListener() {
                    @Override
                    public void onSuccess() {
                        Navigator.openEmptyActivity(getActivity(), XJYFuturesTradeHomeTransferFragment.class.getName());
                    }
                }).show();
            } else {
                Navigator.openEmptyActivity(getActivity(), XJYFuturesTradeHomeTransferFragment.class.getName());
            }
        } else if (v.getId() == R.id.rl_risk_reminder) {//点击风控关闭
            if (mFlRiskReminder.getVisibility() == View.VISIBLE) {
                mFlRiskReminder.setVisibility(View.GONE);
            }
            // Saving false for the current channel makes updateRiskReminder keep the reminder
            // hidden on later shows.
            FuturesConfigCache.getInstance().saveRiskReminder(FuturesAccountCache.getInstance(getContext()).getCurChannel(), false);
        } else if (v.getId() == R.id.rl_trade_head_card_bg) {//点击头部资金布局，进入昼夜盘页面
            Navigator.openEmptyActivity(getActivity(), XJYFuturesDiurnalKnotFragment.class.getName());
        } else if (v.getId() == R.id.ll_check_account) {//点击存管人账号
            // Bank selection is delegated to the parent only when it is a FuturesTradeFragment;
            // otherwise the tap does nothing.
            if (getParentFragment() != null && getParentFragment() instanceof FuturesTradeFragment) {
                ((FuturesTradeFragment) getParentFragment()).onBankSelectRequest();
            }
        } else if (v.getId() == R.id.cl_trade_account_info) {
            // Without a valid session, an EnabledFlagEvent(true) is posted before the full-screen
            // login opens; with one, the account safety page also requires a fund password.
            if (FuturesAccountCache.getInstance(getContext()).isSessionValid()) {
                //点击头部账户布局进入账户安全
                if (!TextUtils.isEmpty(FuturesAccountCache.getInstance(getContext()).getFundPassword())) {
                    //已有资金密码才能查看，否则要设置
                    Navigator.openEmptyActivity(getActivity(), XJYFuturesMineSafeUserInfoFragment.class.getName());
                } else {
                    new FundPasswordDialog(getActivity(), new FundPasswordDialog.OnSuccessListener() {
                        @Override
                        public void onSuccess() {
                            Navigator.openEmptyActivity(getActivity(), XJYFuturesMineSafeUserInfoFragment.class.getName());
                        }
                    }).show();
                }
            } else {
                //登录
                EventBus.getDefault().post(new EnabledFlagEvent(true));
                ZDFullScreenLoginActivity.openActivity(getActivity(), 0);
            }
        }
    }

    /**
     * Adding the fragments in this order fixes page 0 as positions and page 1 as today's orders,
     * which selectedTab and MSG_REFRESH_TAB rely on.
     */
    private void setupViewPager() {
        //setup 持仓
        positionFragment = new XJYFuturesTradePositionFragment();
        positionFragment.setParentFragment(this);
        //setup 当日委托
        commissionFragment = new XJYFuturesTradeTodayCommissionFragment();
        commissionFragment.setTradeFragment(this);
        fragments.add(positionFragment);
        fragments.add(commissionFragment);

        TradePagerAdapter adapter = new TradePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // With two pages, a limit of 2 keeps both page fragments created, so calls through
        // positionFragment and commissionFragment reach pages that exist.
        mViewPager.setOffscreenPageLimit(2);
        setSelectedTab(selectedTab);
        //绑定tab切换
        mTabButton.setOnTabSelectedListener(new GKDTabLayout.OnTabChangeListener() {
            @Override
            public void onPositionSelected(int position) {
                mViewPager.setCurrentItem(position, false);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabButton.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Returns the instances held in fragments instead of creating new ones, so the fields above
     * point at the pages the pager shows.
     */
    class TradePagerAdapter extends FragmentStatePagerAdapter {

        TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public void setSelectedTab(int tab) {
        this.selectedTab = tab;
        if (handler != null)
            handler.sendEmptyMessageDelayed(MSG_REFRESH_TAB, 100);
    }

    // -1 跌，0 平，1 涨；绿涨红跌时取反
    private void applyGradient(int state) {
        // The raw state is stored before the flip, so a skin change redraws the same meaning.
        gradientState = state;
        // Profit with green-up colors turns state 1 into -1 and draws the green gradient; values
        // other than -1, 0 and 1 leave the gradient unchanged.
        if (!upIsRed) state *= -1;
        if (state == -1) {
            mRlHeadFundsCardBg.setGradientColors(R.color.green_gradient_start, R.color.green_gradient_end);
        } else if (state == 0) {
            mRlHeadFundsCardBg.setGradientColors(R.color.blue_gradient_start, R.color.blue_gradient_end);
        } else if (state == 1) {
            mRlHeadFundsCardBg.setGradientColors(R.color.red_gradient_start, R.color.red_gradient_end);
        }
    }

    /**
     * 订阅行情
     */
    public void subscribeQuotes(ArrayList<String> qids) {
        // Before initData there is no subscriber, so nothing is subscribed.
        if (quotesSubscriber == null) {
            return;
        }
        if (qids == null) {
            return;
        }
        Logger.debug("XJYFuturesTrade:", "subscribe quotes:" + qids.toString());
        // The router call receives the subscriber and the subscribedQids that showItem just
        // rebuilt; results come back through this fragment's QuotesListener methods.
        Router.getInstance().invoke(150994944, getActivity().getApplicationContext(), quotesSubscriber, subscribedQids);
    }

    private void updateQuotePrice(QuotesBean newBean) {
        if (newBean == null) {
            return;
        }
        // The latest price is cached before the hasPosition check so that showItem can seed
        // the next position list with it.
        if (presenter != null)
            presenter.getPositionPriceMap().put(newBean.id, newBean.getDoubleNowPrice());
        // Everything after this point depends on the position list and the map that showItem
        // builds.
        if (!hasPosition)
            return;
        //持仓页面不可见不刷新数据
        if (positionFragment == null || positionFragment.loaded)
            return;

        boolean zeroFlat = true;
        // Quotes for contracts not held are dropped after their price is cached.
        if (!qidIndexMap.containsKey(newBean.id))
            return;
        if (positionList == null) //没有持仓列表不继续
            return;
        HashSet<Integer> notifyIndexSet = qidIndexMap.get(newBean.id);
        //设置最新价
        for (Integer index : notifyIndexSet) {
            // Skips indexes beyond the current list, which can occur if the map and list come from
            // different responses.
            if (index > positionList.size() - 1) {
                continue;
            }
            positionList.get(index).newPrice = "" + newBean.getDoubleNowPrice();
        }
        //计算浮动盈亏
        double diffNum;
        double positionFlat;
        XJYFuturesTradeHomePositionModule module;
        int listSize = positionList.size();
        double homeTotalFlat = 0d;
        // Long rows take (new − avg) × num_total × amount per hand and short rows the reverse;
        // long 2 lots, avg 100, new 105, 10 per hand gives +100, short gives −100. A zero new
        // price means no quote yet: the row shows "--" and adds 0.
        for (int i = 0; i < listSize; i++) {
            module = positionList.get(i);
            if (module.isbuy) {
                if (module.getDoubleNewPrice() != 0) {
                    zeroFlat = false;
                    diffNum = module.getDoubleNewPrice() - ParseUtils.toDouble(module.avgPrice);
                    positionFlat = diffNum * module.num_total * module.getDoubleAmountPerHand();
                    module.consultFlat = positionFlat + "";
                } else {
                    positionFlat = 0;
                    module.consultFlat = "--";
                }
            } else {
                if (module.getDoubleNewPrice() != 0) {
                    diffNum = ParseUtils.toDouble(module.avgPrice) - module.getDoubleNewPrice();
                    positionFlat = diffNum * module.num_total * module.getDoubleAmountPerHand();
                    module.consultFlat = positionFlat + "";
                    zeroFlat = false;
                } else {
                    positionFlat = 0;
                    module.consultFlat = "--";
                }
            }
            homeTotalFlat += positionFlat;
        }

        // mineModule is non-null here because showItem assigns it before setting hasPosition to
        // true.
        mineModule.assetNet =  presenter.calculateAssetNet(mineModule);

        Logger.debug("balanceDiff::--tcp--",mineModule.balanceDiff,"equityBalance:\t"+mineModule.assetNet);

        // zeroFlat stays true only when no row has a price; then a zero total shows "--" instead
        // of "0.00".
        updateIncome(homeTotalFlat, zeroFlat);
        // Only the rows holding this contract are redrawn.
        if (positionFragment != null)
            positionFragment.refreshItems(notifyIndexSet);
    }


    /**
     * canUpdateFlat is true only from showItem, which takes the server's totalFlat; the privacy
     * toggle and showHomeMine pass false so live quote profit is not overwritten.
     */
    private void showMineInfo(XJYFuturesTradeHomeMineModule module, boolean canUpdateFlat) {
        if (module == null)
            return;
        if (privateMode) {
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_biyan));
            mTvAssetNet.setText(getString(R.string.trade_storage_private));
            mTvEnableMoney.setText(getString(R.string.trade_storage_private));
            mTvUsedMoney.setText(getString(R.string.trade_storage_private));
        } else {
            mTvPrivate.setText(getResources().getString(R.string.ic_deal_zhengyan));

            mTvAssetNet.setText(CommonUtils.formatDecimalGrouped(module.assetNet, true));
            mTvEnableMoney.setText(CommonUtils.formatDecimalGrouped(module.totalMoney, true));
            mTvUsedMoney.setText(CommonUtils.formatDecimalGrouped(module.currMargin, true));


            Logger.debug("balanceDiff::--final--","equityBalance:\t"+module.assetNet);
        }
        if (canUpdateFlat) {//刷新浮动盈亏
            updateIncome(ParseUtils.toDouble(module.totalFlat), false);
        }
        // The risk rate is drawn even in private mode.
        rateView.setValue(calcRiskRate(module));//计算强平风险率
    }

    //强平风险率=保证金/净值
    private float calcRiskRate(XJYFuturesTradeHomeMineModule module) {
        // Margin 3000 and net value 10000 give 0.3; zero net gives 0, and a negative net gives 100
        // as a fixed value.
        double netValue = CommonUtils.parseDoubleSafe(module.assetNet);
        if (netValue == 0)
            return 0.00f;
        else if (netValue < 0)
            return 100.f;
        return (float) (CommonUtils.parseDoubleSafe(module.currMargin) / netValue);
    }

    /**
     * Income 12.5 shows "+12.50" with gradient 1, and -3 shows the formatted negative with
     * gradient -1; zero shows "--" when noPosition is true, else "0.00", with the neutral
     * gradient.
     */
    private void updateIncome(double income, boolean noPosition) {
        incomeValue = income;
        if (income > 0) {
            mTvIncomePosition.setText(String.format("+%s", CommonUtils.formatDouble(income, 2, true)));
            applyGradient(1);
        } else if (income < 0) {
            mTvIncomePosition.setText(CommonUtils.formatDouble(income, 2, true));
            applyGradient(-1);
        } else {
            applyGradient(0);
            incomeValue = 0;
            if (noPosition) {
                mTvIncomePosition.setText("--");
            } else {
                mTvIncomePosition.setText("0.00");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Outer show and hide run only when the parent tab is active and showing this class.
        if (isFragmentVisible()) {
            onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFragmentVisible()) {
            onHide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * True only when the parent is a FuturesTradeFragment, the parent is active, and its current
     * page is this class.
     */
    private boolean isFragmentVisible() {
        if (getParentFragment() != null && getParentFragment() instanceof FuturesTradeFragment
                && ((FuturesTradeFragment) getParentFragment()).isActive()
                && (((FuturesTradeFragment) getParentFragment()).isCurrentFragment(this.getClass()))) {
            Logger.debug("XJYFuturesTrade:", "isResume:\ttrue");
            return true;
        } else {
            Logger.debug("XJYFuturesTrade:", "isResume:\tfalse");
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the Timer so its thread stops posting refresh messages once the views are gone.
        stopRefreshTimer();
    }

    //--------------------------推送数据回调--------------------------
    public void onQuoteReceived(ArrayList<String> arrayList, QuotesBean bean) {
        synchronized (qidIndexMap) {
            if (!hasPosition) {
                Logger.debug("ZDFutures::","tcp:","has not position!");
                return;
            }
            if (qidIndexMap.containsKey(bean.id)) {
                handler.obtainMessage(MSG_REFRESH_QUOTES, bean).sendToTarget();
            }
        }
    }

    @Override
    public void onSubscribed(ArrayList<String> arrayList) {
        // The subscribed ids trigger a one-off batch quote load through MSG_INIT_QUOTES.
        handler.obtainMessage(MSG_INIT_QUOTES, arrayList).sendToTarget();
    }

    @Override
    public void onShow() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        isResumed = true;
        Logger.debug("lifeCycle::", getClass().getSimpleName(), "onOuterResume");
        updateRiskReminder();
        // false asks the presenter for a refresh without the pull-down loading state.
        refreshData(false);
    }

    @Override
    public void onHide() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        isResumed = false;
        Logger.debug("lifeCycle::", getClass().getSimpleName(), "onOuterPause");
        // Drops the live quote subscription while hidden; onShow triggers a refresh that
        // subscribes again through showItem.
        if (quotesSubscriber != null && keepSubscription) {
            Logger.debug("ZDFutures::::","取消订阅 tcp");
            quotesSubscriber.unsubscribe(null);
        }
        keepSubscription = true;
        if (mTvRiskReminder != null) {
            mTvRiskReminder.stopScroll();
        }
        stopRefreshTimer();
    }

    @Override
    public void showQuotesWithFlag(QuotesModelInfo quotesModelInfo, boolean heartLost) {
        if (!(quotesModelInfo != null && quotesModelInfo.data != null && hasPosition))
            return;
        int nSize = quotesModelInfo.data.size();
        for (int i = 0; i < nSize; i++) {
            QuotesBean newBean = quotesModelInfo.data.get(i);
            if (qidIndexMap.containsKey(newBean.id)) {
                handler.obtainMessage(MSG_REFRESH_QUOTES, newBean).sendToTarget();
            }
        }
    }

    @Override
    public <T> void showItem(T data, boolean isRefresh) {
        final XJYFuturesTradeHomeMineModuleInfo homeMineModuleInfo = (XJYFuturesTradeHomeMineModuleInfo) data;
        if (mRefreshLayout == null)
            return;
        mRefreshLayout.finishRefresh(0);
        if (positionFragment != null) {
            // A missing position list is shown as a server error on the position page, but the
            // header still updates if account data is present.
            if (homeMineModuleInfo == null || homeMineModuleInfo.data == null || homeMineModuleInfo.data.positions == null || homeMineModuleInfo.data.positions.data == null) {
                positionFragment.showError(new VolleyError(getString(R.string.tr_error_sever)), false, 0);
            } else {
                positionList = homeMineModuleInfo.data.positions.data;
                positionFragment.bindPositions(positionList, isRefresh);
                Double tmp;
                for (final XJYFuturesTradeHomePositionModule positionModule : positionList) {
                    // Seeds rows with prices cached by updateQuotePrice, so profit can be computed
                    // before the next push.
                    tmp = (Double) presenter.getPositionPriceMap().get(positionModule.qid);
                    if (tmp != null && tmp != 0) {
                        Logger.debug("XJYFuturesTrade:", "cache price:" + tmp + "\tqid:" + positionModule.qid);
                        positionModule.newPrice = tmp + "";
                    }
                }
            }
        }
        if (homeMineModuleInfo == null || homeMineModuleInfo.data == null) {
            return;
        }
        if (homeMineModuleInfo.data != null) {
            mineModule = homeMineModuleInfo.data;
            updateRiskLevel(homeMineModuleInfo);
            showMineInfo(mineModule, true);
        }
        // An empty list clears hasPosition, which stops quote handling, and shows "--" as profit.
        if (homeMineModuleInfo.data.positions == null || homeMineModuleInfo.data.positions.data == null || homeMineModuleInfo.data.positions.data.size() <= 0) {//判断无有持仓
            hasPosition = false;
            updateIncome(0, true);
        } else {
            int nSize = homeMineModuleInfo.data.positions.data.size();
            hasPosition = true;
            subscribedQids.clear();
            // Built under the same lock that onQuoteReceived takes, so that method does not read a
            // half-built map.
            synchronized (qidIndexMap) {
            qidIndexMap.clear();
            HashSet<Integer> indexList;
            for (int i = 0; i < nSize; i++) {
                XJYFuturesTradeHomePositionModule module = homeMineModuleInfo.data.positions.data.get(i);
                subscribedQids.add(module.qid);
                //建立合约id到index的映射
                if (qidIndexMap.containsKey(module.qid)) {
                    indexList = qidIndexMap.get(module.qid);
                    indexList.add(i);
                    qidIndexMap.put(module.qid, indexList);
                } else {
                    indexList = new HashSet<>();
                    indexList.add(i);
                    qidIndexMap.put(module.qid, indexList);
                }
            }
            }
            subscribeQuotes(subscribedQids);
        }
        // Called on both branches, so each successful response restarts the five-second query.
        startRefreshTimer();
    }

    private void updateRiskLevel(XJYFuturesTradeHomeMineModuleInfo info) {
        if (mineModule == null) return;
        // The server value is kept for skin changes before the no-position override below.
        this.riskLevel = mineModule.riskLevel;
        //无持仓的时候
        if (info.data.positions == null || info.data.positions.data == null || info.data.positions.data.size() == 0) {
            // With no positions, -1 falls to the "none" branch of updateRiskLabel.
            mineModule.riskLevel = -1;
        }
        updateRiskLabel(mTvRisk, mineModule.riskLevel);

    }

    // 1 低，2 中，3 高，其他为无
    private void updateRiskLabel(TextView textView, int level) {
        if (level == 1) {
            textView.setText("低");
            textView.setBackgroundColor(getResources().getColor(R.color.public_blue_color));
            mTvTips.setText("可用资金充足，强平风险低");
        } else if (level == 2) {
            textView.setText("中");
            textView.setBackgroundColor(getResources().getColor(R.color.public_orange_color));
            mTvTips.setText("可用资金不足，强平风险中");
        } else if (level == 3) {
            textView.setText("高");
            textView.setBackgroundColor(getResources().getColor(R.color.public_red_color));
            mTvTips.setText("可用资金不足，强平风险高");
        } else {
            textView.setText("无");
            textView.setBackgroundColor(getResources().getColor(R.color.sk_light_text_color));
            mTvTips.setText("当前无持仓时，无强平风险");
        }
    }

    @Override
    public void showErrorWithCode(VolleyError error, boolean requestSuccess, int errorCode) {
        // The refresh is ended in the error state, and the error is shown on the position page.
        mRefreshLayout.finishRefresh(1);
        if (positionFragment != null) {
            positionFragment.showError(error, requestSuccess, errorCode);
        }

    }

    @Override
    public void setRefreshing(boolean isSendBroadcast) {
        mRefreshLayout.finishRefresh(1);
        if (positionFragment != null) {
            positionFragment.showEmpty(isSendBroadcast);
        }
    }

    @Override
    public void showLoading3() {

    }

    @Override
    public void showEmpty() {
        // Opens the day and night session page only while this screen is shown and the activity is
        // alive.
        if (getActivity() == null || getActivity().isFinishing()
                || !isResumed)
            return;
        XJYFuturesDiurnalKnotFragment.startPage(getContext());
    }

    @Override
    public void hideLoading3() {

    }

    @Override
    public void showHomeMine(XJYFuturesTradeHomeMineModule mineModule) {
        Logger.info("XJYFuturesTrade:", "autoQuerySuccess :" + mineModule.assetNet);
        this.showMineInfo(mineModule, false);//刷新可用资金、用户权益、保证金、风险率
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    //---------------------------------定时自动查询浮动盈亏----------------------------------

    private void startRefreshTimer() {
        // No timer while hidden; stopping first ensures at most one timer from this fragment.
        if (!isFragmentVisible()) return;
        stopRefreshTimer();
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = MSG_REFRESH_TIMER;
                // run executes on the Timer thread, so it only posts a message, and the handler
                // does the work.
                handler.sendMessage(message);
            }
        };
        // First query after 5 seconds, then every 5 seconds until stopRefreshTimer.
        refreshTimer.schedule(refreshTask, 5000L, 5000L);
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }


    public void onEvent(SkinChangedEvent event) {
        Logger.debug("ZDFutures:", "change skin!");
        // Redraws the risk label and gradient with the stored values, so new skin colors take
        // effect.
        updateRiskLabel(mTvRisk, riskLevel);
        applyGradient(gradientState);
    }

    public void onEvent(AuthInfo authInfo) {
        loadColorScheme();
    }

    @Override
    public void showVariety(FuturesTradeVarietyModule varietyBean) {

    }

    @Override
    public void showQuotes(QuotesModelInfo quotesJsonData) {

    }

    @Override
    public void showRecord(TradeRecordInfo tradeRecordInfo) {

    }

    @Override
    public void showError(String message) {

    }

    /**
     * Holds the fragment weakly, so queued messages do not keep a discarded fragment alive.
     */
    static class TradeHandler extends Handler {

        WeakReference<XJYFuturesTradeFragment> fragmentRef;

        TradeHandler(XJYFuturesTradeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            XJYFuturesTradeFragment tradeHomeFrag = fragmentRef.get();
            // Drops messages once the fragment is detached or its activity is finishing.
            if (tradeHomeFrag == null || tradeHomeFrag.isDetached()
                    || tradeHomeFrag.getActivity() == null || tradeHomeFrag.getActivity().isFinishing()) return;

            switch (msg.what) {
                case MSG_INIT_QUOTES:
                    // The batch load is skipped when there are no positions.
                    if (tradeHomeFrag.subscribedQids.size() > 0) {
                        JSONArray data = new JSONArray(tradeHomeFrag.subscribedQids);
                        tradeHomeFrag.presenter.loadBatchQuotes(data, false);
                    }
                    break;
                case MSG_REFRESH_QUOTES:
                    tradeHomeFrag.updateQuotePrice((QuotesBean) msg.obj);
                    break;
                case MSG_REFRESH_TAB:
                    // Any nonzero selectedTab selects page 1.
                    tradeHomeFrag.mViewPager.setCurrentItem(tradeHomeFrag.selectedTab == 0 ? 0 : 1, false);
                    tradeHomeFrag.mTabButton.selectTab(tradeHomeFrag.selectedTab == 0 ? 0 : 1);
                    break;
                case MSG_REFRESH_TIMER:
                    Logger.info("XJYFuturesTrade:", "autoQuery : start ");
                    tradeHomeFrag.presenter.queryAssetNet();
                    break;
            }
        }

    }
}
