/*
 * Abstract trade home screen: a tabbed ViewPager of child pages, a header card showing income,
 * risk text and a privacy toggle, and a live quotes feed. initView reads the color setting, then
 * builds the quotes subscriber and FragmentHandler, then sets up the pager and pull-to-refresh.
 * Quote callbacks are posted as messages to the FragmentHandler, which drops them once the
 * fragment is gone and otherwise routes them to dispatchMessage. A presenter does the loading and
 * reports back through onRespData, onErrorMsg or onLoading. Subclasses supply the pages, click
 * actions, risk text and per-quote handling.
 */
package org.veltarel.tradeservice.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.tcpservice.quotes.QuotesListener;
import com.veltarel.tcpservice.quotes.QuotesSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.ellalix.util.NumberUtils;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.router.event.RefreshEvent;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.GradientLayout;
import org.ellalix.widget.MarqueeTextView;
import org.json.JSONArray;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.callback.ActionCallback;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.model.AuthInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.tradeservice.R;
import org.veltarel.tradeservice.R2;
import org.veltarel.tradeservice.widget.TradePositionRateView;

/**
 * 交易tab
 */
public abstract class BaseTradeHomeFragment<T extends BaseQuotesPresenter> extends BaseFragment<T> implements QuotesListener<QuotesBean>, ActionCallback, BaseTradeView {
    /**
     * Protected so subclasses can post the same messages through getMessageHandler.
     * dispatchMessage handles both.
     */
    protected final static int MSG_QUOTES_LIST = 100;
    protected final static int MSG_QUOTES_UPDATE = 101;
    private final static int MSG_DELAY_SELECT_TAB = 102;
    /**
     * Delay in milliseconds before a queued tab selection is applied.
     */
    private final static int DELAY_SELECT_TAB_VALUE = 100;
    /**
     * Gradient states are signed (-1, 0, 1) so applyHeadGradient can negate them when red-up mode
     * is off, swapping green and red together.
     */
    private final static int GRADIENT_GREEN = -1;
    private final static int GRADIENT_BLUE = 0;
    private final static int GRADIENT_RED = 1;

    @BindView(R2.id.view_pager)
    ViewPager mViewPager;
    @BindView(R2.id.segment_button)
    GKDTabLayout mTabButton;
    @BindView(R2.id.rl_trade_head_card_bg)
    GradientLayout mRlHeadFundsCardBg;

    @BindView(R2.id.fl_risk_reminder)
    protected FrameLayout mFlRiskReminder;
    @BindView(R2.id.tv_risk_reminder)
    protected MarqueeTextView mTvRiskReminder;
    @BindView(R2.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;
    @BindView(R2.id.tv_private)
    protected TextView mTvPrivate;
    @BindView(R2.id.tv_income_position)
    TextView mTvIncomePosition;
    @BindView(R2.id.position_rate_view)
    protected TradePositionRateView rateView;
    @BindView(R2.id.tv_risk)
    protected TextView mTvRisk;
    @BindView(R2.id.tv_tips)
    protected TextView mTvTips;
    @BindView(R2.id.iv_bank)
    protected ImageView iv_bank;
    @BindView(R2.id.tv_bank_name)
    protected TextView tv_banName;

    /**
     * Created in initQuotes. selectTab only stores the index while this is still null.
     */
    private FragmentHandler uiHandler;
    /**
     * Only 0 or 1 ever reach the pager: initQuotes sets 1 only when the "select" argument is "1",
     * and dispatchMessage maps any nonzero value to 1.
     */
    private int selectedTab = 0;

    private QuotesSubscriber<QuotesBean> quotesSubscriber;
    protected boolean isPrivateMode;

    /**
     * Last state passed to applyHeadGradient, kept so a RefreshEvent can reapply it after the
     * color mode changes.
     */
    private int gradientState;
    /**
     * Set by TabPagerAdapter.setPrimaryItem, so it is the page currently shown. It is null until
     * the pager picks one.
     */
    private Fragment currentFragment;

    protected boolean tradeVisible;
    /**
     * True when the setting says rises are shown in red. refreshAccountFlag reloads it on init and
     * on each AuthInfo event.
     */
    private boolean isLightMode = true; //是否红涨模式
    public ArrayList<String> subscribedCodes = new ArrayList<>();
    protected List<Fragment> pageFragments = new ArrayList<>();
    /**
     * Keys are quote ids. onQuotesLoaded forwards only quotes whose id is a key here; the value
     * sets are not read in this class.
     */
    protected Map<String, HashSet<Integer>> subscribedIds = new HashMap<>();
    /**
     * When false, onHide skips unsubscribing. onHide then sets it back to true, so a false value
     * covers only one hide.
     */
    public boolean quotesSubscribed = true;
    /**
     * Passed to the presenter's updateStatusViews on each RefreshEvent.
     */
    protected int positionState;//持仓状态
    public boolean isScrolling;
    /**
     * Gates onQuotesLoaded: loaded quotes are ignored until a subclass sets this to true.
     */
    protected boolean isQuotesReady;
    protected Context appContext;

    /**
     * Guards loadData against overlapping requests. The presenter's callbacks clear it.
     */
    private boolean isRefreshing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_trade_home;
    }

