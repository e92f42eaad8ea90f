/*
 * Drives the portrait quote-detail screen: it picks the quote from the launching intent, binds the
 * cycle tabs, the "more" cycles popup, the indicator tabs, the header, the bottom trade bar and a
 * pager of sub-pages, and refreshes them as detail callbacks arrive. Switching quotes resets the
 * chart, the pager and the per-quote flags, then refetches detail and resubscribes. Bull/bear
 * ratio and deferred-settlement data reach the UI as BbrRefreshHandler messages, and pushes that
 * arrive while views scroll are parked and later flushed by requestTimeChartData. onCreate binds
 * views and registers observers, onResume reloads stored settings and subscribes, onPause drops
 * the BBR subscription and onDestroy unregisters.
 */
package org.veltarel.finance.quotes.detail.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.alnobex.corechart.data.CandleChartData;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.KLineData;
import com.alnobex.corechart.listener.OnChartGestureListener;
import com.veltarel.device.common.DeviceCommon;
import com.veltarel.device.common.DeviceEvent;
import com.veltarel.tcpservice.quotes.TcpQuotesListener;
import com.veltarel.tcpservice.quotes.TcpQuotesSubscriber;
import com.umeng.analytics.MobclickAgent;

import cn.feng.skin.manager.d.b_2;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.ellalix.arouter.login.LoginRouter;
import org.ellalix.log.Logger;
import org.ellalix.router.ComponentRouter;
import org.ellalix.router.RouterRegistry;
import org.ellalix.router.event.RouterEvent;
import org.ellalix.utils.DensityUtil;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.utils.TimeFormatUtils;
import org.ellalix.widget.DialogBuilder;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.arouter.app.AppIProvider;
import org.veltarel.finance.arouter.future.IFutureIProvider;
import org.veltarel.finance.bean.AppChangesTcpBean;
import org.veltarel.finance.bean.AppTcpHelper;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.cache.IndicatorCacheStore;
import org.veltarel.finance.chart.ChartDimens;
import org.veltarel.finance.common.AccountManager;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.helper.GoldenSectionHelper;
import org.veltarel.finance.event.LabelsEvent;
import org.veltarel.finance.event.PositionEvent;
import org.veltarel.finance.event.RefreshEvent;
import org.veltarel.finance.event.TradeActionEvent;
import org.veltarel.finance.navigation.NavigationHolder;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.config.activity.SettingGlodenSectionActivity;
import org.veltarel.finance.quotes.config.activity.SettingIndicatorActivity;
import org.veltarel.finance.quotes.detail.controller.PopChartController;
import org.veltarel.finance.quotes.detail.controller.QuoteFragmentRegistry;
import org.veltarel.finance.quotes.detail.controller.QuoteParamsHelper;
import org.veltarel.finance.quotes.detail.module.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.quotes.detail.module.PFTradeDeferModel;
import org.veltarel.finance.quotes.detail.module.QuoteADModel;
import org.veltarel.finance.quotes.detail.module.QuoteData;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.detail.widget.ChartTouchListener;
import org.veltarel.finance.quotes.detail.widget.CurQuoteLayout;
import org.veltarel.finance.quotes.detail.widget.ForecastPriceView;
import org.veltarel.finance.quotes.detail.widget.MoreLabelPopup;
import org.veltarel.finance.quotes.detail.widget.QuoteBottomView;
import org.veltarel.finance.quotes.detail.widget.QuoteTitleMiddleView;
import org.veltarel.finance.quotes.detail.widget.QuotesCoordinatorLayout;
import org.veltarel.finance.quotes.detail.widget.QuotesViewPager;
import org.veltarel.finance.quotes.detail.widget.RelatedQuotationLayout;
import org.veltarel.finance.quotes.detail.widget.ZDTradePriceLayout;
import org.veltarel.finance.quotes.event.QuoteSwitchEvent;
import org.veltarel.finance.quotes.indicator.IndicatorTypes;
import org.veltarel.finance.quotes.list.weidget.QuoteMarqueeView;
import org.veltarel.finance.subscribe.SubscribeTypes;
import org.veltarel.finance.tools.AppUtils;
import org.veltarel.finance.tools.BeanListUtils;
import org.veltarel.finance.tools.QuoteUtils;
import org.veltarel.finance.trade.event.TradeLoginEvent;
import org.veltarel.finance.trade.event.TradeOpenEvent;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TradeLoginExchangeModel;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.widget.TradePriceTenLayout;
import org.veltarel.tradeservice.base.TradeService;

/**
 * 通用行情
 */
public class QuotesTradeActivity extends QuotesBaseActivity implements AppBarLayout.OnOffsetChangedListener {


