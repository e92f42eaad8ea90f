/*
 * Drives the portrait quote detail screen for one instrument: it reads a quote id, an optional
 * bean and optional pick lists from the launching intent, fills the price header and the
 * main-contract bar from beans the base class delivers, and lets the user switch chart periods and
 * indicators, edit favorites, open alerts and open trade popups. Period labels are cut by
 * splitLabels into six tabs plus a "more" list, which initTabs and selectCurrentTab render inside
 * a post at the end of onResume, so splitLabels must run first. Socket callbacks, the two-minute
 * timer and the time-chart request reach the UI thread as MessageHandler messages 981, 982 and
 * 983. startTrade checks login, channel binding and trade session before doTrade picks a popup by
 * channel.
 */
package com.welnolin.futures.quotes.fragment;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.customview.widget.ViewDragHelper;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.activity.LoginActivity;
import com.welnolin.futures.quotes.activity.QuotesKChartActivity;
import com.welnolin.futures.quotes.activity.QuotesTradeActivity;
import com.welnolin.futures.quotes.event.IndicatorChangeEvent;
import com.welnolin.futures.quotes.event.NewIntentEvent;
import com.welnolin.futures.quotes.event.PeriodChangeEvent;
import com.welnolin.futures.quotes.widget.CurQuoteLayout;
import com.welnolin.futures.quotes.widget.QuotesHeaderExpandView;
import com.welnolin.futures.quotes.widget.QuotesLabelMorePopup;
import com.welnolin.futures.trade.activities.SettingGlodenSectionActivity;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.data.ValueEntry;
import com.alnobex.corechart.listener.OnChartGestureListener;
import com.veltarel.account.AccountKt;
import com.veltarel.device.common.CommonConfig;
import com.veltarel.device.common.ValueHolder;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.FutureTradeDeferAndVolModuleInfo;
import com.veltarel.future.ui.ZDFuturesOpenOrBindNoticeActivity;
import com.veltarel.future.util.FuturesNavigator;
import com.veltarel.future.widget.CtpTradePopup;
import com.veltarel.future.widget.ZdTradePopup;
import com.veltarel.tcpservice.quotes.TcpQuotesListener;
import com.veltarel.tcpservice.quotes.TcpQuotesService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.NumberParser;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.LoadingView;
import org.veltarel.finance.activity.SettingIndicatorActivity;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.CustomQuotesCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.model.BooleanFlag;
import org.veltarel.finance.model.HoldInfo;
import org.veltarel.finance.model.JumpInfo;
import org.veltarel.finance.model.StringArrayHolder;
import org.veltarel.finance.network.QuotesSynchronizer;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.socket.SocketParams;
import org.veltarel.finance.trade.bean.EmptyTradeBean;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.ConvertUtils;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.util.NumberUtils;
import org.veltarel.finance.view.ItemInfo;
import org.veltarel.finance.view.TabScrollButton;
import org.veltarel.tradeservice.base.BaseTradePopupWindow;
import org.veltarel.tradeservice.widget.chart.ChartPeriodHelper;

/**
 * The chart, quotesBean, quoteId, currentType, indicator types, labels, page and the base handler
 * are used here without being declared, so they come from QuotesBaseFragment or its ancestors;
 * this class adds the header, period tabs, trade entry points and the socket subscription lists.
 */
public class QuotesTradeFragment extends QuotesBaseFragment {

    /**
     * Carries this class's own messages 981 to 983 through MessageHandler. It has the same name as
     * a handler field in the base class, so base-class messages such as 1722 and 3103 are sent
     * explicitly through super.uiHandler.
     */
    private Handler uiHandler;
    /**
     * startRefreshTimer creates this timer and refreshTask together, and cancelRefreshTimer clears
     * both, so a non-null refreshTask means a timer is scheduled.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Set when the timer starts and handed to the full-screen chart as the "waitTime" extra.
     */
    private long refreshStartTime;
    AppSettingsCache settingsStore;
    /**
     * Direction of the last buy or sell tap; doTrade passes 0 to the popups when it is true and 1
     * when it is false.
     */
    private boolean isBuy;
    /**
     * Popup used when the bound channel is "zdqh" or "xjyqh"; created once in initView and
     * released in onDestroy.
     */
    private ZdTradePopup tradeWidget;
    CurQuoteLayout.QuoteData quoteData;
    /**
     * Popup used for every other channel; getTradeDialog keeps reusing it while it is a
     * CtpTradePopup.
     */
    private BaseTradePopupWindow tradeView;
    private TcpQuotesService<BBRBean> bbrService;
    /**
     * Follows the hasBBR flag of the loaded bean through updateBbrState; message 982 is dropped
     * while it is false.
     */
    private boolean hasBbr;
    /**
     * Bull share as a fraction string, for example "0.75", written by message 982 and passed to
     * both trade popups; empty until the first update arrives.
     */
    private String bullRatio = "";
    QuotesLabelMorePopup moreLabelPopup;
    /**
     * Recomputed at the end of onClick: true only when the handled view was the buy or the sell
     * button.
     */
    public boolean tradeClicked;
    /**
     * Stays false until onQuoteUpdated measures a non-zero width, so the measurement is retried on
     * each update until then.
     */
    private boolean labelWidthSet = false;
    private CustomQuotesCache selfSelectStore;
    /**
     * Parallel arrays from the "ids" and "names" extras; when both are present the picker lists
     * quoteNames and the chosen index selects from quoteIds.
     */
    private String[] quoteIds;
    private String[] quoteNames;
    /**
     * The first six period labels shown as tabs; the rest go to moreLabels, which is null when
     * there are six or fewer.
     */
    private String[] tabLabels;
    private String[] moreLabels;
    /**
     * Period label currently shown on the "more" button; persisted through appSettings so it
     * survives restarts.
     */
    private String moreLabel = "";
    /**
     * Request code for the full-screen trade login; onActivityResult resumes the trade only for
     * this code.
     */
    private int loginRequestCode = 1001;
    private boolean reservedFlag = false;
    /**
     * Intent stored by NewIntentEvent; onResume parses it with the same resets as onNewIntent,
     * then clears it.
     */
    Intent pendingIntent;
    private QuotesBean contractBean;
    /**
     * Ids handed to the socket subscribe calls: the current quote, the main contract when known
     * and, in onResume, the "bbr_" channel.
     */
    private ArrayList<String> subscribeIds;
    private boolean pageInitialized;
    private long createTime;
    private long initStartTime;
    private long initDuration;
    private boolean isAlive = true;
    private boolean isPaused;
    /**
     * True between the drag and idle states of the swipe-back gesture; BBR updates are ignored
     * while it is set.
     */
    private boolean isSwiping;
    /**
     * Once set, parseIntent clears quotesBean instead of taking the bean from the extras.
     */
    private boolean isNewIntent;
    /**
     * Set when a settings screen is opened from here; onNewIntent and onResume clear it again.
     */
    private boolean isOpenSetting;
    /**
     * Passed to the header's price update; onResume turns it off before redrawing a bean it
     * already had.
     */
    private boolean priceAnimEnabled = true;
    private float chartScale;
    /**
     * Mirrors the chart's highlight state as reported by the gesture listener.
     */
    private boolean isHighlighting;