    @Override
    protected void initView() {
        // Order matters: setupPager calls selectTab, which needs uiHandler, so initQuotes must run
        // before setupViews. refreshAccountFlag runs first so isLightMode is set before any
        // gradient is applied.
        refreshAccountFlag();
        initQuotes();
        setupViews();
        setupRefresh();
    }

    //---------------------------------------------------- init start ------------------------------------------------------

    private void refreshAccountFlag() {
        boolean isRedUpColor = AppSettings.getInstance(getActivity()).isRedUpColor();
        if (isRedUpColor) {
            isLightMode = true;
        } else {
            isLightMode = false;
        }
    }

    /**
     * Sets the starting tab, a subscriber with an interval of 5000 and this fragment as listener,
     * the message handler, and the stored privacy mode.
     */
    protected void initQuotes() {
        appContext = getActivity().getApplicationContext();
        if (getArguments() != null) {
            // Any value other than "1", including a missing key (which defaults to "0"), selects
            // tab 0.
            selectedTab = TextUtils.equals(getArguments().getString("select", "0"), "1") ? 1 : 0;
        }
        quotesSubscriber = QuotesSubscriber.create(getActivity().getApplicationContext(), QuotesBean.class);
        quotesSubscriber.setInterval(5000);
        quotesSubscriber.setListener(this);
        uiHandler = new FragmentHandler(this);
        isPrivateMode = AppSettings.getInstance(getActivity()).isMinePrivate();
    }


    protected void setupViews() {
        setupPager();
    }

    protected void setupPager() {
        createPages();
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // The limit equals the page count, so every page stays within the offscreen range while
        // switching tabs.
        mViewPager.setOffscreenPageLimit(pageFragments.size());
        // Posts a delayed message instead of switching now. The tab control and the pager change
        // together in dispatchMessage after 100 ms.
        selectTab(selectedTab);//viewpager与tablayout关联
        mTabButton.setOnTabSelectedListener(new GKDTabLayout.OnTabChangeListener() {
            @Override
            public void onPositionSelected(int index) {
                mViewPager.setCurrentItem(index, false);
            }
        });
    }