    /**
     * Message code handled by BbrRefreshHandler. When it arrives while GloableData.isForeground is
     * set, the handler passes the activity to AppUtils.handleDelay; otherwise the message is
     * dropped.
     */
    public static final int DELAY = 981;
    /**
     * Set by either bottom-bar trade button. onEvent(TradeActionEvent) checks it, so a trade
     * action event only opens the trade flow once the user has pressed buy or sell on this screen.
     */
    public boolean isClickBuyOrSell;
    @BindView(R.id.layout_head)
    CurQuoteLayout curQuoteLayout;
    @BindView(R.id.layout_bottom)
    QuoteBottomView bottomView;
    @BindView(R.id.layout_title)
    RelativeLayout layout_titleBar;
    @BindView(R.id.fl_pop_chart)
    FrameLayout flPopChart;
    @BindView(R.id.iv_left)
    TextView iv_left;
    @BindView(R.id.iv_right)
    TextView iv_right;
    @BindView(R.id.ll_defer)
    RelativeLayout ll_defer;
    @BindView(R.id.tv_settlement_price)
    TextView tv_settlement_price;
    @BindView(R.id.tv_data_defer)
    TextView tv_data_defer;
    @BindView(R.id.tv_fail_defer)
    TextView tv_failed_defer;
    @BindView(R.id.fl_defer)
    FrameLayout fl_defer;
    /**
     * Tab row listing mainIndicatorContents. A selection goes through changeLeftOption. It is
     * cleared instead of selected when mainIndicatorType is 99 or when resetEmptyOption runs.
     */
    @BindView(R.id.ll_quote_option)
    GKDTabLayout leftOption;
    /**
     * Tab row listing deputyIndicatorContents. A selection is saved through settingData and pushed
     * to the chart with OnRightIndexChange.
     */
    @BindView(R.id.ll_indicator)
    GKDTabLayout option;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.v_cg_line)
    View viewCGLine;
    @BindView(R.id.v_dash_line)
    ImageView view_dash_line;
    @BindView(R.id.tv_dy_time)
    TextView tvDiYanTime;
    /**
     * Tab row bound to quotesViewPager. Its titles come from quotePagerAdapter.getTitles(), and it
     * carries the red dot on the message tab at tabMsgIndex.
     */
    @BindView(R.id.rl_quote_nav)
    GKDTabLayout tabMsg;
    @BindView(R.id.v_defer_line)
    View vDeferLine;
    /**
     * Cycle tabs holding tabLabels, which are at most the first six labels. setListener and
     * onPostExeResume both treat a null value here as "views not bound yet" and return early.
     */
    @BindView(R.id.layout_tab)
    GKDTabLayout scrollButton;
    /**
     * Text of the currently remembered "more" cycle. Its bold, yellow style is switched by
     * setMoreLabelSelected.
     */
    @BindView(R.id.tv_tab_more_label)
    TextView mTvMoreLabel;
    @BindView(R.id.v_tab_more_bg)
    TextView mIvMoreBg;
    @BindView(R.id.v_tab_more_indicator)
    ImageView mIvIndicator;
    @BindView(R.id.marquee_view)
    QuoteMarqueeView quoteMarqueeView;
    @BindView(R.id.cl_more)
    ConstraintLayout cl_more;//“更多”周期的点击区域
    @BindView(R.id.vp_quotes)
    QuotesViewPager quotesViewPager;
    @BindView(R.id.layout_middle)
    QuoteTitleMiddleView quoteTitleMiddleView;
    @BindView(R.id.layout_related_quotation)
    RelatedQuotationLayout relatedQuotationLayout;
    @BindView(R.id.layout_forecast_price)
    ForecastPriceView forecastPriceView;

    @BindView(R.id.ad_stub)
    ViewStub ad_stub;//放置AD的地方
    @BindView(R.id.view_ad)
    FrameLayout view_ad;//放置AD弹窗的地方
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppbarLayout;
    GoldenSectionHelper commonHelper;
    /**
     * Created lazily on the first showPopChart call. While it is still null, isPopChartShowing
     * reports false and dismissPopChart does nothing.
     */
    PopChartController popChartController;
    /**
     * String form of the latest bull ratio, for example "0.3", written by
     * BbrRefreshHandler.setBbrRatio. openFutureTrade passes it to the trade view, so it stays
     * empty until the first BBR message has been handled.
     */
    private String bbrRatioText = "";
    Unbinder unbinder;
    AlertDialog loadingDialog;
    MoreLabelPopup moreLabelPopup;
    QuoteParamsHelper quoteParamsHelper;
    QuoteFragmentRegistry quotePagerAdapter;

    /**
     * Intent carried by a QuoteSwitchEvent. The next onResume applies it through applyIntent and
     * then nulls it, so it is consumed once.
     */
    Intent pendingIntent;
    /**
     * True after the buy button (onMoreClick) and false after the sell button (onEmptyClick).
     * openFutureTrade turns it into direction 0 or 1 for the trade view.
     */
    private boolean isBuyClick;

    /**
     * Filled from the "ids" and "names" extras. When both are non-null, applyIntent asks the user
     * to choose a quote through showQuoteSelectDialog, and a choice indexes both arrays with the
     * same position.
     */
    private String[] quoteIds, quoteNames;
    /**
     * Copied from bean.hasBBR == 1 in quotesDetailHttpSuccess. It decides whether onResume and
     * RefreshTask add the "bbr_" id to the subscription and whether handler messages 982 and 987
     * update the ratio.
     */
    private boolean hasBbr;
    /**
     * Set by updateDeferVisibility. It gates message 984, so defer text is written only while the
     * defer bar is meant to be shown.
     */
    private boolean hasDefer;
    /**
     * Handle returned by IFutureIProvider.createTradeView in onCreate. It is only ever handed back
     * to the provider for showTrade, updateQuote, updateBbrRatio, isShowing and destroyTradeView.
     */
    private Object futureService;
    /**
     * Obtained in openFutureTrade when the provider is initialised but does not report native
     * trade. The previous instance is passed back into getTradeService so the provider can reuse
     * it.
     */
    private TradeService tradeService;
    /**
     * TCP subscriber for BBRBean pushes, built in initBbrSubscriber. Subscribed with quote id plus
     * "bbr_"+qid, and unsubscribed in onPause.
     */
    private TcpQuotesSubscriber<BBRBean> bbrSubscriber;
    /**
     * Quote ids taken from the latest "changes" payload. A quote in this list gets the red dot on
     * its message tab. It is filled lazily from AppTcpHelper's cache when no push has arrived yet.
     */
    private ArrayList<String> changedQids;
    /**
     * BbrRefreshHandler created in onCreate on the main thread, so its messages run on the UI
     * thread. It holds the activity only through a weak reference.
     */
    private Handler uiHandler;
    private boolean hasForecast;//未来行情
    private String lastPagerQid = "";//最近一次Pager的qid ，为了比较最近的QID是否有发生变化，如果没有发生变化的话，就不setQuote
    private String[] tabLabels;
    /**
     * Labels from index 6 onward of strings. It is null when there are six or fewer labels, which
     * the "more" click handler and setTimeMoreListener both allow for.
     */
    private String[] moreLabels;
    private ChartTouchListener chartTouchListener;
    private boolean needsReload = true;//是否需要重新加载
    private BBRBean pendingBbrBean = null;//滑动中缓存的BBR数据

    /**
     * True when the last detail response listed any indicator with isStandRemind == 1. It is
     * cleared on every quote switch and on a detail error.
     */
    protected boolean isIndicatorRemindEnable = false;

    /**
     * Base request code. futureRequestCode derives from it as 1001.
     */
    private int defaultRequestCode = 1000;

    /**
     * Request code given to checkLogin. onActivityResult retries openFutureTrade when a result
     * with this code comes back as RESULT_OK.
     */
    private int futureRequestCode = defaultRequestCode + 1;
    private String lastSelectedLabel = "";//更多菜单中最近选择的周期
    /**
     * Time of the last accepted onNewIntent, used for its 500 ms debounce. onResume also stamps it
     * when it applies pendingIntent, so an onNewIntent within 500 ms after that is ignored.
     */
    private long lastNewIntentTime;

    private boolean statsReported = false;//是否已满足上报条件
    /**
     * AppBar offset from the previous onOffsetChanged call, compared against the new one to detect
     * real movement. Reset to 0 on every quote switch.
     */
    private int lastOffset = 0;
    //消息的位置
    private int tabMsgIndex = -1;
    /**
     * Registered with observeForever in onCreate, so it keeps receiving updates regardless of
     * lifecycle state until onDestroy removes it. Each update is a Map of TCP payloads keyed by
     * channel name.
     */
    private Observer changeObserver = new Observer() {
        @Override
        public void onChanged(Object o) {
            handleChanges((Map<String, Object>) o);
        }

        public void handleChanges(Map<String, Object> map) {
            // The red dot state changes only when the payload carries a non-null "changes" entry
            // and a quote bean exists; other payloads leave the dot untouched.
            if (map.containsKey("changes") && null != bean && null != map.get("changes")) {
                changedQids = ((AppChangesTcpBean) map.get("changes")).qid;
                if (null != changedQids && changedQids.contains(bean.id)
                        && null != quotePagerAdapter && tabMsg != null) {
                    // indexOf returns -1 when there is no message title. The > 0 test below skips
                    // that case and also position 0.
                    tabMsgIndex = quotePagerAdapter.getTitles().indexOf(quotePagerAdapter.getMessageTitle());
                    if (tabMsgIndex > 0) {
                        tabMsg.showRedDot(true, tabMsgIndex);
                    }
                } else {
                    // The current quote is not in the changed list, so the dot at the last
                    // computed tabMsgIndex is hidden.
                    tabMsg.showRedDot(false, tabMsgIndex);
                }
            }
        }
    };

    @Override
    protected void onPostExeCreate() {
        // Listeners are wired after the base class has finished its post-create step, by which
        // point the views are bound.
        super.onPostExeCreate();

        setListener();
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 26 swipe-back is turned off from the first frame, and setTradeRecordVisible keeps
        // it off there.
        if (Build.VERSION.SDK_INT == 26) {
            setTradeRecordVisible(true);
        }
        isPortrait = true;
        uiHandler = new BbrRefreshHandler(this);
        chartTouchListener = new ChartTouchListener(this);
        commonHelper = GoldenSectionHelper.getInstance(getApplicationContext());
        GloableData.isLandscape = false;
        settingData = AccountManager.getInstance(this);
        // A "cycle" extra overrides the stored chart type. It is persisted right away so later
        // reads of settingData.getCurrentType agree with it.
        if (getIntent().hasExtra("cycle")) {
            currentType = ChartDimens.getTypeByCycle(getIntent().getStringExtra("cycle"));
        }
        settingData.saveCurrentType(currentType);
        quoteParamsHelper = new QuoteParamsHelper(this, getIntent());
        ComponentRouter.getInstance().invoke(2, this);
        // This runs before setContentView and ButterKnife binding, so nothing on this path may
        // touch bound view fields.
        applyIntent(getIntent());
        showPriceType = settingData.getShowPriceType();
        setContentView_No_ActionBar(R.layout.activity_quotes_trend);
        hasContentPadding = false;
        //用一个占位View填充状态栏高度
        View view = findViewById(R.id.v_status_bar);
        // Sizes the placeholder view to the status bar height, because the layout is drawn without
        // an action bar or content padding.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.height = getStatusBarHeight(getApplicationContext());
        view.setLayoutParams(lp);

        // Binding has to come before initViews and every listener set-up below, since they all
        // dereference the @BindView fields.
        unbinder = ButterKnife.bind(this);
        initViews();
        quotePagerAdapter = new QuoteFragmentRegistry();
        quotesViewPager.setFragmentManager(quotePagerAdapter);
        initMoreLabelPopup();
        initFutureService();
        initBbrSubscriber();
        // flChart has no size until its first layout pass. The listener removes itself and then
        // places the pop-chart button from the measured height and width, so it runs once.
        flChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (flChart != null) {
                    flChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    chartExtraView.updatePopButton(flChart.getHeight(), flChart.getWidth(), true);
                }
            }
        });
        initAppbar();
        LINEBTN_INDEX = -1;

        // A "scrollTop" extra starts the screen with the AppBar fully collapsed.
        if (getIntent().hasExtra("scrollTop")) {
            scrollAppBarOnStart();
        }
        // 监听app的TCP数据
        AppTcpHelper.getInstance().getApp().observeForever(changeObserver);
        RouterRegistry.getInstance().register(this);
    }

    /**
     * Despite its name, this only toggles swipe-back. Chart drag and scale callbacks pass false
     * while a gesture is in progress, so a horizontal chart drag does not also start a swipe-back,
     * and pass true when it ends. On API 26 swipe-back stays disabled.
     */
    private void setTradeRecordVisible(boolean visibility) {
        if (Build.VERSION.SDK_INT == 26) {
            //API 26 上始终禁止侧滑返回
            setSwipeBackEnable(false);
        } else {
            setSwipeBackEnable(visibility);
        }
    }

    @Override
    protected void onPostExeResume() {
        super.onPostExeResume();
        // A null scrollButton means the views are not bound; otherwise tab contents and selections
        // are rebuilt from the current fields on every resume.
        if (null == scrollButton) {
            return;
        }
        bindListeners();
        setTimeMoreListener();
    }

    /**
     * 根据当前周期设置tab与"更多"的选中状态
     */
    private void setTimeMoreListener() {

        // Selects the first tab whose label maps to currentType. For example, with tabLabels
        // {"分时","1分",...} and a type that matches index 1, tab 1 is selected.
        boolean isTabChecked = false;
        for (int i = 0; i < tabLabels.length; i++) {
            if (currentType == (ChartDimens.getTypeByLabel(tabLabels[i]))) {
                scrollButton.selectTab(i);
                isTabChecked = true;
                break;
            }
        }
        // No tab matches, so the cycle lives in the "more" list or nowhere. The selection is
        // cleared 200 ms later, after the tab row has laid out; the runnable checks that the
        // activity is still alive first.
        if (!isTabChecked) {
            if (null != uiHandler) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || scrollButton == null) {
                            return;
                        }
                        scrollButton.clearSelection();
                    }
                }, 200);
            }
        }
        if (!TextUtils.isEmpty(lastSelectedLabel) && ChartDimens.getTypeByLabel(lastSelectedLabel) == currentType) {
            setMoreLabelSelected(true);
        } else {
            setMoreLabelSelected(false);
        }
        // If currentType is one of the "more" labels, that label becomes the remembered one: it is
        // saved, shown and highlighted. With nine labels and a type matching strings[7],
        // moreLabels[1] is chosen.
        if (moreLabels != null && moreLabels.length > 0) {
            for (int i = 0; i < moreLabels.length; i++) {
                if (currentType == ChartDimens.getTypeByLabel(moreLabels[i])) {
                    lastSelectedLabel = moreLabels[i];
                    settingData.saveMoreLabel(moreLabels[i]);
                    mTvMoreLabel.setText(moreLabels[i]);
                    setMoreLabelSelected(true);
                    break;
                }
            }
        }
    }

    @Override
    protected void handleAttachedQuoteInfo(GetQuotesDetailModule.AttachedQuoteInfo attachedQuoteInfo) {
        // A null info hides the related-quote block. A non-null one only updates its content, so
        // visibility is otherwise left to the layout.
        if (attachedQuoteInfo == null) {
            relatedQuotationLayout.setVisibility(View.GONE);
        } else {
            relatedQuotationLayout.setAttachedQuoteInfo(attachedQuoteInfo.attachedQuote);
        }
    }

    private void setTabContents(GKDTabLayout tab) {
        // With no labels yet, the tab keeps whatever it showed before.
        if (tabLabels != null) {
            tab.setContents(tabLabels);
        }
    }

    /**
     * Rebuilds both indicator tab rows from the current content arrays and reselects the current
     * indicators. The main row shows no selection when mainIndicatorType is 99.
     */
    private void bindListeners() {
        setTabContents(scrollButton);
        option.resetContents(deputyIndicatorContents, false);
        leftOption.resetContents(mainIndicatorContents, false);
        int index = getIndicatorIndex(mainIndicatorContents, curMainIndicatorType);
        if (mainIndicatorType == 99) {
            leftOption.clearSelection();
        } else {
            leftOption.selectTab(index);
        }
        index = getIndicatorIndex(deputyIndicatorContents, curDeputyIndicatorType);
        option.selectTab(index);
    }

    /**
     * 设置控件监听
     */
    @Override
    protected void setListener() {
        super.setListener();
        if (null == scrollButton || isFinishing()) {
            return;
        }
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);

        // Switching cycle by tab goes through getPatternFormat, which ignores a tab whose type
        // equals currentType.
        scrollButton.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                getPatternFormat(tabLabels[position]);
                cgCheckSubcribe();
            }
        });

        cl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当前不是“更多”中选过的周期时，点击直接切回该周期
                if (moreLabels != null && moreLabels.length >= 0 && !TextUtils.isEmpty(lastSelectedLabel) && ChartDimens.getTypeByLabel(lastSelectedLabel) != currentType) {
                    getPatternFormat(lastSelectedLabel);
                    scrollButton.clearSelection();
                    return;
                }
                if (moreLabelPopup != null) {
                    moreLabelPopup.show(cl_more, moreLabels, currentType);
                }
            }
        });

        option.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // The position is bounds-checked because the contents array can be replaced in
                // onResume. The choice is saved before the chart is told, so the stored value
                // matches what is drawn.
                if (null != deputyIndicatorContents && position < deputyIndicatorContents.length) {
                    curDeputyIndicatorType = IndicatorTypes.getType(deputyIndicatorContents[position]);
                    settingData.saveDeputyIndicator(curDeputyIndicatorType);
                    OnRightIndexChange(curDeputyIndicatorType);
                }
            }
        });
        leftOption.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                if (null != mainIndicatorContents && position < mainIndicatorContents.length) {
                    changeLeftOption(IndicatorTypes.getType(mainIndicatorContents[position]));
                }
            }
        });

        // Steps one quote back through beans. changeTitle ignores the tap while detail or chart
        // requests are in flight.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTitle(true);
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTitle(false);
            }
        });
        updateTradeListScroll();

        //双击标题栏回到原始位置
        layout_titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long thisTime = System.currentTimeMillis();
                // Two taps less than 500 ms apart reset the AppBar and pager. The timestamp is
                // updated on every tap, so taps at 0, 300 and 600 ms reset twice.
                if ((thisTime - lastTitleClickTime) < 500) {
                    resetAppBarOffset();
                }
                lastTitleClickTime = thisTime;
            }
        });

        chartExtraView.getBtnPopChart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop chart is opened only when it is not already open and a point is
                // highlighted. The first highlight's x index picks the entry in lineEntries whose
                // datetime is shown.
                if (!isPopChartShowing()) {
                    resetAppBarOffset();
                    if (null != candleChart.getHighlighted() && candleChart.getHighlighted().length > 0) {
                        showPopChart(lineEntries.get(candleChart.getHighlighted()[0].getXIndex()).datetime);
                    }
                }
            }
        });

        candleChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                // 单击切换主图/副图指标
                if (candleChart.getData().getFirstDataSet().getLineType() == 202 &&
                        !(candleChart.getViewPortHandler().isZoomed())) {
                    if (null != candleChart.getHighlighted()) {
                        return;
                    }
                    float y = me.getY();
                    CandleChartData cData = (CandleChartData) candleChart.getData().getFirstDataSet();
                    // The tap height decides the target. With a chart 1000 px tall and
                    // mainChartRatio 0.7, y below 700 cycles the main indicator and anything lower
                    // on screen cycles the deputy one.
                    if (y < candleChart.getHeight() * cData.mainChartRatio) {
                        int iN = 0;
                        if (mainIndicatorContents.length == 0) {
                            return;
                        }
                        // Next index with wrap-around. With three main indicators and the current
                        // one at index 2, iN becomes 3 and then wraps to 0.
                        iN = getIndicatorIndex(mainIndicatorContents, curMainIndicatorType) + 1;
                        iN = iN < mainIndicatorContents.length ? iN : 0;
                        changeLeftOption(IndicatorTypes.getType(mainIndicatorContents[iN]));
                        if (null != leftOption) {
                            leftOption.selectTab(iN);
                        }
                    } else {
                        int iN = 0;
                        if (deputyIndicatorContents.length == 0) {
                            return;
                        }
                        iN = getIndicatorIndex(deputyIndicatorContents, curDeputyIndicatorType) + 1;
                        iN = iN < deputyIndicatorContents.length ? iN : 0;
                        curDeputyIndicatorType = IndicatorTypes.getType(deputyIndicatorContents[iN]);
                        OnRightIndexChange(curDeputyIndicatorType);
                        settingData.saveDeputyIndicator(curDeputyIndicatorType);
                        if (null != option) {
                            option.selectTab(iN);
                        }
                    }
                }
            }

            @Override
            public void onChartDragStart(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onChartDrag(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onChartDragEnd(boolean end) {
                // With dragging enabled, swipe-back follows the drag state; with it disabled a
                // chart drag cannot conflict, so swipe-back is simply re-enabled.
                if (candleChart.dragEnabled) {
                    setTradeRecordVisible(end);
                } else {
                    setTradeRecordVisible(true);
                }
            }

            @Override
            public void onChartScale(MotionEvent me, MotionEvent end, float scaleX, float scaleY) {
            }

            @Override
            public void onChartScaleEnd(boolean end) {
                setTradeRecordVisible(end);
            }

            @Override
            public void onChartRefreshable(boolean b) {
                QuotesTradeActivity.this.refreshable = b;
            }

            @Override
            public void onChartSettingsClick() {
                // Golden-section settings need a quote id. max and min are sent as strings, and
                // shouldChangeIndex asks the base class to re-read indicator settings on return.
                if (TextUtils.isEmpty(qid)) {
                    return;
                }

                shouldChangeIndex = true;
                Intent intent = new Intent();
                intent.setClassName(QuotesTradeActivity.this, SettingGlodenSectionActivity.class.getName());
                intent.putExtra("orientation", 1);
                intent.putExtra("qid", qid);
                intent.putExtra("max", max + "");
                intent.putExtra("min", min + "");
                startActivity(intent);
            }

            @Override
            public void onChartValueSelected(CandleEntry e, KLineData cData, float xValue) {

                // Only chart type 6 places the pop-chart button at the selected x. While the pop
                // chart is open the highlight survives touch-up (setmTouchUpClear(false)) and the
                // pop chart follows the new selection.
                if (currentType == 6) {
                    chartExtraView.updatePopButton(xValue, candleChart.getWidth(), true);
                    if (isPopChartShowing()) {
                        candleChart.setmTouchUpClear(false);
                        showPopChart(lineEntries.get(candleChart.getHighlighted()[0].getXIndex()).datetime);
                    } else {
                        candleChart.setmTouchUpClear(true);
                    }
                } else {
                    chartExtraView.updatePopButton(xValue, candleChart.getWidth(), false);
                }
            }

            @Override
            public void onChartHighlightChanged(boolean isNewStarted) {
                // A continued highlight refreshes an open pop chart. A newly started one hides the
                // pop button and the mark view and lets touch-up clear the highlight again.
                if (!isNewStarted) {
                    if (isPopChartShowing()) {
                        showPopChart(lineEntries.get(candleChart.getHighlighted()[0].getXIndex()).datetime);
                    }
                } else {
                    if (null != chartExtraView) {
                        chartExtraView.updatePopButton(0, 0, false);
                        candleChart.setmTouchUpClear(true);
                    }
                    if (null != markView && markView.getVisibility() == View.VISIBLE) {
                        markView.setVisibility(View.GONE);
                    }
                }
            }
        });
        quotesViewPager.setOnScrollYChangeListener(new QuotesViewPager.ScrollYChangeListener() {

            @Override
            public void onScrollStateChanged(QuotesViewPager viewPager, int scrollState) {
                // Any non-zero scroll state counts as scrolling. Pushes that arrive meanwhile are
                // cached, the chart is paused, and the idle state flushes both through
                // requestTimeChartData.
                QuotesTradeActivity.this.mIsScrolling = (scrollState != 0);
                if (null == candleChart) {
                    return;
                }
                if (scrollState == 0) {
                    requestTimeChartData();
                } else {
                    candleChart.setPaused(true);
                }
            }
        });

        mCoordinator.setScrollListener(new QuotesCoordinatorLayout.ScrollListener() {
            @Override
            public void onScrollStateChanged(CoordinatorLayout coordinatorLayout, int scrollState) {
                // Same contract as the pager listener, for the coordinator's own scrolling.
                QuotesTradeActivity.this.mIsScrolling = (scrollState != 0);
                if (null == candleChart) {
                    return;
                }
                if (scrollState == 0) {
                    requestTimeChartData();
                } else {
                    candleChart.setPaused(true);
                }
            }
        });

        candleChart.setOnTouchListener(chartTouchListener);
        //买或卖
        bottomView.setTradeClickListener(new QuoteBottomView.TradeClickListener() {
            @Override
            public void onMoreClick() {
                // Buy path: isBuyClick selects direction 0 in openFutureTrade. isClickBuyOrSell
                // lets a later TradeActionEvent start the flow.
                isBuyClick = true;
                startTradeFlow(false);
                isClickBuyOrSell = true;
            }

            @Override
            public void onEmptyClick() {
                // Sell path: same flow with direction 1.
                isBuyClick = false;
                startTradeFlow(false);
                isClickBuyOrSell = true;
            }
        });

        bottomView.setFunctionClickListener(new QuoteBottomView.FunctionClickListener() {
            @Override
            public void onDrawClick() {
                doQuoteDraw();
            }
        });

        quoteMarqueeView.getCloseIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The marquee anchors to the "规则" tab. If that tab sits below the marquee on
                // screen, the AppBar is first pushed up by a third of its height (for example -200
                // for a 600 px bar) before anchoring.
                int position = tabMsg.indexOfTab("规则");
                View itemView = tabMsg.getTabView(position);
                if (null == itemView) {
                    return;
                }
                int[] location = new int[2];
                itemView.getLocationInWindow(location);
                int itemViewY = location[1];
                quoteMarqueeView.getLocationInWindow(location);
                if (itemViewY > location[1]) {
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior) {
                        if (mAppbarLayout.getHeight() != 0) {
                            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-mAppbarLayout.getHeight() / 3);
                        }
                    }
                }
                quoteMarqueeView.anchorTo(itemView);
            }
        });
    }

    /**
     * Drawing lines is refused for the cycles 101, 105, 102 and 103, which the code labels 分时, 五日,
     * 两日 and 三日, with a toast. Otherwise a quote name and id are required before the full-screen
     * chart opens in draw mode.
     */
    protected void doQuoteDraw() {
        String labelTip = "";
        if (currentType == 101) {
            labelTip = "分时";
        } else if (currentType == 105) {
            labelTip = "五日";
        } else if (currentType == 102) {
            labelTip = "两日";
        } else if (currentType == 103) {
            labelTip = "三日";
        }

        if (!TextUtils.isEmpty(labelTip)) {
            AppUtils.showToast(getApplicationContext(), labelTip + "不支持画线");
            return;
        }

        if (TextUtils.isEmpty(quoteName) || TextUtils.isEmpty(qid)) {
            return;
        }

        jumpFullScreen(true);
    }

    @Override
    protected void checkOption() {
        super.checkOption();
        // Divider visibility depends on the option row just updated by the base class, so it is
        // recomputed after super.
        updateDeferLines();
    }

    private void updateDeferLines() {
        // For type 101 the dashed line is hidden and exactly one of viewCGLine and vDeferLine
        // shows, depending on whether the defer bar is visible.
        if (currentType == 101) {
            view_dash_line.setVisibility(View.GONE);
            if (fl_defer.getVisibility() == View.VISIBLE) {
                viewCGLine.setVisibility(View.GONE);
                vDeferLine.setVisibility(View.VISIBLE);
            } else {
                viewCGLine.setVisibility(View.VISIBLE);
                vDeferLine.setVisibility(View.GONE);
            }
        } else {
            // For other cycles the dashed line replaces vDeferLine only when both the option row
            // and the defer bar are visible.
            if (ll_option.getVisibility() == View.VISIBLE && fl_defer.getVisibility() == View.VISIBLE) {
                vDeferLine.setVisibility(View.GONE);
                view_dash_line.setVisibility(View.VISIBLE);
            } else {
                view_dash_line.setVisibility(View.GONE);
                vDeferLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void kChartError(int errorCode, int type) {
        super.kChartError(errorCode, type);
        // A chart error can change the option row, so the dividers are recomputed here as well.
        updateDeferLines();
    }

    private void requestTimeChartData() {
        if (candleChart != null) {
            // Called when scrolling stops, to un-pause the chart by re-enabling auto refresh and
            // redrawing.
            candleChart.setAutoRefresh(true);
            candleChart.notifyDataSetChanged();
        }

        Logger.debug("scroll::", "scroll idle");

        // 滑动停止后刷新滑动期间缓存的数据
        if (null != handler && null != mCacheQuotesBean && TextUtils.equals(mCacheQuotesBean.getId(), qid)) {
            Logger.debug("scroll-quote::", "get data from cache!" + mCacheQuotesBean.getSell());
            handler.obtainMessage(1722, mCacheQuotesBean).sendToTarget();
            mCacheQuotesBean = null;
        }
        // The same applies to a cached BBR push, replayed as message 982 to uiHandler.
        if (null != uiHandler && null != pendingBbrBean && TextUtils.equals(pendingBbrBean.qid, qid)) {
            Logger.debug("scroll-BBR::", "get data from cache!" + pendingBbrBean.bearNum);
            uiHandler.obtainMessage(982, pendingBbrBean).sendToTarget();
            pendingBbrBean = null;
        }
    }

    //根据label切换周期
    private void getPatternFormat(String key) {
        // Label to chart type. An unchanged type returns early, so re-tapping the current cycle
        // reloads nothing.
        int newType = ChartDimens.getTypeByLabel(key);
        if (currentType == newType) {
            return;
        }
        // The "more" highlight is decided against newType before currentType changes.
        if (!TextUtils.isEmpty(lastSelectedLabel) && ChartDimens.getTypeByLabel(lastSelectedLabel) == newType) {
            setMoreLabelSelected(true);
        } else {
            setMoreLabelSelected(false);
        }
        currentType = newType;
        Logger.debug("labels::", currentType);
        checkOption();
        candleChart.resetYAxis();
        settingData.saveCurrentType(currentType);
        // Paging restarts from 0, swipe-back is re-enabled and data for the new type is requested;
        // the type is saved first so a restart sees the same cycle.
        page = 0;

        setTradeRecordVisible(true);

        getChartData();
    }

    @Override
    public void initViews() {
        super.initViews();
        // iv_custom is looked up by id rather than bound, after super.initViews. The AppBar offset
        // listener added here is removed in onDestroy.
        iv_custom = (ImageView) findViewById(R.id.iv_custom);
        initTabMsgListener();
        mAppbarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != unbinder) {
            unbinder.unbind();
        }
        // Releases the future trade view through the provider that created it.
        getIFutureIProvider().destroyTradeView(futureService);

        if (null != mAppbarLayout) {
            mAppbarLayout.removeOnOffsetChangedListener(this);
        }
        // Clears the feature flags so nothing keyed on them runs after destruction. The
        // forever-observer and the router registration from onCreate are undone here.
        hasDefer = false;
        hasBbr = false;
        hasTradeLayout = false;
        AppTcpHelper.getInstance().getApp().removeObserver(changeObserver);
        RouterRegistry.getInstance().unregister(this);
    }


    // 接收新的intent更新数据
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents arriving less than 500 ms after the last accepted one are ignored. Accepted
        // intents reset paging, the open price and the Y axis, and shouldClearBean makes
        // applyIntent drop the cached bean.
        if (System.currentTimeMillis() - lastNewIntentTime < 500) {
            return;
        }
        lastNewIntentTime = System.currentTimeMillis();
        shouldChangeIndex = false;
        shouldClearBean = true;
        page = 0;
        open = 0.0f;

        if (null != candleChart) {
            candleChart.resetYAxis();
        }

        if (null != intent) {
            resetAppBarOffset();
        }
        // As in onCreate, a "cycle" extra overrides and persists the chart type.
        if (null != intent && intent.hasExtra("cycle")) {
            currentType = ChartDimens.getTypeByCycle(intent.getStringExtra("cycle"));
            settingData.saveCurrentType(currentType);
        }
        // The base class version is called directly, so this class's override, which rewrites bean
        // fields, is skipped here.
        super.changeTabResetValue();

        applyIntent(intent);
        resetSubTitle();
    }

    private void applyIntent(Intent intent) {
        // Reads the list context (ids, names, beans, index, name) from the extras even when the
        // quote id is unchanged.
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            quoteIds = bundle.getStringArray("ids");
            quoteNames = bundle.getStringArray("names");
            beans = bundle.getParcelableArrayList("beans");
            titleIndex = bundle.getInt("index");
            quoteName = intent.getExtras().getString("quote_name");

            AppUtils.getStringExtra(intent, "view", "unKnow");
            String receiveQid = QuoteUtils.formatQid(bundle.getString("id"));
            // The same quote id as the one shown returns early. The chooser dialog and the
            // empty-id message below are then skipped as well.
            if (TextUtils.equals(qid, receiveQid)) {
                return;
            }
            qid = receiveQid;
            Logger.debug("CheckQuote:::", getClass().getSimpleName() + "\t 初始化", "id:\t" + qid, "index:\t" + titleIndex, "quoteName:\t" + quoteName);

            // shouldClearBean (set by onNewIntent and pending intents) discards the passed bean.
            // Otherwise the parcelled bean supplies digits, and isTcp records whether one came
            // with the intent.
            if (shouldClearBean) {
                bean = null;
            } else {
                bean = bundle.getParcelable("quotesBean");
                bean = QuoteUtils.formatBean(bean);
                if (null != bean) {
                    digits = bean.digits;
                    isTcp = true;
                } else {
                    isTcp = false;
                }
            }
            bean = replaceQuotesCach(qid, bean);
        }

        // Both arrays present means the caller wants the user to choose. Otherwise an empty qid
        // sends message 3103 to the base handler.
        if (quoteIds != null && quoteNames != null) {
            showQuoteSelectDialog();
        } else {
            if (TextUtils.isEmpty(qid)) {
                handler.sendEmptyMessage(3103);
            }
        }

    }

    protected void changeTitle(boolean isLeft) {
        // Switching is refused while detail, time-chart or K-chart requests are in flight, so
        // responses cannot land on the wrong quote.
        if (mIsGettingQuoteDetail || mIsGettingTimeChart || mIsGettingKChart) {
            return;
        }
        resetSubTitle();
        mTimeMoreView.setViewVisible(false);
        // 先将AppBar复位，避免切换时滑动错乱
        resetAppBarOffset();
        if (null == bean || null == beans || beans.size() == 0) {
            return;
        }
        // The index is clamped to [0, size-1]. Stepping left from 0 gives -1, which is clamped
        // back to 0, and the same quote is reloaded; the arrows are normally unclickable at the
        // ends via updateTradeListScroll.
        if (isLeft) {
            titleIndex--;
        } else {
            titleIndex++;
        }
        if (titleIndex < 0) {
            titleIndex = 0;
        }
        if (titleIndex == beans.size()) {
            titleIndex = beans.size() - 1;
        }
        if (titleIndex >= beans.size()) {
            return;
        }
        if (null != quotesViewPager) {
            quotesViewPager.clearData();
        }
        changeTitleState();
        // The new bean comes from the cache via replaceQuotesCach. If none is cached, a stub with
        // just qid and name keeps later code free of null beans.
        qid = QuoteUtils.formatQid(beans.get(titleIndex).id);
        bean = replaceQuotesCach(qid, null);
        //缓存中没有数据时，新建一个QuotesBean
        if (null == bean) {
            bean = new QuotesBean();
            bean.qid = qid;
            bean.name = beans.get(titleIndex).name;
        }
        // Resets the chart, base values and bottom bar, rebuilds the pager tabs and defer bar for
        // the new bean, and only then reloads the pager and requests detail.
        quoteTitleMiddleView.setTopTitle(bean);
        candleChart.resetYAxis();
        candleChart.clearChart();
        resetValue();

        refreshCustom();
        changeTabResetValue();
        getLastTimestamp();
        refreshQuoteTabs(bean);//刷新行情的tab
        updateDeferVisibility(bean);//刷新递延的状态展示

        quotesViewPager.reload();
        enterTime = System.currentTimeMillis();

        quoteMarqueeView.setMarquee("", "");

        getQuotesDetail(qid);// 获取行情详情

        curQuoteLayout.setIsExpanded(false);
        // Subscribes to quote pushes for the new id, but only when DeviceCommon.netType is not -1.
        ids = new ArrayList<String>();
        ids.add(qid);

        if (DeviceCommon.netType != -1) {
            ComponentRouter.getInstance().invoke(150994944, this, mQuotesDataBuilder, ids);
        }

        // Per-quote state (indicator remind, ad views, the stats flag and the offset baseline)
        // starts over for the new quote.
        isIndicatorRemindEnable = false;

        view_ad.setVisibility(View.GONE);
        ad_stub.setVisibility(View.GONE);

        statsReported = false;

        lastOffset = 0;
    }

    /**
     * Switches to the quote in tempBean without using the arrows. A null bean or the same id is
     * ignored. titleIndex is left alone, the arrows are disabled, and tempBean itself is used when
     * no cached or stub bean can be made.
     */
    public void resetQuoteByQid(QuotesBean tempBean) {
        if (tempBean == null) {
            return;
        }
        if (TextUtils.equals(qid, tempBean.id)) {
            return;
        }
        if (null != quotesViewPager) {
            quotesViewPager.clearData();
        }
        // 更新qid
        qid = tempBean.id;
        bean = replaceQuotesCach(qid, null);
        // A stub needs a valid titleIndex into beans for the name; otherwise the caller's bean is
        // used below.
        if (null == bean && beans != null && titleIndex < beans.size()) {
            bean = new QuotesBean();
            bean.qid = qid;
            bean.name = beans.get(titleIndex).name;
        }

        if (null == bean) {
            bean = tempBean;
        }
        quoteTitleMiddleView.setTopTitle(bean);
        candleChart.resetYAxis();
        candleChart.clearChart();

        resetValue();

        refreshCustom();
        changeTabResetValue();
        getLastTimestamp();
        refreshQuoteTabs(bean);//刷新行情的tab
        updateDeferVisibility(bean);//刷新递延的状态展示
        disableTitleArrows();

        quotesViewPager.reload();
        enterTime = System.currentTimeMillis();

        getQuotesDetail(qid);// 获取行情详情

        curQuoteLayout.setIsExpanded(false);
        ids = new ArrayList<String>();
        ids.add(qid);
        if (DeviceCommon.netType != -1) {
            ComponentRouter.getInstance().invoke(150994944, this, mQuotesDataBuilder, ids);
        }

        isIndicatorRemindEnable = false;

        view_ad.setVisibility(View.GONE);
        ad_stub.setVisibility(View.GONE);

        statsReported = false;

        lastOffset = 0;
    }


    @Override
    protected void onDetailCallBackRequest() {
        super.onDetailCallBackRequest();
    }

    @Override
    protected void changeTabResetValue() {
        // Requires bean to be non-null, because its fields are overwritten. updatetime -1 and
        // mTradePosition -1 mark that no quote time or trade tab position is known yet.
        super.changeTabResetValue();
        page = 0;
        open = 0.0f;
        bean.updatetime = -1;
        mTradePosition = -1;
        // 更新qid
        bean.id = qid;
        // A cached quote for qid repaints the header at once. Without one, prices are zeroed and
        // every feature flag is cleared, so no stale defer, BBR or trade layout survives the
        // switch.
        QuotesBean tempBean = getQuotesCach(qid);
        if (null != tempBean) {
            applyQuoteBean(tempBean);
        } else {
            bean.setSell("0");
            bean.setBuy("0");
            bean.hasDefer = 0;
            bean.hasBBR = 0;
            bean.hasAnalysis = 0;
            bean.hasTradeLayout = 0;
            bean.showType = 0;
            hasTradeLayout = false;
        }
        // Resets the tick-by-tick volume tracking, so the first new record is not compared with
        // the previous quote's.
        isFenbiGeted = false;
        lastVolum = 0.00;
        preVolum = -1;
        preFBTime = 0;
        isChangeTitle = true;
    }

    protected void changeTitleState() {
        updateTradeListScroll();
    }

    private void updateTradeListScroll() {
        if (beans != null && beans.size() > 0) {
            if (iv_left == null || iv_right == null) {
                return;
            }
            // Arrows grey out and stop responding at the list ends. With three beans, index 0
            // disables left, and index 2 disables right.
            if (titleIndex == 0) {
                iv_left.setClickable(false);
                iv_left.setTextColor(b_2.b().a(R.color.sk_main_text_60alph));
            } else {
                iv_left.setClickable(true);
                iv_left.setTextColor(b_2.b().a(R.color.sk_main_text));
            }

            if (titleIndex == beans.size() - 1) {
                iv_right.setClickable(false);
                iv_right.setTextColor(b_2.b().a(R.color.sk_main_text_60alph));
            } else {
                iv_right.setClickable(true);
                iv_right.setTextColor(b_2.b().a(R.color.sk_main_text));
            }
        }
    }

    private void postBottomRefresh(final QuotesBean quotesBean) {
        // Posted to the base handler, so the bottom bar refresh runs after the current message has
        // finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getLastTimestamp();
            }
        });
    }

    private void getLastTimestamp() {
        // Needs the bottom view, a bean and a detail module. The marquee text uses the module's
        // typeId and specialDesc.
        if (null != bottomView && null != bean && null != mGetQuotesDetailModule) {
            bottomView.bindQuote(bean, isMainContinuous());
            if (null != quoteMarqueeView) {
                quoteMarqueeView.setMarquee(String.valueOf(mGetQuotesDetailModule.typeId), mGetQuotesDetailModule.specialDesc);
            }
        }
    }

    private void showQuoteSelectDialog() {

        new AlertDialog.Builder(this).setTitle("请选择要显示的行情")
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Cancelling the chooser finishes the screen, since there is no quote to show.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        QuotesTradeActivity.this.finish();
                    }
                }).setItems(quoteNames, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The chosen id is normalised. A stub bean is created if none exists, and detail
                // and chart data are requested with the current chart type.
                qid = QuoteUtils.formatQid(quoteIds[which]);

                if (!TextUtils.isEmpty(qid)) {
                    //没有行情数据时，新建一个QuotesBean
                    if (null == bean) {
                        bean = new QuotesBean();
                        bean.qid = qid;
                        bean.name = quoteNames[which];
                    }
                    getQuotesDetail(qid);
                    quotesPresenter.requestChartData(bean.getQuoteType(), currentType, qid);
                } else {
                    handler.sendEmptyMessage(3103);
                }

                dialog.dismiss();

            }

        }).show();

    }

    @Override
    protected void onPause() {
        // Unsubscribes the BBR channel before the base pause, then stops the forecast and header
        // refresh timers that onResume restarted.
        if (null != bbrSubscriber) {
            ComponentRouter.getInstance().invoke(150994947, this, bbrSubscriber, SubscribeTypes.Tcp.Channel.BBR);
        }
        super.onPause();

        forecastPriceView.stopRefresh();

        curQuoteLayout.stopRefresh();
    }

    @Override
    protected void onResume() {
        GloableData.isLandscape = false;
        isClicked = false;

        // A pending quote switch is applied like onNewIntent but without its debounce or cycle
        // handling, and the debounce time is stamped so a matching onNewIntent right after is
        // dropped.
        if (null != pendingIntent) {
            lastNewIntentTime = System.currentTimeMillis();
            shouldChangeIndex = false;
            shouldClearBean = true;
            page = 0;
            open = 0.0f;

            if (null != candleChart) {
                candleChart.resetYAxis();
            }
            applyIntent(pendingIntent);
            pendingIntent = null;
        }
        // When no reload is needed, the chart is only redrawn and the flag is re-armed, so the
        // next resume reloads settings again.
        if (!needsReload) {
            needsReload = true;
            if (null != candleChart) {
                candleChart.notifyDataSetChanged();
                candleChart.postRefresh();
            }
            super.onResume();
            return;
        }
        // Reload path: cycle and indicators are re-read from storage, because the settings screens
        // started from here may have changed them.
        currentType = settingData.getCurrentType();
        Logger.debug("labels::", currentType);
        curDeputyIndicatorType = settingData.getDeputyIndicator();
        curMainIndicatorType = settingData.getMainIndicator();

        mainIndicatorContents = getIndicatorNameArray(IndicatorCacheStore.getInstance(getApplicationContext()).getMainIndicators());
        deputyIndicatorContents = getIndicatorNameArray(IndicatorCacheStore.getInstance(getApplicationContext()).getDeputyIndicators());

        updateIndicatorIndex();
        setCharIndex();
        candleChart.reloadIndicators();
        if (null != bean) {
            isUpdateQuoteFromTcp = false;
            refreshDetail(bean);
        }
        ids = new ArrayList<>();
        ids.add(qid);
        // With a network: when the quote has BBR, quote and "bbr_" ids are subscribed together
        // through bbrSubscriber; otherwise only the quote id goes through mQuotesDataBuilder.
        // Without a network, message 983 fetches defer and BBR over HTTP.
        if (DeviceCommon.netType != -1) {
            if (hasBbr && bbrSubscriber != null) {
                ids.add("bbr_" + qid);
                ComponentRouter.getInstance().invoke(150994946, this, bbrSubscriber, ids, SubscribeTypes.Tcp.Channel.BBR);
            } else {
                if (null != mQuotesDataBuilder) {
                    ComponentRouter.getInstance().invoke(150994944, this, mQuotesDataBuilder, ids);
                }
            }
        } else {
            // 无网络时通过接口获取递延与BBR数据
            if (null != uiHandler) {
                uiHandler.obtainMessage(983).sendToTarget();
            }
        }

        super.onResume();

        curQuoteLayout.startRefresh();

        // A navigation intent queued elsewhere is started once this screen is in front, and
        // takeIntent consumes it.
        Intent intent = NavigationHolder.getInstance().takeIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void resetEmptyOption() {
        super.resetEmptyOption();
        if (null != leftOption) {
            leftOption.clearSelection();
        }
    }

    @Override
    public void setLeftOptionSelect(int i) {
        if (null != leftOption) {
            leftOption.selectTab(i);
        }
    }

    @Override
    protected void onSwipeBackStateChange(int state) {
        // 0: 空闲, 1: 拖动中
        switch (state) {
            case 0:
                onSwipeIdle();
                break;
            case 1:
                onSwipeDragging();
                break;
            default:
                break;
        }
    }

    private void onSwipeIdle() {
        Logger.debug("QuotesTradeActivity::", "onSwipeIDLE");
        mIsScrolling = false;
        requestTimeChartData();

    }

    private void onSwipeDragging() {
        Logger.debug("QuotesTradeActivity::", "onSwipeDragging");
        mIsScrolling = true;
        if (null != candleChart) {
            candleChart.setPaused(true);
        }
    }

    private void startTradeFlow(boolean isLogin) {

        // The TradeOpenEvent is posted before the bean check, so it goes out even when no quote is
        // loaded.
        EventBus.getDefault().post(new TradeOpenEvent());
        if (null == bean) {
            return;
        }
        jumpToZDFuture();

    }

    @Override
    public float getCalendarWidth() {
        return DeviceCommon.screenWidth * 0.43f;
    }

    @Override
    protected void refreshTradePrice(QuotesBean quotesBean) {
        Logger.info("TestFTO", "----- refreshTradePrice ----" + quotesBean.minPrice);
        switch (quotesBean.gearDisplay) {
            case "1":
                // 只显示一档
                if (null == quotesBean || null == quotesBean.zdboa) {
                    return;
                }
                // Single level: zdboa is rebuilt from the entry described "卖1", relabelled 卖出,
                // followed by the one described "买1", relabelled 买入. Each is copied with clone, so
                // the source pair lists keep their labels.
                quotesBean.zdboa.clear();
                String sellDesc = "卖1";
                if (null != quotesBean.sellPair && !quotesBean.sellPair.isEmpty()) {
                    for (int i = 0; i < quotesBean.sellPair.size(); i++) {
                        if (sellDesc.equals(quotesBean.sellPair.get(i).desc)) {
                            TradeTransactionModel.CurFloatPrice price = new TradeTransactionModel.CurFloatPrice();
                            price.clone(quotesBean.sellPair.get(i));
                            price.desc = "卖出";
                            quotesBean.zdboa.add(price);
                            break;
                        }
                    }
                }
                String buyDesc = "买1";
                if (null != quotesBean && null != quotesBean.buyPair && !quotesBean.buyPair.isEmpty()) {
                    for (int i = 0; i < quotesBean.buyPair.size(); i++) {
                        if (buyDesc.equals(quotesBean.buyPair.get(i).desc)) {
                            TradeTransactionModel.CurFloatPrice price = new TradeTransactionModel.CurFloatPrice();
                            price.clone(quotesBean.buyPair.get(i));
                            price.desc = "买入";
                            quotesBean.zdboa.add(price);
                            break;
                        }
                    }
                }
                zdTradePriceLayout.setData(quotesBean.zdboa, !isUpdateQuoteFromTcp);
                zdTradePriceLayout.setLastClose(quotesBean.getDoubleSettlementPrice());
                break;
            case "5":
                // 显示五档
            case "10":
                // 显示十档
                if (quotesBean.boa != null) {
                    // Five or ten levels: boa becomes all sell levels followed by all buy levels.
                    // For example, 5 sell and 5 buy levels give 10 rows in that order.
                    quotesBean.boa.clear();

                    if (null != quotesBean.sellPair && !quotesBean.sellPair.isEmpty()) {
                        quotesBean.boa.addAll(quotesBean.sellPair);
                    }
                    if (null != quotesBean.buyPair && !quotesBean.buyPair.isEmpty()) {
                        quotesBean.boa.addAll(quotesBean.buyPair);
                    }
                    trWDLayout.setData(quotesBean.boa, !isUpdateQuoteFromTcp);
                    trWDLayout.setLastClose(quotesBean.getDoubleLastCloseOrSettlementPrice());
                }
                checkZDType(quotesBean);
                break;
        }
    }

    public void jumpToZDFuture() {
        // Only quotes on a future exchange open trading. When checkLogin returns false,
        // onActivityResult retries with futureRequestCode.
        if (null != bean && BeanListUtils.isFutureExchange(bean.exchangeCode)) {
            if (getIFutureIProvider().checkLogin(this, futureRequestCode)) {
                openFutureTrade();
            }
        }
    }

    public IFutureIProvider getIFutureIProvider() {
        // The provider is looked up through ARouter on every call rather than cached.
        return ARouter.getInstance().navigation(IFutureIProvider.class);
    }

    private void initFutureService() {
        futureService = getIFutureIProvider().createTradeView(this);
    }

    private void openFutureTrade() {
        // An uninitialised provider is only initialised, and the trade view is not opened on that
        // tap. A native-trade provider shows the view held in futureService; otherwise a
        // TradeService is fetched and shown with unit -1 and then given tradingUnit.
        if (!getIFutureIProvider().isInitialized(getApplicationContext())) {
            getIFutureIProvider().initialize(this);
        } else if (getIFutureIProvider().isNativeTrade(getApplicationContext())) {
            if (null != futureService) {
                getIFutureIProvider().showTrade(futureService, bean, isBuyClick ? 0 : 1, bbrRatioText, tradingUnit);
            }
        } else {
            tradeService = (TradeService) getIFutureIProvider().getTradeService(this, tradeService);
            tradeService.showTrade(bean, isBuyClick ? 0 : 1, bbrRatioText, -1);
            tradeService.setTradingUnit(tradingUnit);
        }
    }


    // 禁用标题左右切换
    private void disableTitleArrows() {
        iv_left.setClickable(false);
        iv_right.setClickable(false);
        iv_left.setTextColor(b_2.b().a(R.color.sk_main_text_60alph));
        iv_right.setTextColor(b_2.b().a(R.color.sk_main_text_60alph));
    }

    public void agShowLoading() {
        // The loading dialog is created once and reused by later calls.
        if (null == loadingDialog) {
            loadingDialog = DialogBuilder.with(this).createLoading();
        }
        loadingDialog.show();
    }

    public void agDismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void agPoPShow() {
        // While the trade popup is open, both arrows are disabled so the quote cannot change under
        // it; dismissal recomputes them from titleIndex.
        disableTitleArrows();
    }

    public void agPopDismiss() {
        updateTradeListScroll();
    }

    @Override
    public void onClick(View v) {
        // Handles clicks on views that were given this activity as listener, after the base class
        // has handled its own.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_k_draw) {
            doQuoteDraw();
        } else if (id == R.id.iv_fullscreen) {
            //切换到横屏K线
            if (!TextUtils.isEmpty(quoteName) && !TextUtils.isEmpty(qid)) {
                jumpFullScreen(false);
            }
        } else if (id == R.id.public_tb_tv_icon1_left) {
            finish();
        } else if (id == R.id.iv_setting) {
            // Returning from indicator settings should re-read indicator choices. hasPay is sent
            // only when a bean exists and is true for showType 3 or 4.
            shouldChangeIndex = true;
            Intent intent = new Intent(this, SettingIndicatorActivity.class);
            intent.putExtra("orientation", 1);
            if (null != bean) {
                intent.putExtra("hasPay", bean.showType == 4 || bean.showType == 3);
            }
            startActivity(intent);
        } else if (id == R.id.layout_head) {
            if (curQuoteLayout.getHeaderView() != null) {
                // Tapping the header toggles its expanded state, provided a header view exists.
                curQuoteLayout.setIsExpanded(!curQuoteLayout.getHeaderView().getExpanded());
            }
        } else if (id == R.id.iv_search) {
            AppIProvider mine = ARouter.getInstance().navigation(AppIProvider.class);
            if (mine != null) {
                mine.openSearch(this);
            }
        }

    }

    public void jumpFullScreen(boolean isFromDraw) {
        // Hands the landscape chart everything needed to rebuild the same state: quote, cycle,
        // deputy indicator, list position and trade tab. The indicator selection index is then
        // reset to -1.
        Intent intent = new Intent(this, QuotesKChartActivity.class);
        intent.putExtra("id", qid);
        intent.putExtra("quote_name", quoteName);
        intent.putExtra("time", currentType);
        intent.putExtra("type", curDeputyIndicatorType);
        intent.putExtra("quotesBean", bean);
        intent.putExtra("index", titleIndex);
        intent.putExtra("beans", beans);
        intent.putExtra("tradePosition", mTradePosition);
        intent.putExtra("isFromDraw", isFromDraw);
        Logger.debug("CheckQuote:::", getClass().getSimpleName() + "\t 跳转横屏", "id:\t" + qid, "index:\t" + titleIndex, "quoteName:\t" + quoteName);
        startActivity(intent);
        if (null != quotesIndicatorsUtils) {
            quotesIndicatorsUtils.selectedIndex = -1;
        }
        MobclickAgent.onEvent(getApplicationContext(), "click_detial_qp");
    }

    private void applyQuoteBean(QuotesBean bean) {
        // Repaints header, title and forecast price from a bean. The arrows appear only when the
        // list has more than one quote.
        quoteName = bean.getName();

        QuoteData quoteData = new QuoteData();
        quoteData.setQuote(bean);
        curQuoteLayout.setQuoteData(quoteData, isUpdateQuoteFromTcp);
        quoteTitleMiddleView.setTopTitle(bean);
        if (beans != null && beans.size() > 1) {
            iv_left.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            changeTitleState();
        } else {
            iv_left.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
        }
        quoteTitleMiddleView.setQuoteBean(bean);
        if (forecastPriceView != null && forecastPriceView.getVisibility() == View.VISIBLE) {
            forecastPriceView.setNowPrice(bean.getDoubleNowPrice());
        }
    }

    private void refreshQuoteTabs(QuotesBean bean) {
        // Pager titles depend on the bean, so the tab row is refilled from the adapter after
        // notifyDataChanged.
        quotePagerAdapter.setQuote(bean);
        quotesViewPager.notifyDataChanged();
        tabMsg.setContents(quotePagerAdapter.getTitles());
        // Without a live "changes" push yet, the cached payload is used, so the red dot also
        // appears on first entry.
        if (null == changedQids && AppTcpHelper.getInstance().getCacheBean().containsKey("changes")) {
            Object object = AppTcpHelper.getInstance().getCacheBean().get("changes");
            if (object instanceof AppChangesTcpBean) {
                changedQids = ((AppChangesTcpBean) object).qid;
            }
        }
        if (null != changedQids && changedQids.contains(bean.id)) {
            tabMsgIndex = quotePagerAdapter.getTitles().indexOf(quotePagerAdapter.getMessageTitle());
            if (tabMsgIndex > 0) {
                tabMsg.showRedDot(true, tabMsgIndex);
            }
        }
    }

    private void updateDeferVisibility(QuotesBean bean) {
        // hasDefer == 1 shows the defer bar; the dividers are then recomputed to match.
        if (bean.hasDefer == 1) {
            fl_defer.setVisibility(View.VISIBLE);
            hasDefer = true;
        } else {
            hasDefer = false;
            fl_defer.setVisibility(View.GONE);
        }
        updateDeferLines();

    }

    @Override
    public void checkBlindPhone(String message, String registerPhone) {

        String title = getResources().getString(R.string.tr_bind_phone_title);
        String positiveButtons = getResources().getString(R.string.tr_bind_phone_btnno);

        // The confirm button leads to the login screen when LoginRouter provides an activity
        // class; the dialog is kept in alertDialog so the listener can dismiss it.
        alertDialog = DialogBuilder.with(this).createConfirm(title, registerPhone, message, positiveButtons, new DialogBuilder.DialogConfirmListener() {
            @Override
            public void onConfirm(View view, AlertDialog dialog) {
                alertDialog.dismiss();
                Class cls = LoginRouter.getLoginActivity();
                if (null != cls) {
                    Intent intent = new Intent(QuotesTradeActivity.this, cls);
                    startActivity(intent);
                }
            }

        }, null);
    }

    public void onEvent(DeviceEvent deviceEvent) {
        // When the network comes back while the app is in front, a full refresh runs 500 ms later
        // through RefreshTask, which holds the activity weakly.
        if (GloableData.isForeground && deviceEvent.netType != -1) {
            handler.postDelayed(new RefreshTask(this), 500);
        }
    }

    @Override
    public void tradeStateChange(int state, boolean stareChange) {
        super.tradeStateChange(state, stareChange);
        if (quoteTitleMiddleView == null) {
            return;
        }
        quoteTitleMiddleView.setTradeState(state);
        // The forecast view shows only for trade states 2 and 3 and only when the detail carried
        // forecast data. In state 3 its current price is shown as 0.
        if (state != 2 && state != 3 || !hasForecast) {
            forecastPriceView.setVisibility(View.GONE);
        } else {
            forecastPriceView.setVisibility(View.VISIBLE);
            if (state == 3) {
                forecastPriceView.setNowPrice(0.0);
            } else if (bean != null) {
                forecastPriceView.setNowPrice(bean.getDoubleNowPrice());
            }
        }
    }

    @Override
    public void detailSuccess(GetQuotesDetailModule content) {
        super.detailSuccess(content);
        // The pager receives the detail config after the base class has processed it.
        if (quotesViewPager != null) {
            quotesViewPager.setQuoteConfig(content);
        }
    }

    public void onEvent(TradeLoginEvent event) {
        if (bean == null) {
            DensityUtil.showToast(getApplicationContext(), "读取数据错误");
            return;
        }
        // Code 0 counts as a successful trade login. If the component router has no exchange model
        // yet, one is requested with the quote's type name and exchange code before the flow
        // starts.
        if (event != null && event.code == 0) {
            if ((TradeLoginExchangeModel) ComponentRouter.getInstance().query(134217731, getApplicationContext()) == null) {
                ComponentRouter.getInstance().invoke(134217732, getApplicationContext(),
                        bean.typeName, bean.exchangeCode);
            }

            startTradeFlow(true);
        }
    }

    public void onEvent(final TradeActionEvent event) {
        if (BeanListUtils.isInvalid(bean)) {
            return;
        }
        // Only after a buy or sell click. hasAutoBuyTriggered then stays set, so later action
        // events do not reopen the flow.
        if (event != null && isClickBuyOrSell) {
            if (!hasAutoBuyTriggered) {
                startTradeFlow(true);
            }
            hasAutoBuyTriggered = true;
        }
    }

    private boolean hasAutoBuyTriggered = false;

    public void onEvent(QuoteSwitchEvent quoteSwitchEvent) {
        if (null != quoteSwitchEvent) {
            // The switch is deferred to the next onResume. The header is reset now so stale data
            // is not shown meanwhile.
            pendingIntent = quoteSwitchEvent.intent;
        }
        resetSubTitle();

    }

    /**
     * 拆分为tab中的周期与“更多”中的周期
     */
    private void splitTabLabels() {
        // 前6个放在tab里面
        if (strings == null) {
            return;
        }
        // The first six labels become tabs and the rest overflow into "more". For example, nine
        // labels give tabs 0–5 and more labels 6–8, while six or fewer give no "more" list.
        if (strings.length <= 6) {
            tabLabels = strings;
            moreLabels = null;

        } else {
            tabLabels = Arrays.copyOf(strings, 6);
            moreLabels = Arrays.copyOfRange(strings, 6, strings.length);
        }
        Logger.debug("labels::", "tabLabels:" + Arrays.toString(tabLabels));
        Logger.debug("labels::", "moreLabels:" + Arrays.toString(moreLabels));
    }

    private boolean containsLabel(String[] target, String lastSelectedLabel) {
        // A null or empty array contains nothing. Matching uses TextUtils.equals, so two nulls
        // also count as a match.
        if (target == null || target.length <= 0) {
            return false;
        }
        for (String label : target) {
            if (TextUtils.equals(label, lastSelectedLabel)) {
                return true;
            }
        }
        return false;
    }

    public void onEvent(LabelsEvent labelsEvent) {
        if (null != labelsEvent && null != labelsEvent.labels) {
            strings = labelsEvent.labels;
            splitTabLabels();
            // 上次在“更多”中选中的周期已不存在时，改为“更多”中的第一个
            if (!TextUtils.isEmpty(lastSelectedLabel) && null != moreLabels && moreLabels.length > 0) {
                if (!containsLabel(moreLabels, lastSelectedLabel)) {
                    lastSelectedLabel = moreLabels[0];
                    mTvMoreLabel.setText(lastSelectedLabel);
                    settingData.saveMoreLabel(moreLabels[0]);
                }
            }
            setTabContents(scrollButton);
            boolean isTabChecked = false;
            if (tabLabels != null) {
                for (int i = 0; i < tabLabels.length; i++) {
                    if (currentType == ChartDimens.getTypeByLabel(tabLabels[i])) {
                        scrollButton.selectTab(i);
                        isTabChecked = true;
                        break;
                    }
                }
            }
            // A match in the overflow list also counts as still available; no tab is selected for
            // it here.
            if (null != moreLabels) {
                for (int i = 0; i < moreLabels.length; i++) {
                    if (currentType == ChartDimens.getTypeByLabel(moreLabels[i])) {
                        isTabChecked = true;
                        break;
                    }
                }
            }
            // When the current cycle is gone, tab 0 is selected and type 101 is stored.
            // currentType itself is left as is until a reloading onResume reads the stored type.
            if (!isTabChecked) {
                //当前周期已不存在，切换为第一个周期并保存配置
                scrollButton.selectTab(0);
                settingData.saveCurrentType(101);
                Logger.info("alan++++++++++currentType c ", currentType);
                needsReload = true;
            }
        }
    }

    @Override
    protected void showError() {
        super.showError();
        if (quotesViewPager != null) {
            quotesViewPager.showError();
        }
    }

    @Override
    protected void QuotesDetailSuccess(QuotesBean bean) {
        // Adopts the new bean, repaints the header and order book, and pushes the quote into
        // whichever trade view is currently open.
        this.bean = bean;
        applyQuoteBean(bean);
        refreshTradePrice(this.bean);
        if (getIFutureIProvider().isShowing(futureService)) {
            getIFutureIProvider().updateQuote(futureService, bean, true);
        }
        if (null != tradeService && tradeService.isShowing()) {
            tradeService.updateQuote(bean);
        }
    }

    @Override
    protected void quotesDetailHttpSuccess(QuotesBean bean) {
        super.quotesDetailHttpSuccess(bean);
        // Responses for a quote other than the current qid are ignored, so a late reply after a
        // switch cannot overwrite the screen.
        if (null == bean || !TextUtils.equals(bean.getId(), qid)) {
            return;
        }
        refreshQuoteTabs(bean);//刷新行情的tab
        // The pager gets the quote and tags only once per qid; lastPagerQid records which quote it
        // was last given.
        if (null != quotesViewPager && !TextUtils.equals(lastPagerQid, qid)) {
            quotesViewPager.setQuote(bean);
        }
        if (null != quotesViewPager && !TextUtils.equals(lastPagerQid, qid)) {
            quotesViewPager.setTags(mTags, bean);
            lastPagerQid = qid;
        }

        updateDeferVisibility(bean);//刷新递延的状态展示

        postBottomRefresh(bean);

        ArrayList<String> ids = new ArrayList<>();
        ids.add(qid);
        // BBR quotes subscribe quote and "bbr_" ids together. Quotes with defer data but no BBR
        // fetch it once via message 983 instead.
        if (bean.hasBBR == 1) {
            ids.add("bbr_" + qid);
            if (bbrSubscriber != null) {
                ComponentRouter.getInstance().invoke(150994946, this, bbrSubscriber, ids, SubscribeTypes.Tcp.Channel.BBR);
            }
        } else if (bean.hasDefer == 1) {
            if (null != uiHandler) {
                uiHandler.obtainMessage(983).sendToTarget();
            }
        }
        if (bean.hasBBR == 1) {
            hasBbr = true;
        } else {
            hasBbr = false;
        }

        //分笔订阅
        subscribeFraction(ids);


    }

    /**
     * Empty here. handleDetailSuccess and handleDetailError call it with whether any standard
     * remind exists.
     */
    protected void handleRemindMore(boolean isStandardRemind) {
    }

    @Override
    protected void onPostResume() {
        // Restores the remembered "more" label after resume, then splits the current label array
        // into tabs and overflow.
        super.onPostResume();
        String lastLabel = settingData.getMoreLabel();
        lastSelectedLabel = lastLabel;
        mTvMoreLabel.setText(lastLabel);
        splitTabLabels();
    }


    private void initMoreLabelPopup() {
        moreLabelPopup = new MoreLabelPopup(this);
        // A choice from the popup switches cycle, deselects the fixed tabs, and becomes the
        // remembered, highlighted "more" label.
        moreLabelPopup.setOnLabelSelectListener(new MoreLabelPopup.OnLabelSelectListener() {
            @Override
            public void onLabelSelected(String label) {
                getPatternFormat(label);
                scrollButton.clearSelection();
                lastSelectedLabel = label;
                settingData.saveMoreLabel(lastSelectedLabel);
                mTvMoreLabel.setText(label);
                setMoreLabelSelected(true);
                settingData.saveMoreLabel(label);
            }
        });
        // Quotes flagged by ChartDimens.isNoDefer start with the defer bar hidden.
        if (ChartDimens.isNoDefer(qid, getApplicationContext())) {
            fl_defer.setVisibility(View.GONE);
        }

        ll_defer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        tv_failed_defer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the failure text retries the defer and BBR request through message 983.
                if (null != uiHandler) {
                    uiHandler.obtainMessage(983).sendToTarget();
                }
            }
        });

        trWDLayout.setPriceClickListener(new TradePriceTenLayout.PriceClickListener() {
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice curFloatPrice) {
            }
        });

        zdTradePriceLayout.setPriceClickListener(new ZDTradePriceLayout.PriceClickListener() {
            @Override
            public void onPriceClick(TradeTransactionModel.CurFloatPrice curFloatPrice) {
            }
        });
    }

    private void setMoreLabelSelected(boolean selected) {
        // Selected: bold yellow label, yellow background text and a visible indicator. Unselected:
        // normal weight, secondary colours and the indicator hidden.
        if (selected) {
            mTvMoreLabel.setTypeface(null, Typeface.BOLD);
            mTvMoreLabel.setTextColor(b_2.b().a(R.color.sk_main_yellow));
            mIvMoreBg.setTextColor(b_2.b().a(R.color.sk_main_yellow));
            mIvIndicator.setVisibility(View.VISIBLE);
        } else {
            mTvMoreLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mTvMoreLabel.setTextColor(b_2.b().a(R.color.sk_secondary_text_color));
            mIvMoreBg.setTextColor(b_2.b().a(R.color.sk_light_text_color));
            mIvIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Time of the previous title-bar tap, used for double-tap detection.
     */
    private long lastTitleClickTime = 0;

    private void resetAppBarOffset() {
        if (null == mAppbarLayout) {
            return;
        }
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appbarLayoutbehavior = (AppBarLayout.Behavior) behavior;
            // Only a non-zero offset is reset. The pager scrolls to top in either case.
            int offset = appbarLayoutbehavior.getTopAndBottomOffset();
            if (offset != 0) {
                appbarLayoutbehavior.setTopAndBottomOffset(0);
            }
        }
        if (null != quotesViewPager) {
            quotesViewPager.scrollToTop();
        }
    }

    private void scrollAppBarOnStart() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {

            AppBarLayout.Behavior typedBehavior = (AppBarLayout.Behavior) behavior;
            // Before the first layout the height is 0, so collapsing is retried 300 ms later using
            // the height measured by then.
            if (mAppbarLayout.getHeight() == 0) {
                mAppbarLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != typedBehavior) {
                            typedBehavior.setTopAndBottomOffset(-mAppbarLayout.getHeight());
                        }
                    }
                }, 300);
            } else {
                typedBehavior.setTopAndBottomOffset(-mAppbarLayout.getHeight());
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (null == vLine) {
            return;
        }

        // Marks statsReported the first time the bar moves up (negative offset) while the first
        // message tab is selected and the offset differs from lastOffset, provided the bean has a
        // name and a qid.
        if (offset < 0 && !statsReported) {
            if (null != tabMsg && tabMsg.getSelectedTabPosition() == 0 && lastOffset != offset) {
                if (bean != null) {
                    if (TextUtils.isEmpty(bean.name) || TextUtils.isEmpty(qid)) {
                        Logger.warn("Morgan:----------名称或者qid为null,暂不上报统计.");
                    } else {
                        statsReported = true;
                    }
                } else {
                    Logger.warn("Morgan:----------bean为null,暂不上报统计.");
                }
            } else {
                lastOffset = offset;
            }

        } else {
            lastOffset = offset;
        }

        // The divider and the scrolled title style appear once the bar has moved more than 20 dp.
        // At a density of 3, that means more than 60 px.
        int dp20 = DensityUtil.dp2px(this, 20.0f);
        if (Math.abs(offset) > dp20) {
            vLine.setVisibility(View.VISIBLE);
            quoteTitleMiddleView.setScrolled(true);
        } else {
            vLine.setVisibility(View.GONE);
            quoteTitleMiddleView.setScrolled(false);
        }


    }

    @Override
    protected void handleDetailSuccess(GetQuotesDetailModule mGetQuotesDetailModule) {

        // Ads are requested only when the detail says the quote has one.
        checkCanShowAD(mGetQuotesDetailModule.isHaveAdvertise == 1);

        if (hasStandRemind(mGetQuotesDetailModule.quoteIndexList)) {
            isIndicatorRemindEnable = true;
            handleRemindMore(true);
        } else {
            isIndicatorRemindEnable = false;
            handleRemindMore(false);
        }
        // Forecast data is kept only when isForecastQuote is 1 and the detail is present;
        // tradeStateChange uses hasForecast to decide visibility.
        if (mGetQuotesDetailModule.isForecastQuote == 1 && null != mGetQuotesDetailModule.forecastQuoteDetail) {
            hasForecast = true;
            forecastPriceView.setData(mGetQuotesDetailModule.forecastQuoteDetail);
        } else {
            hasForecast = false;
        }
        // The header receives the detail with trade and unit-conversion flags decoded from 1/0,
        // plus the quote id and digits.
        curQuoteLayout.setDetail(mGetQuotesDetailModule, mGetQuotesDetailModule.isTrade == 1, mGetQuotesDetailModule.isUnitConversion == 1, qid, digits);
    }

    @Override
    protected void handleDetailError() {
        // 请求失败时关闭指标提醒
        isIndicatorRemindEnable = false;
        handleRemindMore(false);
    }


    @Override
    public void showADView(List<QuoteADModel> quoteADInfos, String s) {
    }

    @Override
    protected void getKChartData(int type, boolean loadMore) {
        super.getKChartData(type, loadMore);
        // A fresh (not load-more) K-chart request closes the pop chart and hides its button,
        // because their positions refer to the old data.
        if (!loadMore) {
            dismissPopChart();
            chartExtraView.updatePopButton(0, 0, false);
        }
    }

    @Override
    public void showLoading(int type, boolean loadMore) {
        super.showLoading(type, loadMore);
        // Any loading state closes the pop chart for the same reason.
        dismissPopChart();
        chartExtraView.updatePopButton(0, 0, false);
    }

    private void showPopChart(String datetime) {
        // Keeps the chart highlight after touch-up while the pop chart is shown. The dismiss
        // listener is set on each call, and clicking the pop chart redraws it for the current
        // highlight.
        candleChart.setmTouchUpClear(false);
        flPopChart.setVisibility(View.VISIBLE);
        if (null == popChartController) {
            popChartController = new PopChartController(this, candleChart);
        }
        popChartController.setOnPopChartDismissListener(new PopChartController.OnPopChartDismissListener() {
            @Override
            public void onPopChartClick() {
                showPopChart(lineEntries.get(candleChart.getHighlighted()[0].getXIndex()).datetime);
            }
        });
        popChartController.show(R.id.fl_pop_chart, bean, datetime);
    }

    private void dismissPopChart() {
        if (popChartController != null) {
            popChartController.dismiss();
        }
    }

    private boolean isPopChartShowing() {
        if (popChartController == null) {
            return false;
        } else {
            return popChartController.isShowing();
        }
    }

    private boolean hasStandRemind(List<GetQuotesDetailModule.QuoteIndexList> mQuoteIndexList) {
        // True as soon as one entry has isStandRemind == 1. Null or empty lists give false.
        if (mQuoteIndexList != null && mQuoteIndexList.size() > 0) {
            for (int i = 0; i < mQuoteIndexList.size(); i++) {
                if (mQuoteIndexList.get(i).isStandRemind == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onEvent(RouterEvent routerEvent) {
        if (null != layout_titleBar) {
            TextView backView = (TextView) layout_titleBar.findViewById(R.id.public_tb_tv_icon1_left);
            if (null != backView) {
                // Reapplies title bar, back button and status bar colours after a router event,
                // using the current colour resources.
                backView.setTextColor(b_2.b().a(R.color.sk_main_text));
                layout_titleBar.setBackgroundColor(b_2.b().a(R.color.sk_card_color));
            }
        }
        setStatusBarColor(b_2.b().a(R.color.sk_card_color));
    }


    private void initBbrSubscriber() {
        // autoRefreshTime is in seconds and the subscriber wants milliseconds. For example, 3
        // becomes 3000.
        bbrSubscriber = TcpQuotesSubscriber.create(getApplicationContext(), BBRBean.class);
        bbrSubscriber.setRefreshInterval(autoRefreshTime * 1000);
        BbrCallback mbbrCallback = new BbrCallback(this);
        bbrSubscriber.setListener(mbbrCallback);
    }

    /**
     * Full refresh after the network returns. It refetches detail, defer and BBR, resubscribes the
     * quote, adds the "bbr_" subscription when the quote has BBR, and renews tick subscriptions
     * with the same ids.
     */
    static class RefreshTask implements Runnable {
        WeakReference<QuotesTradeActivity> activityRef;

        RefreshTask(QuotesTradeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            QuotesTradeActivity activity = activityRef.get();
            // The activity is held weakly. If it has been collected or is finishing, the task does
            // nothing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.getQuotesDetail(activity.qid);
            if (null != activity.uiHandler) {
                activity.uiHandler.obtainMessage(983).sendToTarget();
            }
            // 网络恢复后重新订阅行情
            ArrayList<String> ids = new ArrayList<String>();
            ids.add(activity.qid);

            if (null != activity.mQuotesDataBuilder) {
                ComponentRouter.getInstance().invoke(150994944, activity, activity.mQuotesDataBuilder, ids);
            }
            if (activity.hasBbr && activity.bbrSubscriber != null) {
                ids.add("bbr_" + activity.qid);
                ComponentRouter.getInstance().invoke(150994946, activity, activity.bbrSubscriber, ids, SubscribeTypes.Tcp.Channel.BBR);
            }

            activity.subscribeFraction(ids);
        }
    }

    /**
     * Runs on the main thread and reaches the activity only through a weak reference. A finishing
     * or collected activity drops every message.
     */
    static class BbrRefreshHandler extends Handler {
        WeakReference<QuotesTradeActivity> activityRef;

        BbrRefreshHandler(QuotesTradeActivity activity) {
            activityRef = new WeakReference<QuotesTradeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QuotesTradeActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {

                    case DELAY:
                        if (GloableData.isForeground) {
                            AppUtils.handleDelay(activity);
                        }
                        break;
                    case 982: // tcp推送的BBR
                        Logger.debug("scroll-BBR::", "refresh BBR bean");
                        if (activity.hasBbr) {
                            BBRBean bbrBean = (BBRBean) msg.obj;
                            if (null == bbrBean) {
                                return;
                            }
                            // Bull share of bull plus bear. Bull 30 and bear 70 give 0.3, while
                            // both at 0 give 0.5 to avoid dividing by zero.
                            float percentage = NumberParseUtil.parseFloat(bbrBean.bullNum) + NumberParseUtil.parseFloat(bbrBean.bearNum) != 0 ?
                                    NumberParseUtil.parseFloat(bbrBean.bullNum) / (NumberParseUtil.parseFloat(bbrBean.bullNum) + NumberParseUtil.parseFloat(bbrBean.bearNum)) : 0.5f;
                            setBbrRatio(percentage);
                        }
                        break;
                    case 983: // 请求递延与BBR数据
                        if (activity.quotesPresenter != null) {
                            activity.quotesPresenter.getDeferAndVol(activity.qid);
                        }
                        break;
                    case 984: // 递延数据
                        if (null != activity.tv_data_defer && activity.hasDefer) {
                            PFTradeDeferModel model = ((PFTradeDeferModel) msg.obj);
                            activity.tvDiYanTime.setText(TimeFormatUtils.format(model.date));
                            // Missing direction or settlement price is shown as "--".
                            if (TextUtils.isEmpty(model.direction)) {
                                model.direction = "--";
                            }
                            if (TextUtils.isEmpty(model.dealPrice)) {
                                model.dealPrice = "--";
                            }
                            activity.tv_data_defer.setText(model.direction + ";");
                            activity.tv_settlement_price.setText("结算价:" + (model.dealPrice));
                            // Only one of viewCGLine and vDeferLine is shown at a time.
                            if (activity.viewCGLine.getVisibility() == View.VISIBLE) {
                                activity.vDeferLine.setVisibility(View.GONE);
                            } else {
                                activity.vDeferLine.setVisibility(View.VISIBLE);
                            }

                        }
                        break;
                    case 987: // 接口返回的BBR
                        Logger.debug("scroll-BBR::", "http refresh BBR bean");
                        if (activity.hasBbr) {
                            BBRBean bbrBean = (BBRBean) msg.obj;
                            if (null == bbrBean) {
                                return;
                            }
                            float percentage = NumberParseUtil.parseFloat(bbrBean.bullNum) + NumberParseUtil.parseFloat(bbrBean.bearNum) != 0 ?
                                    NumberParseUtil.parseFloat(bbrBean.bullNum) / (NumberParseUtil.parseFloat(bbrBean.bullNum) + NumberParseUtil.parseFloat(bbrBean.bearNum)) : 0.5f;
                            setBbrRatio(percentage);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        private void setBbrRatio(float bbrRatio) {
            QuotesTradeActivity activity = activityRef.get();
            if (null == activity || activity.isFinishing()) {
                return;
            }
            // Stores the ratio as text for later trade openings, then pushes it into whichever
            // trade view is currently showing.
            activity.bbrRatioText = "" + bbrRatio;
            if (activity.getIFutureIProvider().isShowing(activity.futureService)) {
                activity.getIFutureIProvider().updateBbrRatio(activity.futureService, bbrRatio);
            }
            if (null != activity.tradeService && activity.tradeService.isShowing()) {
                activity.tradeService.updateBbrRatio(bbrRatio);
            }
        }
    }

    /**
     * Receives TCP BBR pushes. Pushes for the current qid go to uiHandler as message 982, or are
     * parked in pendingBbrBean while mIsScrolling is set. A refresh callback triggers the HTTP
     * fetch through 983.
     */
    public static class BbrCallback implements TcpQuotesListener<BBRBean> {

        final QuotesTradeActivity activity;
        WeakReference<QuotesTradeActivity> activityRef;

        BbrCallback(QuotesTradeActivity activity) {
            activityRef = new WeakReference<QuotesTradeActivity>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void onQuotesUpdated(ArrayList<String> updateIds, BBRBean bbrBean) {
            if (null == activity || activity.isFinishing()) {
                return;
            }
            if (null != bbrBean && TextUtils.equals(bbrBean.qid, activity.qid)) {
                // Only the newest push is kept while scrolling, because each one overwrites
                // pendingBbrBean.
                if (activity.mIsScrolling) {
                    Logger.debug("scroll-BBR::", "need to cache!" + bbrBean.bearNum);
                    activity.pendingBbrBean = bbrBean;
                } else {
                    Logger.debug("scroll-BBR::", "not cache, refresh UI now!");
                    activity.uiHandler.obtainMessage(982, bbrBean).sendToTarget();
                }
            }
        }

        @Override
        public void onQuotesRefresh(ArrayList<String> updateIds) {
            if (null == activity || activity.isFinishing()) {
                return;
            }
            if (null != activity.uiHandler) {
                activity.uiHandler.obtainMessage(983).sendToTarget();
            }
        }
    }

    @Override
    public void onDeferAndVolSuccess(PFTradeDeferAndVolModuleInfo pFTradeDeferAndVolModuleInfo) {
        // HTTP results go through the same handler as TCP pushes: defer data as 984 and BBR data
        // as 987. Either part may be absent.
        if (pFTradeDeferAndVolModuleInfo.data.extention != null) {
            uiHandler.obtainMessage(984, pFTradeDeferAndVolModuleInfo.data.extention).sendToTarget();
        }
        if (pFTradeDeferAndVolModuleInfo.data.bbrData != null) {
            uiHandler.obtainMessage(987, pFTradeDeferAndVolModuleInfo.data.bbrData).sendToTarget();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login started with futureRequestCode reopens trading,
        // and only if the activity is still alive.
        if (resultCode == RESULT_OK) {
            if (requestCode == futureRequestCode) {
                if (!isFinishing() && !isDestroyed()) {
                    openFutureTrade();
                }
            }
        }
    }

    public void onEvent(RefreshEvent mEvent) {
        if (null == quotesViewPager) {
            return;
        }
        // Restarts paging and refetches detail when a quote id is known.
        if (!TextUtils.isEmpty(qid)) {
            page = 0;
            getQuotesDetail(qid);
        }

    }

    @Override
    protected void addTcpRecordModule(TradeRecordModule tradeRecordModule, QuotesBean quotesBean) {
        super.addTcpRecordModule(tradeRecordModule, quotesBean);
        // Forwards each pushed trade record to the pager after the base class has handled it.
        if (null != quotesViewPager) {
            quotesViewPager.addTradeRecord(tradeRecordModule, quotesBean);
        }

    }

    public void initTabMsgListener() {
        tabMsg.bindViewPager(this.quotesViewPager);
        tabMsg.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // Tab selection drives the pager directly. Opening the message tab hides its dot
                // and removes this quote id from the cached "changes" list, so the dot does not
                // return from the cache.
                quotesViewPager.setCurrentItem(position);
                quotesViewPager.setmCurrentFragment(position);
                //选中消息tab后清除提示
                if (tabMsgIndex > 0 && tabMsgIndex == position) {
                    tabMsg.showRedDot(false, tabMsgIndex);
                    AppTcpHelper.getInstance().removeCacheQid("changes", bean.id);
                }
            }
        });
    }

    public void initAppbar() {
        // Posted so the behaviour exists once the AppBar is laid out. The drag callback then lets
        // the bar be dragged directly at all times.
        mAppbarLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mAppbarLayout == null) {
                    return;
                }
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppbarLayout.getLayoutParams();

                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });
    }

    public void onEvent(PositionEvent mPositionEven) {
        // Remembers which trade tab is open so jumpFullScreen can pass it on.
        mTradePosition = mPositionEven.position;
    }

    private void resetSubTitle() {
        Logger.warn("casey", "resetSubTitle");
        // Clears header, trade state, title and forecast, so nothing from the previous quote shows
        // while the new one loads.
        curQuoteLayout.reset();
        tradeStateManager.reset();
        quoteTitleMiddleView.reset();
        forecastPriceView.setVisibility(View.GONE);
        hasForecast = false;

    }

    /**
     * 有广告时请求广告数据
     *
     * @param hasAD
     */
    protected void checkCanShowAD(boolean hasAD) {
        // Ads are requested for the current qid only when the detail reported one.
        if (hasAD) {
            quotesPresenter.getAdvertise(qid);
        }
    }

}