    /**
     * Views below are injected from the layout returned by getLayoutId, so they are usable from
     * initView onward.
     */
    @BindView(R.id.titleBar)
    RelativeLayout layout_titleBar;
    @BindView(R.id.pbar_title_loading)
    LoadingView loadingBar;
    @BindView(R.id.iv_right)
    ImageView imgv_refresh;
    @BindView(R.id.fl_quote_header)
    FrameLayout fl_quote_header;
    @BindView(R.id.layout_head)
    CurQuoteLayout curQuoteLayout;
    @BindView(R.id.layout_head_expand)
    QuotesHeaderExpandView headerExpandView;
    @BindView(R.id.ll_header_expand)
    LinearLayout llHeaderExpand;
    @BindView(R.id.segment_button)
    TabScrollButton scrollButton;
    @BindView(R.id.cl_more)
    ConstraintLayout cl_more;
    @BindView(R.id.tv_more_desc)
    TextView mTvMoreLabel;
    @BindView(R.id.iv_more_bg)
    ImageView mIvMoreBg;
    @BindView(R.id.iv_indicator)
    ImageView mIvIndicator;
    @BindView(R.id.option)
    TabScrollButton option;
    @BindView(R.id.ll_trade)
    ConstraintLayout ll_trade;
    @BindView(R.id.tv_buy)
    TextView tv_buy;
    @BindView(R.id.tv_sell)
    TextView tv_sell;
    @BindView(R.id.lly_full)
    LinearLayout llFull;
    @BindView(R.id.iv_fullscreen)
    ImageView iv_fullscreen;
    @BindView(R.id.lly_more_custom)
    LinearLayout llyCustom;
    @BindView(R.id.tv_custom)
    TextView tvCustom;
    @BindView(R.id.iv_custom)
    ImageView iv_custom;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.lly_remind)
    LinearLayout llyRemind;
    @BindView(R.id.tv_remind)
    TextView tv_remind;
    @BindView(R.id.iv_remind)
    ImageView iv_remind;
    @BindView(R.id.view_head_bg)
    View mHeadBg;
    @BindView(R.id.rl_contract)
    RelativeLayout rlContract;
    @BindView(R.id.tv_contract_name)
    TextView tvContractName;
    @BindView(R.id.tv_contract_value)
    TextView tvContractValue;
    @BindView(R.id.tv_contract_float)
    TextView tvContractFloat;
    @BindView(R.id.tv_contract_percent)
    TextView tvContractPercent;
    @BindView(R.id.public_tb_tv_title)
    TextView tv_titleTop;
    @BindView(R.id.tb_tv_content)
    TextView tvSubTitle;
    @BindView(R.id.iv_trade_chart_help)
    RelativeLayout iv_trade_chart_help;
    @BindView(R.id.rl_guide)
    RelativeLayout rl_guide;

    private boolean needRefresh = true;
    /**
     * Time of the last accepted intent; onNewIntent ignores another one that arrives less than 500
     * ms later. initView also sets it, which starts that window at creation.
     */
    private long lastIntentTime;
    /**
     * Static, so every instance shares it; initView resets it to 30 and onQuoteUpdated overwrites
     * it with a width measured from price text.
     */
    public static float tabWidth = 30f;

    @Override
    public Presenter createPresenter() {
        // The presenter gets the application context rather than the activity.
        return new BasePresenter<>(getContext().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        // An empty view: results reach this fragment through overridden base hooks and EventBus
        // events, not through the MVP view.
        return new MvpView() {
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_trend;
    }

    /**
     * Left empty; data loading starts from onResume through loadData.
     */
    @Override
    protected void onLazyLoad() {

    }

    /**
     * Sets up caches, handlers and popups, then parses the launching intent; the caches and
     * uiHandler are created first because parseIntent, refreshViews and initBbrService read them.
     */
    @Override
    protected void initView() {
        super.initView();
        // The guard matters because EventBus throws when a subscriber that is already registered
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pageInitialized = true;
        createTime = System.currentTimeMillis();
        uiHandler = new MessageHandler(this);
        settingsStore = AppSettingsCache.getInstance(getContext().getApplicationContext());
        initStartTime = System.currentTimeMillis();
        appSettings = AppSettings.getInstance(getContext().getApplicationContext());
        selfSelectStore = CustomQuotesCache.getInstance((getContext().getApplicationContext()));
        // Restores the shared default before this instance measures its own width from a quote.
        tabWidth = 30f;
        Router.getInstance().dispatch(2, this);
        // Reads ids, names, bean and index from the activity's launching intent; later intents go
        // through the same parser from onNewIntent and onResume.
        parseIntent(getActivity().getIntent());
        priceType = appSettings.getPriceType();
        // The refresh icon is set here; showRefreshLoading and hideRefreshLoading later swap it
        // with the loading bar.
        imgv_refresh.setImageDrawable(getResources().getDrawable(R.drawable.title_ic_refresh_white));
        refreshViews();
        initMoreDialog();
        initTradeWidget();
        initBbrService();
        // Also starts the 500 ms window in which onNewIntent drops intents.
        lastIntentTime = System.currentTimeMillis();
        // Time spent in initView between the two timestamps, in milliseconds.
        initDuration = lastIntentTime - initStartTime;
        // Restores the label last chosen from the "more" popup so the button shows it before the
        // tabs are built.
        moreLabel = appSettings.getMoreLabel();
        mTvMoreLabel.setText(moreLabel);
    }

    /**
     * Adds top padding equal to the status bar height on KitKat and later; earlier versions keep
     * the header's own padding.
     */
    public void setHeaderPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            fl_quote_header.setPadding(0, getStatusBarHeight(getContext()), 0, 0);
        }
    }

    /**
     * Fills the period tabs from tabLabels and the option bar with eight fixed sub-indicator
     * labels. The tap handler and onResume select the option bar by sub-indicator type used as a
     * position, so this label order lines up with types 0 to 7.
     */
    private void initTabs() {
        setTabLabels(scrollButton);
        scrollButton.setTextSize(13.0f);
        option.setContentStr(new String[]{"VOL", "MACD", "KDJ", "RSI", "WR", "VR", "CCI", "BIAS"});
        option.setButtonWidth(ConvertUtils.dpToPx(getContext().getApplicationContext(), 48.0f));
        option.setTextSize(12.0f);
        scrollButton.refresh();
        option.refresh();

        // The favorites button shows the remove icon in yellow when quoteId is already saved and
        // the add icon otherwise; onClick flips the same two states.
        if (selfSelectStore.containsQuote(quoteId)) {
            iv_custom.setImageResource(R.drawable.quotes_custom_reduce);
            tvCustom.setTextColor(getResources().getColor(R.color.public_yellow_color));
        } else {
            iv_custom.setImageResource(R.drawable.quotes_custom_add);
            tvCustom.setTextColor(
                    getResources().getColor(R.color.quote_bottom_tools_color));
        }
    }

    /**
     * Marks the tab, or the "more" button, that matches currentType. Tabs are compared by period
     * type, not by text, so any label that maps to the same type counts as a match.
     */
    private void selectCurrentTab() {
        boolean found = false;
        for (int i = 0; i < tabLabels.length; i++) {
            if (currentType == ChartPeriodHelper.getPeriodType(tabLabels[i])) {
                found = true;
                scrollButton.setPosition(i);
                break;
            }
        }
        // 当前周期不在常用标签中时取消选中
        if (!found && uiHandler != null) {
            // Clearing waits 200 ms on uiHandler; the runnable checks that the activity is alive
            // and scrollButton still exists, because the fragment can be gone by then.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()
                            && scrollButton != null) {
                        scrollButton.clearSelection();
                    }
                }
            }, 200);
        }
        // The "more" button is highlighted only when its remembered label maps to the current
        // period; otherwise it is drawn in the normal color without the indicator.
        if (!TextUtils.isEmpty(moreLabel) && ChartPeriodHelper.getPeriodType(moreLabel) == currentType) {
            mTvMoreLabel.setTextColor(getResources().getColor(R.color.public_tab_inpage_sliding_press_color));
            mIvMoreBg.setImageDrawable(getResources().getDrawable(R.drawable.quotes_kline_ic_more_select));
            mIvIndicator.setVisibility(View.VISIBLE);
        } else {
            mTvMoreLabel.setTextColor(getResources().getColor(R.color.public_tab_inpage_sliding_normal_color));
            mIvMoreBg.setImageDrawable(getResources().getDrawable(R.drawable.quotes_kline_more));
            mIvIndicator.setVisibility(View.GONE);
        }
        // If the current period sits in the "more" list under another label, that label is
        // adopted, saved and highlighted, and the method returns at the first match.
        if (moreLabels != null && moreLabels.length > 0) {
            for (String moreLabel : moreLabels) {
                if (currentType == ChartPeriodHelper.getPeriodType(moreLabel)) {
                    this.moreLabel = moreLabel;
                    appSettings.setMoreLabel(moreLabel);
                    mTvMoreLabel.setText(moreLabel);
                    mTvMoreLabel.setTextColor(getResources().getColor(R.color.public_tab_inpage_sliding_press_color));
                    mIvMoreBg.setImageDrawable(getResources().getDrawable(R.drawable.quotes_kline_ic_more_select));
                    mIvIndicator.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }

    /**
     * Wraps each label in an ItemInfo for the tab bar; a null tabLabels leaves the bar's content
     * unchanged.
     */
    private void setTabLabels(TabScrollButton button) {
        if (tabLabels != null) {
            ArrayList<ItemInfo> tabs = new ArrayList<>();
            for (String tabLabel : tabLabels) {
                ItemInfo item = new ItemInfo();
                item.text = tabLabel;
                tabs.add(item);
            }
            Logger.info("dev_alpha", Arrays.toString(tabLabels));
            button.setContentArray(tabs);
        }
    }

    /**
     * Wires clicks, tab changes and chart gestures. It returns early, with nothing wired, when the
     * tab bar is unbound or the activity is missing or finishing.
     */
    @Override
    protected void initListeners() {
        super.initListeners();

        if (scrollButton == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        curQuoteLayout.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        tv_sell.setOnClickListener(this);
        llyRemind.setOnClickListener(this);
        llyCustom.setOnClickListener(this);
        llFull.setOnClickListener(this);
        llHeaderExpand.setOnClickListener(this);
        imgv_refresh.setOnClickListener(this);
        rlContract.setOnClickListener(this);
        iv_trade_chart_help.setOnClickListener(this);

        // The back arrow lives in the shared title bar and is looked up from rootView rather than
        // bound.
        rootView.findViewById(R.id.public_tb_iv_left).setOnClickListener(this);

        // Switching a tab passes the label text to switchTab, which maps it to a period type.
        scrollButton.setOnCheckedChangeListener(new TabScrollButton.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, ItemInfo item) {
                String label = item.text;
                switchTab(label);
            }
        });

        // A tap on "more" either jumps straight to the remembered label or, when that label is
        // empty or already the current period, opens the popup list of the remaining labels.
        cl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreLabels != null && moreLabels.length >= 0
                        && !TextUtils.isEmpty(moreLabel)
                        && ChartPeriodHelper.getPeriodType(moreLabel) != currentType) {
                    switchTab(moreLabel);
                    // The row of six tabs loses its selection because the active period now lives
                    // under "more".
                    scrollButton.clearSelection();
                    return;
                }
                if (moreLabelPopup != null) {
                    moreLabelPopup.show(cl_more, moreLabels, currentType);
                }
            }
        });
        // Choosing an indicator tab stores its type and redraws the sub-chart with it.
        option.setOnCheckedChangeListener(new TabScrollButton.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, ItemInfo item) {
                subIndicatorType = getSubIndicatorType(item.text);
                appSettings.setKIndex(subIndicatorType);
                applySubIndicator(subIndicatorType);
            }
        });
        // Chart gestures drive indicator cycling, the swipe-back switch of the activity and the
        // golden-section settings screen; the other callbacks are left empty.
        chart.setOnChartGestureListener(new OnChartGestureListener() {

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            // A single tap cycles indicators: above the main/sub split it steps the main
            // indicator, below it the sub-indicator.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                // Acts only when the sub-chart data reports type 202, because only then is that
                // data set cast to IndicatorDataSet to read barRatio.
                if (chart.getData().getSubChartData().getChartType() == 202) {
                    // barRatio is the fraction of chart height taken by the main chart; with a
                    // 1000 px chart and a ratio of 0.7, taps above y = 700 change the main
                    // indicator.
                    if (me.getY()
                            < chart.getHeight() *
                            ((IndicatorDataSet) chart.getData().getSubChartData()).barRatio) {
                        // 在主图指标的五种类型（100~104）间循环切换
                        mainIndicatorType -= 100;
                        // Traced: 104 becomes 4, then 5, then 0, then 100, so the last type wraps
                        // back to the first.
                        mainIndicatorType++;
                        mainIndicatorType %= 5;
                        mainIndicatorType += 100;
                        applyMainIndicator(mainIndicatorType);
                        appSettings.setMainIndicator(mainIndicatorType);
                    } else {
                        // Traced: 7 becomes 8, then 0, so the eight sub-indicators wrap in a
                        // cycle; the option bar is moved to the same position to stay in step.
                        subIndicatorType++;
                        subIndicatorType %= 8;
                        applySubIndicator(subIndicatorType);
                        appSettings.setKIndex(subIndicatorType);
                        if (option != null) {
                            option.setPosition(subIndicatorType);
                        }
                    }
                }
            }

            // While highlighting is on, swipe-back follows the chart's drag state; with
            // highlighting off it is always enabled.
            @Override
            public void onDragStateChanged(boolean enabled) {
                if (chart.highlightEnabled) {
                    ((QuotesTradeActivity) getActivity()).setSwipeBackEnable(enabled);
                } else {
                    ((QuotesTradeActivity) getActivity()).setSwipeBackEnable(true);
                }
            }

            @Override
            public void onChartScale(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onValueSelected(CandleEntry firstEntry, ValueEntry point) {

            }

            // Swipe-back follows the scale state reported by the chart.
            @Override
            public void onScaleStateChanged(boolean active) {
                ((QuotesTradeActivity) getActivity()).setSwipeBackEnable(active);
            }

            @Override
            public void onHighlightStateChanged(boolean activated) {
                isHighlighting = activated;
            }

            // Opens the golden-section settings in portrait for the current quote; nothing happens
            // when there is no quote id.
            @Override
            public void onGoldenSectionClicked() {
                if (TextUtils.isEmpty(quoteId)) {
                    return;
                }
                isOpenSetting = true;
                Intent intent = new Intent(getActivity(), SettingGlodenSectionActivity.class);
                intent.putExtra("orientation", 1);
                intent.putExtra("qid", quoteId);
                // The chart's max and min prices are sent as strings by concatenation with an
                // empty string.
                intent.putExtra("max", "" + maxPrice);
                intent.putExtra("min", "" + minPrice);
                startActivity(intent);
                // The refresh timer is stopped while the settings screen is in front.
                cancelRefreshTimer();
            }
        });
    }

    /**
     * Runs when the swipe-back gesture settles: chart refreshing is turned back on and a quote
     * cached during the swipe is delivered.
     */
    private void onScrollIdle() {
        if (chart != null) {
            chart.setRefreshEnabled(true);
            chart.refreshChart();
        }
        Logger.debug("scroll::", "scroll idle");
        // The cached quote is delivered through the base handler as message 1722 only if it
        // belongs to the current quote id; either way it is cleared once delivered, so it is sent
        // once.
        if (super.uiHandler != null && cachedQuote != null
                && TextUtils.equals(cachedQuote.getId(), quoteId)) {
            Logger.debug("scroll-quote::", "get data from cache!" +
                    cachedQuote.getSell());
            super.uiHandler.obtainMessage(1722, cachedQuote).sendToTarget();
            cachedQuote = null;
        }
    }

    /**
     * Changes the chart period: it returns when the label maps to the current period, else it
     * updates the "more" button, clears the chart and reloads from page 0.
     */
    private void switchTab(String label) {
        int type = ChartPeriodHelper.getPeriodType(label);
        if (currentType == type) {
            return;
        }
        // Highlights "more" when the new period is the remembered label and resets it otherwise,
        // so at most one of the tabs and "more" looks selected.
        if (!TextUtils.isEmpty(moreLabel) && ChartPeriodHelper.getPeriodType(moreLabel) == type) {
            mTvMoreLabel.setTextColor(getResources().getColor(R.color.public_tab_inpage_sliding_press_color));
            mIvMoreBg.setImageDrawable(getResources().getDrawable(R.drawable.quotes_kline_ic_more_select));
            mIvIndicator.setVisibility(View.VISIBLE);
        } else {
            mIvIndicator.setVisibility(View.GONE);
            mTvMoreLabel.setTextColor(getResources().getColor(R.color.public_tab_inpage_sliding_normal_color));
            mIvMoreBg.setImageDrawable(getResources().getDrawable(R.drawable.quotes_kline_ic_more));
        }

        // Hides any earlier network error before the new period is requested.
        networkFailureLayout.setVisibility(View.GONE);
        currentType = type;
        Logger.debug("labels::", currentType);
        // Period state is reset and the chart cleared before resetKLineRange, so the old period's
        // data is not mixed into the new one.
        resetPeriodState();
        chart.clearChart();
        page = 0;
        ((QuotesTradeActivity) getActivity()).setSwipeBackEnable(true);
        resetKLineRange();
    }

    /**
     * Extends the base refresh with price-width fitting, header padding and the trade buttons.
     */
    @Override
    public void refreshViews() {
        super.refreshViews();
        curQuoteLayout.refitPriceWidth();
        setHeaderPadding();
        setupLayoutAnimation();
        updateTradeButtons();
    }

    private void setupLayoutAnimation() {
        ObjectAnimator makeAppearAnimator = ObjectAnimator.ofFloat(null, "translationY", 25f, 0.0f);
        LayoutTransition lt = new LayoutTransition();
        lt.setAnimator(LayoutTransition.APPEARING, makeAppearAnimator);
        lt.setDuration(LayoutTransition.APPEARING, 200);
        lt.setStartDelay(LayoutTransition.APPEARING, 0);
        ObjectAnimator makeForDisappear
                = ObjectAnimator.ofFloat(null, "translationY", 0.0f, 75.0f);
        lt.setAnimator(LayoutTransition.DISAPPEARING, makeForDisappear);
        lt.setDuration(LayoutTransition.DISAPPEARING, 200);
        lt.setStartDelay(LayoutTransition.DISAPPEARING, 200);
    }

    /**
     * Unregisters from EventBus and releases the ZD popup after the base teardown; isAlive then
     * reads false.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (tradeWidget != null) {
            tradeWidget.release();
        }
        isAlive = false;
    }

    /**
     * Handles a new intent for the already running screen: it resets paging, scale and chart, then
     * parses the intent.
     */
    public void onNewIntent(Intent intent) {
        // 500ms内的重复请求直接忽略
        if (System.currentTimeMillis() - lastIntentTime < 500) {
            return;
        }
        // Traced: after an intent accepted at 10 000 ms, one at 10 300 ms is dropped and one at 10
        // 600 ms is parsed.
        lastIntentTime = System.currentTimeMillis();
        isOpenSetting = false;
        // Makes parseIntent ignore the bean in the extras and clear quotesBean, so the header
        // waits for fresh data.
        isNewIntent = true;
        page = 0;
        chartScale = 0f;
        if (chart != null) {
            chart.clearChart();
        }
        parseIntent(intent);
    }

    /**
     * Copies extras into fields and resets state only when the quote id changes. The early return
     * for an unchanged id also skips the picker and the contract-bar reset below.
     */
    private void parseIntent(Intent intent) {
        Bundle data = intent.getExtras();
        if (data != null) {
            quoteIds = data.getStringArray("ids");
            quoteNames = data.getStringArray("names");
            // The bean list and index are copied before the id check, so they update even when the
            // same quote is opened again.
            quotesList = data.getParcelableArrayList("beans");
            quotesIndex = data.getInt("index");
            quoteName = intent.getExtras().getString("quote_name");
            CommonUtils.getStringExtra(intent, "view", "unKnow");
            if (TextUtils.equals(quoteId, data.getString("id"))) {
                return; //已经解析了id
            } else {
                // onQuoteIdChanged is a base hook and runs before the quote state is reset below.
                quoteId = data.getString("id");
                onQuoteIdChanged(quoteId);
            }
            Logger.debug("CheckQuote:::", this.getClass().getSimpleName() + "\t 初始化", "id:\t" + quoteId, "index:\t" + quotesIndex, "quoteName:\t" + quoteName);
            resetQuoteState();
            // A bean from the extras is used only on the first parse; its name fields and digits
            // prime simpleQuote, and cloneOtherFields records whether such a bean was found.
            if (isNewIntent) {
                quotesBean = null;
            } else {
                quotesBean = data.getParcelable("quotesBean");
                if (quotesBean != null) {
                    simpleQuote.qid = quoteId;
                    simpleQuote.id = quoteId;
                    simpleQuote.name = quotesBean.name;
                    simpleQuote.tname = quotesBean.tname;
                    digits = quotesBean.digits;
                    cloneOtherFields = true;
                } else {
                    cloneOtherFields = false;
                }
            }
        }

        // With both pick arrays present the user must choose a quote; with neither arrays nor an
        // id, base message 3103 is sent instead.
        if (quoteIds != null && quoteNames != null) {
            showQuotePicker();
        } else if (TextUtils.isEmpty(quoteId)) {
            super.uiHandler.sendEmptyMessage(3103);
        }
        // Clears any contract from the previous quote. The bar is filled again only when
        // updateContractBar receives a bean matching a new mainContractId.
        resetContractBar();
    }

    /**
     * Hides the trade bar when tradeable is 0, then lets updateTradeButtons decide from the stored
     * quotesBean.
     */
    private void updateTradeVisibility(QuotesBean quote) {
        if (quote.tradeable == 0) {
            ll_trade.setVisibility(View.GONE);
        }
        updateTradeButtons();
    }

    /**
     * Shows the buy and sell buttons with fresh listeners only for a tradeable bean; a null bean
     * hides the bar.
     */
    private void updateTradeButtons() {
        if (isTradeable(quotesBean)) {
            tv_buy.setText("做多");
            tv_sell.setText("做空");
            tv_buy.setOnClickListener(this);
            tv_sell.setOnClickListener(this);
            ll_trade.setVisibility(View.VISIBLE);
        } else {
            ll_trade.setVisibility(View.GONE);
        }
    }

    /**
     * 可交易的合约才显示买卖按钮
     */
    private boolean isTradeable(QuotesBean quote) {
        return quote != null && quote.tradeable == 1;
    }

    /**
     * Finishes the host activity; used when the quote picker is cancelled.
     */
    private void closePage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Lists quoteNames; cancelling closes the screen, and choosing an item loads that quote's
     * detail and chart.
     */
    private void showQuotePicker() {
        new AlertDialog.Builder(getContext()).setTitle("请选择要显示的行情").setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        closePage();
                    }
                }).setItems(quoteNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index is applied to quoteIds, so both arrays must have the same order and
                // length.
                quoteId = quoteIds[which];
                resetQuoteState();
                // An empty id in the list sends base message 3103 instead of issuing requests.
                if (!TextUtils.isEmpty(quoteId)) {
                    requestQuoteDetail(quoteId);
                    requestChartByType();
                } else {
                    // 当选择无数据时
                    QuotesTradeFragment.super.uiHandler.sendEmptyMessage(3103);
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Makes the router call 150994947 for the BBR data type with bbrService before the base pause
     * runs.
     */
    @Override
    public void onPause() {
        if (bbrService != null) {
            Router.getInstance().dispatch(150994947, getActivity(), bbrService, SocketParams.Quotes.DataType.BBR);
        }
        super.onPause();
    }

    /**
     * Applies any pending intent, restores chart and indicator state, restarts the refresh timer,
     * subscribes the sockets, loads data and rebuilds the tabs after layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        ((QuotesTradeActivity) getActivity()).setStatusBarColor(getResources().getColor(R.color.sk_card_color));
        // A pending intent gets the same resets as onNewIntent but bypasses the 500 ms check;
        // lastIntentTime is still updated.
        if (pendingIntent != null) {
            lastIntentTime = System.currentTimeMillis();
            isOpenSetting = false;
            isNewIntent = true;
            page = 0;
            chartScale = 0f;
            if (chart != null) {
                chart.clearChart();
            }
            parseIntent(pendingIntent);
            pendingIntent = null;
        }
        if (!needRefresh) {
            needRefresh = true;
            if (chart != null) {
                chart.refreshChart();
                chart.invalidateData();
            }
            loadData();
            return;
        }

        Logger.debug("labels::", currentType);
        // The main indicator is re-read from settings, since the landscape chart or the settings
        // screen may have changed it.
        mainIndicatorType = appSettings.getMainIndicator();

        option.setPosition(subIndicatorType);
        restoreChartState();
        chart.showAllElements();
        // No timer when it is disabled in settings; a pending skip-once flag is consumed here
        // instead of starting the timer.
        if (!settingsStore.isRefreshTimerDisabled()) {
            if (settingsStore.isSkipTimerOnce()) {
                settingsStore.setSkipTimerOnce(false);
            } else {
                startRefreshTimer();
            }
        }
        // A known bean is drawn without the price animation so returning to the screen does not
        // animate old values.
        if (quotesBean != null) {
            priceAnimEnabled = false;
            updateQuoteHeader(quotesBean);
        }

        // The socket list holds the quote and, when known, its main contract; the "bbr_" channel
        // is added only for quotes that carry BBR data.
        subscribeIds = new ArrayList<>();
        subscribeIds.add(quoteId);
        if (!TextUtils.isEmpty(mainContractId)) {
            subscribeIds.add(mainContractId);
        }
        // When CommonConfig.enabled is -1 no socket is subscribed; message 983 asks for the
        // time-chart extension once instead.
        if (CommonConfig.enabled != -1) {
            if (hasBbr && bbrService != null) {
                subscribeIds.add("bbr_" + quoteId);
                Router.getInstance().dispatch(150994946, getActivity(), bbrService, subscribeIds, SocketParams.Quotes.DataType.BBR);
            }
            if (quotesTcpClient != null) {
                Router.getInstance().dispatch(150994944, getActivity(), quotesTcpClient, subscribeIds);
            }
        } else {
            if (uiHandler != null)
                uiHandler.obtainMessage(983).sendToTarget();
        }
        loadData();
        // Labels are split before the posted runnable, which builds the tabs from tabLabels and
        // moreLabels.
        splitLabels();

        // Posted to the tab bar so it runs after the current layout pass; it checks scrollButton
        // again because the view may be gone by then.
        scrollButton.post(new Runnable() {
            @Override
            public void run() {
                if (scrollButton == null) {
                    return;
                }
                initTabs();
                selectCurrentTab();
            }
        });

    }

    /**
     * Receives swipe-back drag states; idle and dragging are handled, settling is ignored.
     */
    @Override
    public void onSwipeStateChanged(int newState) {
        // The swipe-back drag state: idle and dragging are handled, settling is ignored.
        switch (newState) {
            case ViewDragHelper.STATE_IDLE:
                onSwipeIdle();
                break;
            case ViewDragHelper.STATE_DRAGGING:
                onSwipeDragging();
                break;
            default:
                break;
        }
    }

    /**
     * Ends a swipe: the flag that blocks BBR updates is cleared and any quote cached during the
     * swipe is delivered.
     */
    private void onSwipeIdle() {
        Logger.debug("QuotesTradeFragment::", "onSwipeIDLE");
        isSwiping = false;
        onScrollIdle();
    }

    /**
     * Starts a swipe: BBR updates are blocked and the chart is told it is scrolling.
     */
    private void onSwipeDragging() {
        Logger.debug("QuotesTradeFragment::", "onSwipeDragging");
        isSwiping = true;
        if (chart != null) {
            chart.setScrolling(true);
        }
    }

    /**
     * Stops the timer and clears both fields so startRefreshTimer can create a new pair. It does
     * nothing when the timer is disabled in settings, and exceptions are printed, not thrown.
     */
    private void cancelRefreshTimer() {
        try {
            if (settingsStore.isRefreshTimerDisabled()) {
                return;
            }
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
                refreshTimer.cancel();
                refreshTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any running timer with a new daemon timer; cancelRefreshTimer runs first so two
     * timers never run at once.
     */
    public void startRefreshTimer() {
        try {
            if (settingsStore.isRefreshTimerDisabled()) {
                return;
            }
            cancelRefreshTimer();
            refreshStartTime = System.currentTimeMillis();
            refreshTimer = new Timer(true);
            // Both delay and period are 1000 * 60 * 2 = 120 000 ms, two minutes. The first tick
            // sends message 981, whose handler cancels this timer.
            refreshTimer.schedule(createRefreshTask(), 1000 * 60 * 2, 1000 * 60 * 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the task in refreshTask so cancelRefreshTimer can cancel it.
     */
    private TimerTask createRefreshTask() {
        refreshTask = new RefreshTask(this);
        return refreshTask;
    }

    /**
     * Posts an EmptyTradeBean event on every buy or sell tap, then starts the trade only if a bean
     * is loaded.
     */
    private void onTradeAction(boolean isBuy) {
        // 多空
        EventBus.getDefault().post(new EmptyTradeBean());

        if (quotesBean == null) {
            return;
        }
        startTrade();
    }


    /**
     * Gates trading: only beans whose exchange code is a futures type go on, then the checks run
     * in order from app login to channel binding to trade session.
     */
    public void startTrade() {
        if (quotesBean == null || !FuturesNavigator.isFutureType(quotesBean.exchangeCode)) {
            return;
        }
        // 前往交易
        if (TextUtils.isEmpty(
                UserDataCache.getInstance(getActivity().getApplicationContext()).getAccessToken())) {
            // No access token means the user is not logged in to the app, so the login page opens
            // first.
            AccountKt.openLoginPage(getActivity(), "", -1);
        } else if (TextUtils.isEmpty(
                FuturesAccountCache.getInstance(getActivity().getApplicationContext()).getBoundChannel())) {
            // No bound channel: the open-or-bind notice screen opens with no transition animation.
            startActivity(new Intent(getActivity(), ZDFuturesOpenOrBindNoticeActivity.class));
            getActivity().overridePendingTransition(0, 0);
        } else if (TextUtils.isEmpty(
                FuturesAccountCache
                        .getInstance(getActivity().getApplicationContext())
                        .getLoginModel().tradeToken) ||
                !FuturesAccountCache
                        .getInstance(getActivity()
                                .getApplicationContext())
                        .isSessionValid()) {
            // An empty trade token or an invalid session opens the trade login with request code
            // 1001; onActivityResult calls doTrade when it returns RESULT_OK.
            FuturesNavigator.openFullScreenLogin(getActivity(), loginRequestCode);
        } else {
            doTrade();
        }
    }

    /**
     * Shows the trade popup for the bound channel, or opens the keyboard screen when the session
     * is no longer valid.
     */
    private void doTrade() {
        if (!FuturesAccountCache
                .getInstance(getActivity().getApplicationContext())
                .isSessionValid()) {
            FuturesNavigator.openKeyboard(getActivity());
        } else {
            String channel = FuturesAccountCache
                    .getInstance(getActivity().getApplicationContext())
                    .getBoundChannel();
            // Channels "zdqh" and "xjyqh" use the ZD popup created in initView; every other
            // channel gets the CTP popup.
            if (TextUtils.equals(channel, "zdqh") ||
                    TextUtils.equals(channel, "xjyqh")) {
                if (tradeWidget != null) {
                    tradeWidget.show(quotesBean, isBuy ? 0 : 1, bullRatio);
                    tradeWidget.setTradingUnit(tradingUnit);
                }
            } else {
                // getTradeDialog returns the existing CTP popup or a new one, and the result is
                // kept in tradeView for later quote and ratio updates.
                tradeView = getTradeDialog();
                tradeView.show(quotesBean, isBuy ? 0 : 1, bullRatio, -1);
                tradeView.setTradingUnit(tradingUnit);
            }
        }
    }

    /**
     * Dispatches every click wired in initListeners by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_iv_left:
                getActivity().finish();
                break;
            // Opens the landscape chart with the id, name, period, indicator and bean list so it
            // starts in the same state; the timer stops while it is in front.
            case R.id.lly_full:
                if (!TextUtils.isEmpty(quoteName) && !TextUtils.isEmpty(quoteId)) {
                    Intent i = new Intent(getActivity(), QuotesKChartActivity.class);
                    i.putExtra("id", quoteId);
                    i.putExtra("quote_name", quoteName);
                    i.putExtra("time", currentType);
                    i.putExtra("waitTime", refreshStartTime);
                    i.putExtra("quotesBean", quotesBean);
                    i.putExtra("index", quotesIndex);
                    i.putExtra("beans", quotesList);
                    i.putExtra("currentType", currentType);
                    i.putExtra("currIndicatorType", subIndicatorType);
                    Logger.debug("CheckQuote:::", this.getClass().getSimpleName() + "\t 跳转横屏", "id:\t" + quoteId, "index:\t" + quotesIndex, "quoteName:\t" + quoteName);

                    startActivity(i);
                    MobclickAgent.onEvent(getContext().getApplicationContext(), "click_detial_qp");
                    cancelRefreshTimer();
                }
                break;
            // Retries after a network error by resetting the K-line range, but only when a quote
            // id is known.
            case R.id.btn_network_failure:
                if (!TextUtils.isEmpty(quoteId)) {
                    networkFailureLayout.setVisibility(View.GONE);
                    resetKLineRange();
                }
                break;
            // Manual refresh: the loading bar is shown and the detail re-requested, the expanded
            // header is collapsed, the chart is reloaded only if it has no candles, and the
            // time-chart extension is requested.
            case R.id.iv_right:
                showRefreshLoading();
                requestQuoteDetail(quoteId);
                //收起盘口信息
                if (llHeaderExpand.getVisibility() == View.VISIBLE) {
                    curQuoteLayout.performClick();
                }

                if (chart.getCandleData() == null) {
                    resetKLineRange();
                    requestChartByType();
                }
                if (uiHandler != null)
                    uiHandler.obtainMessage(983).sendToTarget();

                break;
            // Opens the main contract in a new screen only when it differs from the quote shown;
            // contractBean may still be null, which gives a null name.
            case R.id.rl_contract:
                if (!TextUtils.equals(quoteId, mainContractId) && !TextUtils.isEmpty(mainContractId)) {
                    Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
                    intent.putExtra("id", mainContractId);
                    intent.putExtra("quotesBean", contractBean);
                    intent.putExtra("quote_name", contractBean != null ? contractBean.getName() : null);
                    getActivity().startActivity(intent);
                }
                break;
            // Opens indicator settings in portrait and stops the refresh timer while it is in
            // front.
            case R.id.iv_setting:
                isOpenSetting = true;
                Intent i2 = new Intent(getActivity(), SettingIndicatorActivity.class);
                i2.putExtra("orientation", 1);
                startActivity(i2);
                cancelRefreshTimer();
                break;
            // Toggles the expanded header by inverting the header view's expanded state and
            // showing or hiding the expanded panel to match.
            case R.id.layout_head:
                if (curQuoteLayout.getHeaderView() != null) {
                    curQuoteLayout.setIsExpanded(!curQuoteLayout.getHeaderView().getExpanded());
                    if (curQuoteLayout.getIsExpanded()) {
                        llHeaderExpand.setVisibility(View.VISIBLE);
                    } else {
                        llHeaderExpand.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.ll_header_expand:
                // A tap on the expanded panel reuses the header's click, which collapses it.
                curQuoteLayout.performClick();

                break;
            // The direction is stored in isBuy before the trade starts; the boolean passed to
            // onTradeAction is not read there.
            case R.id.tv_buy:
                isBuy = true;
                onTradeAction(false);
                break;
            case R.id.tv_sell:
                isBuy = false;
                onTradeAction(false);
                break;
            // Toggles the quote in favorites; both branches save, notify through router call
            // 134217735, sync the order and update the icon. Without a bean the click returns
            // before tradeClicked is updated.
            case R.id.lly_more_custom:
                if (quotesBean == null) {
                    return;
                }
                if (selfSelectStore.containsQuote(quoteId)) {
                    selfSelectStore.removeQuote(quotesBean);
                    selfSelectStore.saveQuotes();
                    //发送自选改变的消息
                    Router.getInstance().dispatch(134217735, true);
                    QuotesSynchronizer.syncOptionSort(getContext().getApplicationContext());
                    ToastUtils.show(getContext().getApplicationContext(), quotesBean.getName() + "已从自选删除");
                    iv_custom.setImageResource(R.drawable.quotes_custom_add);
                    tvCustom.setTextColor(getResources().getColor(R.color.quote_bottom_tools_color));

                    MobclickAgent.onEvent(getContext().getApplicationContext(), "click_detial_qxzx");
                } else {
                    // At 50 saved quotes a new one is refused with a toast; otherwise it goes to
                    // the front of the list.
                    if (CustomQuotesCache.getInstance(getContext().getApplicationContext()).getQuotesMap().size() >= 50) {
                        ToastUtils.show(getContext().getApplicationContext(), "自选数量超限");
                        return;
                    }
                    selfSelectStore.insertQuoteFirst(quotesBean);
                    selfSelectStore.saveQuotes();
                    Router.getInstance().dispatch(134217735, true);
                    QuotesSynchronizer.syncOptionSort(getContext().getApplicationContext());
                    ToastUtils.show(getContext().getApplicationContext(), quotesBean.getName() + "已添加进自选");
                    iv_custom.setImageResource(R.drawable.quotes_custom_reduce);
                    tvCustom.setTextColor(getResources().getColor(R.color.public_yellow_color));

                    MobclickAgent.onEvent(getContext().getApplicationContext(), "click_detial_tjzx");
                }
                break;
            // Price alerts need a name, an id and an app login; without a login the login screen
            // opens, otherwise RemindFragment is hosted in EmptyActivity and the timer stops.
            case R.id.lly_remind:
                if (!TextUtils.isEmpty(quoteName) && !TextUtils.isEmpty(quoteId)) {
                    if (TextUtils.isEmpty(UserDataCache.getInstance(getContext().getApplicationContext()).getUser().accessToken)) {
                        openLogin();
                    } else {
                        Intent intent = new Intent(getActivity(), EmptyActivity.class);
                        intent.putExtra("quoteName", quoteName);
                        intent.putExtra("quoteId", quoteId);
                        Navigator.startActivityWithFragment(getActivity(), RemindFragment.class.getName(), intent);
                        MobclickAgent.onEvent(getContext().getApplicationContext(), "click_detial_tx");
                        cancelRefreshTimer();
                    }
                }
                break;
            // Hides the help icon and shows the setting guide once; the flag is turned off so the
            // guide does not return.
            case R.id.iv_trade_chart_help:
                iv_trade_chart_help.setVisibility(View.GONE);
                AppSettingsCache cache = AppSettingsCache.getInstance(getContext());
                if (cache.isShowQuotaSettingGuide()) {
                    rl_guide.setVisibility(View.VISIBLE);
                    rl_guide.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rl_guide.setVisibility(View.GONE);
                        }
                    });
                    AppSettingsCache.getInstance(getContext()).setShowQuotaSettingGuide(false);
                }
            default:
                break;
        }
        // Runs after the switch for every click except the early returns of the favorites case.
        tradeClicked = v.getId() == R.id.tv_buy
                || v.getId() == R.id.tv_sell;
    }

    // 更新头部行情数据
    private void updateQuoteHeader(QuotesBean quotesBean) {
        // Maps the bean into the header's QuoteData. Beans for another id are ignored, which keeps
        // a late update for the previous quote off the screen.
        if (!TextUtils.equals(quoteId, quotesBean.id)) {
            return;
        }

        quoteName = quotesBean.getName();
        String change = AppSettings.getPriceString(quotesBean, priceType);
        double rateDouble = quotesBean.getMarginDouble();
        // One QuoteData is reused across updates, so a field not written below keeps its last
        // value.
        if (quoteData == null) {
            quoteData = new CurQuoteLayout.QuoteData();
        }
        quoteData.exchange = quotesBean.getName();
        quoteData.openPrice = quotesBean.code;
        quoteData.lowPrice = quotesBean.name_short;
        quoteData.changeValue = change;
        quoteData.code = quotesBean.getMarginPercent().replace("%", "");
        quoteData.changePercent = quotesBean.marginString;
        quoteData.timestamp = quotesBean.updatetime;
        // Empty or zero prices are shown as "--" rather than "0"; the same rule is applied to buy,
        // sell, now, top and low below.
        if (TextUtils.isEmpty(quotesBean.getLastClose()) || quotesBean.getDoubleLastClose() == 0) {
            quoteData.prevSettle = "--";
        } else {
            quoteData.prevSettle = quotesBean.getLastClose();
        }
        if (TextUtils.isEmpty(quotesBean.getOpen()) || NumberUtils.toDouble(quotesBean.getOpen()) == 0) {
            quoteData.prevClose = "--";
        } else {
            quoteData.prevClose = quotesBean.getOpen();
        }
        if (TextUtils.isEmpty(quotesBean.getBuy()) || quotesBean.getDoubleBuy() == 0) {
            quoteData.priceA = "--";
        } else {
            quoteData.priceA = quotesBean.getBuy();
        }

        // Takes the count of the level described as "买1"; if no level matches, bidPrice keeps its
        // previous value.
        if (quotesBean.buyPair != null && quotesBean.buyPair.size() >= 0) {
            for (int j = 0; j < quotesBean.buyPair.size(); j++) {
                if ("买1".equals(quotesBean.buyPair.get(j).desc)) {
                    quoteData.bidPrice = quotesBean.buyPair.get(j).count + "";
                    if (TextUtils.isEmpty(quoteData.bidPrice)) {
                        quoteData.bidPrice = "--";
                    }
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(quotesBean.getSell()) || quotesBean.getDoubleSell() == 0) {
            quoteData.priceB = "--";
        } else {
            quoteData.priceB = quotesBean.getSell();
        }
        // Empty or zero bull and bear counts become "0" so the ratio text below can test for it.
        if (TextUtils.isEmpty(quotesBean.bullNum) || quotesBean.getBullNum() == 0) {
            quoteData.lastTradeNote = "0";
        } else {
            quoteData.lastTradeNote = quotesBean.bullNum;
        }
        if (TextUtils.isEmpty(quotesBean.bearNum) || quotesBean.getBearNum() == 0) {
            quoteData.tradeNote = "0";
        } else {
            quoteData.tradeNote = quotesBean.bearNum;
        }
        // With no bull or bear positions both shares show "0%", which also avoids a division by
        // zero.
        if (quotesBean.getBullNum() + quotesBean.getBearNum() == 0) {
            quoteData.symbolText = "0%";
            quoteData.sessionText = "0%";
        } else {
            // The bull share is bullNum over the total times 100; both shares are rounded to two
            // places and then shown with no decimals.
            float bullRatio = quotesBean.getBullNum() /
                    (quotesBean.getBearNum() + quotesBean.getBullNum()) * 100;
            double bull = org.veltarel.finance.network.NumberUtils.roundDouble(bullRatio, 2);
            double bear = org.veltarel.finance.network.NumberUtils.roundDouble(100 - bullRatio, 2);
            quoteData.symbolText = org.veltarel.finance.network.NumberUtils.roundString("" + bull, 0) + "%";
            quoteData.sessionText = org.veltarel.finance.network.NumberUtils.roundString("" + bear, 0) + "%";
        }
        // Counts are formatted after the ratio test above, since that test reads the raw values.
        quoteData.lastTradeNote = NumberUtils.formatAmount(quoteData.lastTradeNote);
        quoteData.tradeNote = NumberUtils.formatAmount(quoteData.tradeNote);
        // The count/percent pair is written only for a non-zero count; otherwise the earlier pair
        // stays.
        if (!TextUtils.equals("0", quoteData.lastTradeNote)) {
            quoteData.dayRangeRatio = quoteData.lastTradeNote + "/" + quoteData.symbolText;
        }
        if (!TextUtils.equals("0", quoteData.tradeNote)) {
            quoteData.weekRangeRatio = quoteData.tradeNote + "/" + quoteData.sessionText;
        }

        // Same lookup as the buy side, for the level described as "卖1", into askPrice.
        if (quotesBean.sellPair != null &&
                quotesBean.sellPair.size() >= 0) {
            for (int j = 0; j < quotesBean.sellPair.size(); j++) {
                if ("卖1".equals(quotesBean.sellPair.get(j).desc)) {
                    quoteData.askPrice = quotesBean.sellPair.get(j).count + "";
                    if (TextUtils.isEmpty(quoteData.askPrice)) {
                        quoteData.askPrice = "--";
                    }
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(quotesBean.getNowPrice()) || quotesBean.getDoubleNowPrice() == 0) {
            quoteData.priceC = "--";
        } else {
            quoteData.priceC = quotesBean.getNowPrice();
        }

        if (TextUtils.isEmpty(quotesBean.getTop()) || quotesBean.getDoubleTop() == 0) {
            quoteData.highLimit = "--";
        } else {
            quoteData.highLimit = quotesBean.getTop();
        }
        if (TextUtils.isEmpty(quotesBean.getLow()) || NumberUtils.toDouble(quotesBean.getLow()) == 0) {
            quoteData.lowLimit = "--";
        } else {
            quoteData.lowLimit = quotesBean.getLow();
        }

        quoteData.settlePrice = quotesBean.market;
        quoteData.sortIndex = quotesBean.trade_type;
        quoteData.openInterest = quotesBean.limitDown;
        quoteData.turnover = quotesBean.limitUp;
        if (TextUtils.isEmpty(quotesBean.holdNum)) {
            quoteData.volume = "--";
        } else {
            quoteData.volume = quotesBean.holdNum;
        }
        quoteData.precision = quotesBean.digits;


        if (TextUtils.isEmpty(quotesBean.getSettlementPrice()) ||
                quotesBean.getDoubleSettlementPrice() == 0) {
            quoteData.changeRatio = "--";
        } else {
            quoteData.changeRatio = quotesBean.getSettlementPrice();
        }

        // tradeStatus is 1 for a rise, 2 for a fall and 3 when the margin is exactly zero.
        if (rateDouble > 0) {
            quoteData.tradeStatus = 1;
        } else if (rateDouble < 0) {
            quoteData.tradeStatus = 2;
        } else {
            quoteData.tradeStatus = 3;
        }
        quoteData.bidVolume = quotesBean.getMax52Price();
        quoteData.askVolume = quotesBean.getMin52Price();
        quoteData.externalVolume = quotesBean.getUpPrice();
        quoteData.internalVolume = quotesBean.getDownPrice();
        quoteData.internalVolume = quotesBean.getDownPrice();
        quoteData.upLimitText = quotesBean.getDealMoney();
        quoteData.historyLowNote = quotesBean.getDealVol();
        quoteData.downLimitText = quotesBean.getMaxHistoryPrice();
        quoteData.historyHigh = quotesBean.getMinHistoryPrice();
        quoteData.historyLow = quotesBean.getTrueHoldNum();
        quoteData.openPriceText = quotesBean.getMaxYearPrice();
        quoteData.settlePriceText = quotesBean.getMinYearPrice();
        quoteData.tradeTime = quotesBean.getSpread();
        quoteData.tradeDate = quotesBean.getIncRange();
        quoteData.unitName = quotesBean.getIsCH();
        quoteData.tradeType = quotesBean.showType;
        // Set from the same tradeable rule that shows the trade buttons.
        quoteData.hasNight = isTradeable(quotesBean);
        if (TextUtils.isEmpty(quotesBean.getDayIncrHoldNum())) {
            quoteData.contractCode = "--";
        } else {
            quoteData.contractCode = NumberUtils.formatAmount(quotesBean.getDayIncrHoldNum());
        }
        // The header gets the animation flag, while the expanded panel and the two title lines are
        // set directly.
        curQuoteLayout.updatePrice(quoteData, priceAnimEnabled);
        headerExpandView.setData(quoteData);
        tv_titleTop.setText(quoteData.exchange);
        tvSubTitle.setText(quoteData.openPrice);
    }

    /**
     * Opens app login with -1 and no extra data.
     */
    private void openLogin() {
        LoginActivity.openActivity(getActivity(), -1, null);
    }

    /**
     * Timer task that holds the fragment weakly so a pending tick does not keep it alive; it only
     * sends message 981 to the UI thread.
     */
    static class RefreshTask extends TimerTask {
        WeakReference<QuotesTradeFragment> fragmentRef;

        RefreshTask(QuotesTradeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            QuotesTradeFragment fragment = fragmentRef.get();
            // Skips the tick when the fragment was collected or its activity is gone or finishing.
            if (fragment == null ||
                    fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing()) {
                return;
            }

            fragment.uiHandler.sendEmptyMessage(981);
        }
    }

    /**
     * A ValueHolder whose code is not -1 schedules a full reload 500 ms later through
     * DelayedRefreshTask on the base handler.
     */
    public void onEvent(ValueHolder holder) {
        if (holder.code != -1) {
            super.uiHandler.postDelayed(new DelayedRefreshTask(this), 500);
        }
    }

    /**
     * Any JumpInfo event stops the refresh timer.
     */
    public void onEvent(JumpInfo jumpInfo) {
        cancelRefreshTimer();
    }

    /**
     * The intent is kept, not parsed; onResume handles it on the next resume.
     */
    public void onEvent(NewIntentEvent event) {

        if (event != null) {
            pendingIntent = event.intent;
        }
    }

    // 前6个周期作为常用标签，其余放入“更多”
    private void splitLabels() {
        if (labels != null) {
            if (labels.length <= 6) {
                tabLabels = labels;
                moreLabels = null;
            } else {
                // Traced: 9 labels give tabs 0 to 5 and "more" entries 6 to 8; 6 or fewer labels
                // all become tabs and moreLabels is null.
                tabLabels = Arrays.copyOf(labels, 6);
                moreLabels = Arrays.copyOfRange(labels, 6, labels.length);
            }
            Logger.debug("labels::", "tabLabels:" + Arrays.toString(tabLabels));
            Logger.debug("labels::", "moreLabels:" + Arrays.toString(moreLabels));
        }
    }

    /**
     * Compares by text with TextUtils.equals; a null or empty array gives false.
     */
    private boolean containsLabel(String[] moreLabels, String moreLabel) {
        if (moreLabels != null && moreLabels.length > 0) {
            for (String label : moreLabels) {
                if (TextUtils.equals(label, moreLabel)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies an edited period list: it re-splits the labels, keeps the "more" label valid,
     * rebuilds the tabs and reselects the current period.
     */
    public void onEvent(StringArrayHolder holder) {
        if (holder != null && holder.values != null) {
            labels = holder.values;
            splitLabels();

            // 判断当前选择分组是否还存在
            if (!TextUtils.isEmpty(moreLabel) && moreLabels != null && moreLabels.length > 0 && !containsLabel(moreLabels, moreLabel)) {
                // The remembered label was removed, so the first "more" label replaces it on
                // screen and in settings.
                moreLabel = moreLabels[0];
                mTvMoreLabel.setText(moreLabel);
                appSettings.setMoreLabel(moreLabels[0]);
            }

            setTabLabels(scrollButton);
            // Width 0 is passed before refresh so the tab bar sizes itself again for the new
            // labels.
            scrollButton.setButtonWidth(0f);
            scrollButton.refresh();

            // 重新选中当前tab
            boolean found = false;
            // A tab whose period type matches currentType is selected by index.
            if (tabLabels != null) {
                for (int i = 0; i < tabLabels.length; i++) {
                    if (currentType == ChartPeriodHelper.getPeriodType(tabLabels[i])) {
                        found = true;
                        scrollButton.setPosition(i);
                        break;
                    }
                }
            }
            // A match among the "more" labels counts as found but selects no tab.
            if (moreLabels != null) {
                for (String moreLabel : moreLabels) {
                    if (currentType == ChartPeriodHelper.getPeriodType(moreLabel)) {
                        found = true;
                        break;
                    }
                }
            }
            // When the current period is in neither list, the first tab is selected, period type
            // 101 is saved and needRefresh is set.
            if (!found) {
                scrollButton.setPosition(0);
                appSettings.setPeriodType(101);
                Logger.verbose("dev_beta++++++++++currentType c ", currentType);
                needRefresh = true;
            }
        }
    }

    /**
     * Swaps the refresh icon for the loading bar; it returns if the views are not bound yet.
     */
    @Override
    public void showRefreshLoading() {
        if (imgv_refresh == null) {
            return;
        }

        imgv_refresh.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRefreshLoading() {
        if (imgv_refresh == null) {
            return;
        }

        imgv_refresh.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * 图表回到最新一根K线时恢复右滑返回
     */
    @Override
    protected void onChartScrolledToLatest() {
        ((QuotesTradeActivity) getActivity()).setSwipeBackEnable(true);
    }

    /**
     * Stores each pushed bean, updates simpleQuote, measures the label width once, redraws the
     * header and forwards the bean to any trade popup that is open.
     */
    @Override
    protected void onQuoteUpdated(QuotesBean quotesBean) {
        this.quotesBean = quotesBean;
        simpleQuote.qid = quoteId;
        simpleQuote.id = quoteId;
        simpleQuote.name = quotesBean.name;
        simpleQuote.tname = quotesBean.tname;
        if (!labelWidthSet) {
            float labelWidth = -1;
            Paint tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The width is measured from the longer-valued of the buy and top prices, compared
            // numerically, plus 3 dp of spacing.
            if (quotesBean.getDoubleBuy() > quotesBean.getDoubleTop()) {
                labelWidth = tempPaint.measureText(quotesBean.getBuy());
            } else {
                labelWidth = tempPaint.measureText(quotesBean.getTop());
            }
            labelWidth += ToastUtils.dp2px(getContext(), 3.0f);
            tabWidth = labelWidth;
            // A measured width of 0 leaves the flag false so the next update measures again.
            labelWidthSet = tabWidth != 0;
        }

        // updateQuoteHeader ignores the bean unless its id matches quoteId.
        updateQuoteHeader(quotesBean);
        if (tradeWidget != null && tradeWidget.isShowing()) {
            tradeWidget.setQuotes(quotesBean, true);
        }
        if (tradeView != null && tradeView.isPopupShowing()) {
            tradeView.setQuotes(quotesBean);
        }
    }

    /**
     * Handles the first loaded bean of the current quote: it subscribes the BBR channel when the
     * quote carries one, then updates the BBR flag and the trade bar.
     */
    @Override
    protected void onQuoteLoaded(QuotesBean quotesBean) {
        // A null bean or one for another id is ignored.
        if (quotesBean == null || !TextUtils.equals(quotesBean.getId(), quoteId)) {
            return;
        }

        ArrayList<String> tempQuoteConfigs = new ArrayList<>();
        tempQuoteConfigs.add(quoteId);
        // The bean's contractQid is added to the temporary list here; mainContractId itself is not
        // read.
        if (!TextUtils.isEmpty(quotesBean.contractQid)) {
            tempQuoteConfigs.add(quotesBean.contractQid);
        }
        if (quotesBean.hasBBR == 1 && bbrService != null) {
            tempQuoteConfigs.add("bbr_" + quoteId);
            Router.getInstance().dispatch(150994946, getActivity(), bbrService, tempQuoteConfigs, SocketParams.Quotes.DataType.BBR);
        }

        updateBbrState(quotesBean);
        updateTradeVisibility(quotesBean);

    }

    /**
     * Subscribes the quote together with its main contract; without a main contract id it does
     * nothing.
     */
    @Override
    protected void subscribeContract() {
        if (TextUtils.isEmpty(mainContractId)) {
            return;
        }
        subscribeIds = new ArrayList<>();
        subscribeIds.add(quoteId);
        subscribeIds.add(mainContractId);
        if (quotesTcpClient != null) {
            Router.getInstance().dispatch(150994944, getActivity(), quotesTcpClient, subscribeIds);
        }
    }

    /**
     * Fills the contract bar only from a bean whose id equals mainContractId, and remembers it for
     * the contract click.
     */
    @Override
    protected void updateContractBar(QuotesBean quotesBean) {
        if (quotesBean != null
                && TextUtils.equals(mainContractId, quotesBean.id)) {
            contractBean = quotesBean;
            String r = "0";
            String t = "";
            try {
                // Traced: an mp of "1.234%" gives "1.23", shown as "+1.23%" when the margin is
                // positive. If parsing throws, the percent stays "0" and the change text stays
                // empty.
                r = org.veltarel.finance.network.NumberUtils.roundString(quotesBean.mp.replace("%", ""), 2);
                if (quotesBean.getMarginDouble() > 0) {
                    t = "+" + quotesBean.marginString;
                } else if (quotesBean.getMarginDouble() == 0) {
                    t = "0.00";
                } else {
                    t = quotesBean.marginString;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Colors follow the margin sign: rise, fall, or the main text color at zero; the "+"
            // is added to the percent only for a rise.
            int textColor = 0;
            if (quotesBean.getMarginDouble() > 0) {
                r = "+" + r;
                textColor = riseColor;
            } else if (quotesBean.getMarginDouble() < 0) {
                textColor = fallColor;
            } else {
                textColor = mainTextColor;
            }
            tvContractName.setText(quotesBean.name);
            // A non-positive price is shown as "--".
            tvContractValue.setText(quotesBean.getDoubleNowPrice() > 0 ? quotesBean.getNowPrice() : "--");
            tvContractFloat.setText(t);
            tvContractPercent.setText(r + "%");
            tvContractValue.setTextColor(textColor);
            tvContractFloat.setTextColor(textColor);
            tvContractPercent.setTextColor(textColor);
        }
    }

    /**
     * Resets the bar to placeholders in the flat color and forgets the contract. mainContractId must
     * be set again before contract beans are accepted.
     */
    private void resetContractBar() {
        contractBean = null;
        mainContractId = "";
        tvContractName.setText("--");
        tvContractValue.setText("--");
        tvContractFloat.setText("0");
        tvContractPercent.setText("0.00%");
        tvContractName.setTextColor(mainTextColor);
        tvContractValue.setTextColor(mainTextColor);
        tvContractFloat.setTextColor(mainTextColor);
        tvContractPercent.setTextColor(mainTextColor);
    }

    /**
     * Shows the chart help icon and turns the setting off.
     */
    @Override
    protected void showChartHelp() {
        iv_trade_chart_help.setVisibility(View.VISIBLE);
        settingsStore.setShowChartHelp(false);
    }

    public void onEventMainThread(BooleanFlag flag) {

    }

    /**
     * The popup calls back with a label; the tab switch runs before the label is saved, and the
     * six tabs are cleared because the period now lives under "more".
     */
    private void initMoreDialog() {
        moreLabelPopup = new QuotesLabelMorePopup(getActivity());
        moreLabelPopup.setLabelListener(new QuotesLabelMorePopup.LabelSelectListener() {
            @Override
            public void onLabelSelected(String label) {
                switchTab(label);
                scrollButton.clearSelection();
                moreLabel = label;
                appSettings.setMoreLabel(moreLabel);
                mTvMoreLabel.setText(label);
                mTvMoreLabel.setTextColor(getResources().getColor(R.color.public_tab_inpage_sliding_press_color));
                mIvMoreBg.setImageDrawable(getResources().getDrawable(R.drawable.quotes_kline_ic_more_select));
                mIvIndicator.setVisibility(View.VISIBLE);
                appSettings.setMoreLabel(label);
            }
        });
    }

    private void initTradeWidget() {
        tradeWidget = new ZdTradePopup(getActivity());
    }

    /**
     * Creates the BBR socket client with this fragment's weak-reference callback.
     */
    private void initBbrService() {
        bbrService = TcpQuotesService.create(getActivity().getApplication(), BBRBean.class);
        // refreshInterval is multiplied by 1000 before it is passed as the polling interval.
        bbrService.setInterval(refreshInterval * 1000);
        BbrCallback callback = new BbrCallback(this);
        bbrService.setCallback(callback);
    }

    /**
     * Follows the bean's hasBBR flag; for a quote without BBR data, the same router call as
     * onPause is made for the BBR data type.
     */
    private void updateBbrState(QuotesBean quotesBean) {
        if (quotesBean.hasBBR == 1) {
            hasBbr = true;
        } else {
            hasBbr = false;
            if (bbrService != null) {
                Router.getInstance().dispatch(150994947, getActivity(), bbrService, SocketParams.Quotes.DataType.BBR);
            }
        }
    }

    /**
     * Resumes the trade after the trade login started by startTrade returns RESULT_OK, but only
     * while the activity is neither finishing nor destroyed; isDestroyed needs API 17.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && requestCode == loginRequestCode
                && !getActivity().isFinishing()
                && !getActivity().isDestroyed()) {
            doTrade();
        }
    }

    /**
     * A HoldInfo event reloads the chart from page 0 and the quote detail for the current quote;
     * it returns if the error layout is not bound.
     */
    public void onEvent(HoldInfo holdInfo) {
        if (networkFailureLayout == null) {
            return;
        }
        if (!TextUtils.isEmpty(quoteId)) {
            networkFailureLayout.setVisibility(View.GONE);
            page = 0;
            requestChartByType();
            requestQuoteDetail(quoteId);
            resetKLineRange();
        }
    }

    /**
     * Only records the period from the event; the chart is reloaded elsewhere.
     */
    public void onEvent(PeriodChangeEvent event) {
        currentType = event.type;
    }

    /**
     * Only records the sub-indicator type; option and chart are updated in onResume.
     */
    public void onEvent(IndicatorChangeEvent event) {
        subIndicatorType = event.type;
    }

    /**
     * Socket callback for BBR data; it moves updates onto the UI thread as message 982 and refresh
     * ticks as message 983.
     */
    public static class BbrCallback implements TcpQuotesListener<BBRBean> {

        WeakReference<QuotesTradeFragment> fragmentRef;
        final QuotesTradeFragment fragment;


        BbrCallback(QuotesTradeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            this.fragment = fragmentRef.get();
        }

        @Override
        public void onBbrUpdate(ArrayList<String> quoteIds, BBRBean bbrBean) {

            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // Updates for another quote, or that arrive during a swipe, are dropped.
            if (bbrBean == null || !TextUtils.equals(bbrBean.qid, fragment.quoteId) || fragment.isSwiping) {
                return;
            }
            fragment.uiHandler.obtainMessage(982, bbrBean).sendToTarget();
        }

        @Override
        public void onBbrRefresh(ArrayList<String> quoteIds) {
            if (fragment == null) {
                return;
            }
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            if (fragment.uiHandler != null) {
                fragment.uiHandler.obtainMessage(983).sendToTarget();
            }
        }
    }

    /**
     * Returns the existing CTP popup when it is one; otherwise it destroys the old popup's
     * presenter and builds a new CTP popup with no title, no switch and the first tab.
     */
    private CtpTradePopup getTradeDialog() {
        if (tradeView instanceof CtpTradePopup) {
            return (CtpTradePopup) tradeView;
        } else {
            if (tradeView != null) {
                tradeView.destroyPresenter();
            }
            CtpTradePopup ctpPopup = new CtpTradePopup(getActivity());
            ctpPopup.setShowTitle(false);
            ctpPopup.setShowSwitch(false);
            ctpPopup.setDefaultTab(0);
            return ctpPopup;
        }
    }

    /**
     * Requests the "TimeChartExtention" data for a quote id; only onComplete acts on the result.
     */
    public void requestTimeChartInfo(String qid) {
        com.android.volley.a.ApiParams request = new com.android.volley.a.ApiParams("TimeChartExtention");
        request.put("qid", qid);
        RequestManager.getInstance().sendRequest(1, ServerUrls.baseServerUrl, CommonUtils
                        .getCommonHttpHeaders(getContext(), request),
                request, FutureTradeDeferAndVolModuleInfo.class,
                new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleAsyncResult((FutureTradeDeferAndVolModuleInfo) result);
                    }

                    @Override
                    public void onComplete(Object result) {
                        handleResult((FutureTradeDeferAndVolModuleInfo) result);
                    }

                    // Reports only a result with status 1000 and data, and only while the activity
                    // is alive.
                    public void handleResult(FutureTradeDeferAndVolModuleInfo o) {
                        if (getActivity() == null ||
                                getActivity().isFinishing()) {
                            return;
                        }
                        if (o != null && o.status == 1000 && o.data != null) {
                            onTimeChartInfo(o);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }

                    public void handleAsyncResult(FutureTradeDeferAndVolModuleInfo o) {

                    }
                });
    }

    /**
     * Sends the BBR part of the result as message 982, so it takes the same path as a socket
     * update.
     */
    public void onTimeChartInfo(FutureTradeDeferAndVolModuleInfo timeInfo) {
        if (timeInfo.data.bbrData != null) {
            uiHandler.obtainMessage(982, timeInfo.data.bbrData).sendToTarget();
        }
    }

    /**
     * Handler for messages 981 to 983, holding the fragment weakly; messages that arrive after the
     * activity starts finishing are dropped.
     */
    static class MessageHandler extends Handler {
        WeakReference<QuotesTradeFragment> fragmentRef;

        MessageHandler(QuotesTradeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            QuotesTradeFragment fragment = fragmentRef.get();

            if (fragment == null || fragment.getActivity() == null
                    || fragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {

                // Timer tick: the refresh timer is stopped.
                case 981:
                    fragment.cancelRefreshTimer();

                    break;
                // BBR update: copies bull and bear counts into the current bean, redraws the
                // header and passes the bull fraction to any open trade popup; it needs hasBbr and
                // a loaded bean.
                case 982:
                    if (!fragment.hasBbr) {
                        break;
                    }
                    BBRBean bbrBean = (BBRBean) msg.obj;
                    if (bbrBean != null && fragment.quotesBean != null) {
                        fragment.quotesBean.bullNum = bbrBean.bullNum;
                        fragment.quotesBean.bearNum = bbrBean.bearNum;
                        //更新头部多空持仓显示
                        fragment.updateQuoteHeader(fragment.quotesBean);

                        // A total of zero keeps 0.5, an even split, instead of dividing by zero.
                        float bullPercent = 0.5f;
                        if (NumberParser.parseFloat(bbrBean.bullNum) + NumberParser.parseFloat(bbrBean.bearNum) == 0) {
                            bullPercent = 0.5f;
                        } else {
                            // Traced: bullNum "3" and bearNum "1" give 3 / (3 + 1) = 0.75.
                            bullPercent = NumberParser.parseFloat(bbrBean.bullNum) /
                                    (NumberParser.parseFloat(bbrBean.bullNum) + NumberParser.parseFloat(bbrBean.bearNum));
                        }
                        fragment.bullRatio = "" + bullPercent;

                        if (fragment.tradeWidget != null && fragment.tradeWidget.isShowing()) {
                            fragment.tradeWidget.setVolPercent(bullPercent);
                        }
                        if (fragment.tradeView != null && fragment.tradeView.isPopupShowing()) {
                            fragment.tradeView.setVolPercent(bullPercent);
                        }

                    }
                    break;
                // Requests the time-chart extension for the current quote id.
                case 983:
                    fragment.requestTimeChartInfo(fragment.quoteId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Full reload posted 500 ms after a ValueHolder event, holding the fragment weakly; it returns
     * when the fragment or its activity is gone.
     */
    static class DelayedRefreshTask implements Runnable {
        WeakReference<QuotesTradeFragment> fragmentRef;

        DelayedRefreshTask(QuotesTradeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            QuotesTradeFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing()) {
                return;
            }
            // A loading layout that is still visible is told to reload as well.
            if (fragment.loadingLayout != null && fragment.loadingLayout.getVisibility() != View.GONE) {
                fragment.loadingLayout.reload();
            }
            // The detail and the chart are requested again, the time-chart extension is asked for,
            // and the quote plus main contract are resubscribed on the quote socket.
            fragment.requestQuoteDetail(fragment.quoteId);
            fragment.resetKLineRange();
            fragment.requestChartByType();

            if (fragment.uiHandler != null)
                fragment.uiHandler.obtainMessage(983).sendToTarget();
            ArrayList<String> list = new ArrayList<>();
            list.add(fragment.quoteId);
            if (!TextUtils.isEmpty(fragment.mainContractId)) {
                list.add(fragment.mainContractId);
            }
            if (fragment.quotesTcpClient != null) {
                Router.getInstance().dispatch(150994944, fragment.getActivity(), fragment.quotesTcpClient, list);
            }
        }
    }
}