    protected void setupRefresh() {
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullRefreshLayout pullRefreshLayout) {
                onRefreshRequested();
            }
        });
        mRefreshLayout.setOnScrollListener(new PullRefreshLayout.ScrollListener() {
            @Override
            public void onScrollStateChanged(PullRefreshLayout pullRefreshLayout, int state) {
                // State 1 means vertical scrolling is in progress. Any other state clears the
                // flag.
                isScrolling = (state == 1);//上下滚动
            }
        });
    }

    private void applyHeadGradient(int state) {
        gradientState = state;
        // Example: a negative income gives state -1. In red-up mode the color stays -1 (green);
        // otherwise it becomes 1 (red). State 0 is blue either way, and a value outside -1..1
        // leaves the background unchanged.
        int color = isLightMode ? state : -state;
        if (color == GRADIENT_GREEN) {
            mRlHeadFundsCardBg.setGradientColors(R.color.green_gradient_start, R.color.green_gradient_end);
        } else if (color == GRADIENT_BLUE) {
            mRlHeadFundsCardBg.setGradientColors(R.color.blue_gradient_start,R.color.blue_gradient_end);
        } else if (color == GRADIENT_RED) {
            mRlHeadFundsCardBg.setGradientColors(R.color.red_gradient_start,R.color.red_gradient_end);
        }
    }
    //---------------------------------------------------- init end ------------------------------------------------------

    //---------------------------------------------------- net data create start ------------------------------------------------------


    protected void onRefreshRequested() {
        // Reloads the header data, then asks the visible page to refresh as well if it implements
        // TradeActionListener.
        loadData();
        if (this.currentFragment != null && this.currentFragment instanceof TradeActionListener) {
            ((TradeActionListener) this.currentFragment).onAction();//刷新数据
        }
    }


    public void loadData() {
        // While a load is pending, further calls return without a new request.
        if (isRefreshing) return;
        presenter.loadData();
        isRefreshing = true;
    }

    @Override
    public void onRespData(BaseRespModel modelData) {
        // Passes 0 here where onErrorMsg passes 1.
        mRefreshLayout.finishRefresh(0);
        isRefreshing = false;
    }

    @Override
    public void onErrorMsg(String errorMsg, int errorType) {
        mRefreshLayout.finishRefresh(1);
        isRefreshing = false;
    }

    @Override
    public void onLoading(boolean isLoading) {
        // Any loading-state callback ends the refresh and clears the guard, whatever the value of
        // isLoading.
        mRefreshLayout.finishRefresh(0);
        isRefreshing = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView ties the onEvent handlers to the
        // view's lifetime. The isRegistered check stops a second registration when the view is
        // recreated.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    //---------------------------------------------------- net data create end ------------------------------------------------------
    //---------------------------------------------------- event start ------------------------------------------------------

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Rereads red-up mode only. The header keeps its colors until a RefreshEvent reapplies the
     * gradient.
     */
    public void onEvent(AuthInfo event) {
        refreshAccountFlag();
    }

    public void onEvent(RefreshEvent event) {
        ((BaseQuotesPresenter) presenter).updateStatusViews(mTvRisk, mTvTips, positionState);
        // Reapplies the stored state so a changed isLightMode takes effect for the same income
        // sign.
        applyHeadGradient(gradientState);
    }

    @OnClick({R2.id.rl_trade_head_card_bg, R2.id.tv_private, R2.id.tv_help_info, R2.id.tv_transfer, R2.id.ll_check_account, R2.id.rl_risk_reminder, R2.id.cl_trade_account_info})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_private) {
            isPrivateMode = !isPrivateMode;
            AppSettings.getInstance(getActivity().getApplicationContext()).setMinePrivate(isPrivateMode);
            updatePrivateText();
        } else if (v.getId() == R.id.tv_help_info) {
            // Opens the activity the router returns for this id, passing a url extra and a title
            // extra.
            Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getRouteClass(100663297));
            intent.putExtra("url", "https://activity.example/s/2018/webim/webim.html");
            intent.putExtra("title", getResources().getString(R.string.tr_online_consulation));
            startActivity(intent);
        } else if (v.getId() == R.id.tv_transfer) {
            onTransferClick();
        } else if (v.getId() == R.id.rl_risk_reminder) {
            // Tapping the reminder hides the banner before handing the action to the subclass.
            if (mFlRiskReminder.getVisibility() == View.VISIBLE) {
                mFlRiskReminder.setVisibility(View.GONE);
            }
            onRiskReminderClick();
        } else if (v.getId() == R.id.rl_trade_head_card_bg) {
            onHeadCardClick();
        } else if (v.getId() == R.id.ll_check_account) {
            onCheckAccountClick();
        } else if (v.getId() == R.id.cl_trade_account_info) {
            onAccountInfoClick();
        }

    }

    protected abstract void onTransferClick();

    protected abstract void onRiskReminderClick();

    /**
     * Empty by default; only subclasses that override it react to header-card taps.
     */
    protected void onHeadCardClick() {
    }

    protected abstract void onCheckAccountClick();

    protected abstract void onAccountInfoClick();

    //---------------------------------------------------- event end ------------------------------------------------------
    //----------------------------------------------------- quotes start -----------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        // Resume counts as showing the trade screen only when the subclass reports it active. The
        // same check guards onPause.
        if (isTradeActive()) {
            onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isTradeActive()) {
            onHide();
        }
    }

    protected abstract boolean isTradeActive() ;

    @Override
    public void onShow() {
        // Skips all work while the activity is missing or finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        tradeVisible = true;
        updateRiskReminder();
        // If a load is already pending, loadData's guard drops this request.
        loadData();
    }

    @Override
    public void onHide() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        tradeVisible = false;
        // Unsubscribes from the quotes feed unless quotesSubscribed was set false. The flag is
        // then reset to true for the next hide.
        if (quotesSubscriber != null && quotesSubscribed) {
            Logger.i("ZDFutures::::", "取消订阅 tcp");
            quotesSubscriber.unsubscribe(null);
        }
        quotesSubscribed = true;
        if (mTvRiskReminder != null) mTvRiskReminder.stopScroll();
    }

    @Override
    public void onQuoteUpdate(ArrayList<String> codes, QuotesBean data) {
        // Posted to uiHandler instead of handled here, so view work runs on the handler's thread
        // and is dropped once the fragment is gone.
        uiHandler.obtainMessage(MSG_QUOTES_UPDATE, data).sendToTarget();
    }

    @Override
    public void onQuoteList(ArrayList<String> codes) {
        uiHandler.obtainMessage(MSG_QUOTES_LIST, codes).sendToTarget();
    }


    @Override
    public void onQuotesLoaded(QuotesModelInfo dataInfo, boolean fromCache) {
        // Each loaded quote whose id is in subscribedIds becomes one MSG_QUOTES_UPDATE message.
        if (dataInfo != null && dataInfo.data != null && isQuotesReady) {
            int count = dataInfo.data.size();
            for (int i = 0; i < count; i++) {
                QuotesBean quoteInfo = dataInfo.data.get(i);
                if (subscribedIds.containsKey(quoteInfo.id))
                    uiHandler.obtainMessage(MSG_QUOTES_UPDATE, quoteInfo).sendToTarget();
            }
        }
    }

    public void selectTab(int index) {
        this.selectedTab = index;
        // Stores the index at once but applies it after DELAY_SELECT_TAB_VALUE ms. Before
        // initQuotes, setupPager applies the stored value later.
        if (uiHandler != null)
            uiHandler.sendEmptyMessageDelayed(MSG_DELAY_SELECT_TAB, DELAY_SELECT_TAB_VALUE);
    }

    public void subscribeQuotes(ArrayList<String> codes) {
        // A null code list is ignored. The subscription itself goes through the router with this
        // fragment's subscriber.
        if (quotesSubscriber != null && codes != null) {
            Logger.i("BaseTradeHomeFragment:", "subscribe quotes:" + codes.toString());
            Router.getInstance().subscribe(150994944, getActivity().getApplicationContext(), quotesSubscriber, codes);
        }
    }
    //----------------------------------------------------- quotes end -----------------------------------------------------

    static class FragmentHandler extends Handler {
        /**
         * Weak, so queued messages do not keep a destroyed fragment reachable.
         */
        WeakReference<BaseTradeHomeFragment> fragmentRef;

        FragmentHandler(BaseTradeHomeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseTradeHomeFragment fragment = fragmentRef.get();
            // Messages that arrive after detach, or while the activity is finishing, are
            // discarded.
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            fragment.dispatchMessage(msg);
        }
    }

    public void dispatchMessage(Message msg) {
        if (msg.what == MSG_QUOTES_LIST) {
            // Batch-loads subscribedCodes, not the codes carried in the message, and only when
            // that list is non-empty.
            if (subscribedCodes.size() > 0) {
                ((BaseQuotesPresenter) presenter).loadBatchQuotes(new JSONArray(subscribedCodes), false);
            }
        } else if (msg.what == MSG_QUOTES_UPDATE) {
            QuotesBean data = (QuotesBean) msg.obj;
            onQuoteBean(data);
        } else if (msg.what == MSG_DELAY_SELECT_TAB) {
            // Any nonzero selectedTab maps to the second page, keeping the pager and the tab
            // control in step.
            mViewPager.setCurrentItem(this.selectedTab == 0 ? 0 : 1, false);
            mTabButton.selectTab(this.selectedTab == 0 ? 0 : 1);
        }
    }

    protected abstract void onQuoteBean(QuotesBean dataInfo);


    /**
     * Lets subclasses post the MSG_ constants. Returns null before initQuotes.
     */
    public Handler getMessageHandler() {
        return uiHandler;
    }

    protected void updatePrivateText() {
        mTvPrivate.setText(isPrivateMode ? getResources().getString(R.string.ic_deal_biyan) : getResources().getString(R.string.ic_deal_zhengyan));
    }


    protected void updateIncome(String income) {//盈亏判断是红是蓝
        // Worked cases: "--" or empty shows "--" on blue. A positive value shows "+" plus the
        // formatted number with state 1, a negative value uses state -1, and zero shows "0.00" on
        // blue.
        if (TextUtils.equals("--", income) || TextUtils.isEmpty(income)) {
            mTvIncomePosition.setText("--");
            applyHeadGradient(GRADIENT_BLUE);
        } else {
            double incomeValue = NumberUtils.parseDouble(income);
            if (incomeValue > 0) {
                mTvIncomePosition.setText(String.format("+%s", CommonUtils.formatDouble(incomeValue, 2, true)));
                applyHeadGradient(GRADIENT_RED);
            } else if (incomeValue < 0) {
                mTvIncomePosition.setText(CommonUtils.formatDouble(incomeValue, 2, true));
                applyHeadGradient(GRADIENT_GREEN);
            } else {
                applyHeadGradient(GRADIENT_BLUE);
                mTvIncomePosition.setText("0.00");
            }
        }
    }

    protected void updateRiskReminder() {
        // Returns early when the banner views are not bound.
        if (mFlRiskReminder == null || mTvRiskReminder == null) return;
        if (this.isRiskVisible()) {
            mTvRiskReminder.setText(getRiskText());
            // When visible, the text is reset and scrolling restarted on every call; otherwise the
            // banner is hidden.
            if (mFlRiskReminder.getVisibility() == View.GONE) {
                mFlRiskReminder.setVisibility(View.VISIBLE);
            }
            mTvRiskReminder.startScroll();
        } else {
            mFlRiskReminder.setVisibility(View.GONE);
        }
    }

    protected abstract String getRiskText();

    protected abstract boolean isRiskVisible();


    protected abstract float getRateFactor();

    protected abstract void createPages();

    class TabPagerAdapter extends FragmentStatePagerAdapter {
        TabPagerAdapter(FragmentManager fm) {
            // With this behavior, only the primary page reaches the resumed state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come straight from pageFragments, so createPages must fill it before the
            // adapter is set, as setupPager does.
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Records the visible page so onRefreshRequested can reach it.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }


}
