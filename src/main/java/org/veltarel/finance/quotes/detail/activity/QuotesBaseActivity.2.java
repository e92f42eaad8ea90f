/*
 * Base screen for a quote detail page: it wires the candlestick chart, its overlay views, the
 * indicator panel and three bottom panels (trade ticks, price-level records and the order book)
 * into one screen, and starts TCP subscribers for quote data and price-level data. initViews looks
 * up every view, creates both subscribers, two list adapters and the indicator and chart helpers,
 * and only then calls bindListeners, which reads those helpers. The list touch and scroll
 * listeners decide whether the QuotesCoordinatorLayout should take over a drag. Four
 * TradeStatusChecker classes compare a tick time against the last K-line time and report a numeric
 * TradeStatus.
 */
package org.veltarel.finance.quotes.detail.activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;
import com.alnobex.corechart.data.CandleChartData;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.KLineData;
import java.util.ArrayList;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.TradePriceBean;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.detail.widget.ChartMarkView;
import org.veltarel.finance.quotes.detail.widget.LineButton;
import org.veltarel.finance.quotes.detail.widget.QuoteChartExtraView;
import org.veltarel.finance.quotes.detail.widget.QuotesCoordinatorLayout;
import org.veltarel.finance.quotes.detail.widget.QuotoIndicatorView;
import org.veltarel.finance.quotes.detail.widget.TimeMoreDetailView;
import org.veltarel.finance.quotes.detail.widget.ZDTradePriceLayout;
import org.veltarel.finance.quotes.indicator.module.ResultData;
import org.veltarel.finance.widget.TradePriceTenLayout;

public abstract class QuotesBaseActivity extends
        AbstractActivity implements org.veltarel.finance.quotes.detail.callback.QuotesDetailCallback,
        org.veltarel.tradeservice.state.TradeServiceCallbacks.TradeServiceCallback {
    /**
     * 最近一次点击的买卖盘
     */
    public static int LINEBTN_INDEX = -1;

    /**
     * Read in seconds: initViews and initFractionPriceTcp multiply it by 1000 for
     * setRefreshInterval, so 5 gives 5000. It must be set before initViews runs, or both
     * subscribers get an interval of 0.
     */
    protected int autoRefreshTime;

    org.veltarel.finance.quotes.detail.presenter.QuotesDetailPresenter detailPresenter;
    ArrayList<CandleEntry> candleEntries;
    ArrayList<KLineData> kLineDataList;
    ArrayList<CandleBean> candleBeans;
    Matrix matrix;
    protected QuotesBean bean;

    protected NetworkFailureLayout mChartError;

    protected LoadingLayout mChartLoading;

    CandleStickChart candleChart;

    protected com.veltarel.tcpservice.quotes.TcpQuotesSubscriber<QuotesBean> mQuotesDataBuilder;

    protected com.veltarel.tcpservice.quotes
            .TcpQuotesSubscriber<org.veltarel.finance.quotes.detail.module.TradePriceModel> mFractionPriceBuilder;

    protected boolean isCH;
    /**
     * 是否双边
     */
    protected boolean isBilateral;


    protected View flChart;
    // 技术指标Linearlayout
    protected LinearLayout ll_option;
    // 技术指标数据指标view
    QuotoIndicatorView indicatorView;
    ConstraintLayout chartLayout;

    // 分时详细指标view
    protected TimeMoreDetailView mTimeMoreView;

    // 设置按钮view
    View anchorView;

    protected QuoteChartExtraView chartExtraView;

    protected ListView lvFB;
    protected ListView lvFJ;
    public QuotesCoordinatorLayout mCoordinator;
    protected RelativeLayout rlFBRecord;
    protected RelativeLayout rlFJRecord;
    protected LinearLayout rl_real_trade_record;
    protected LineButton lineButton;

    /**
     * Both record lists are given to their adapters when initViews builds them, and the adapters
     * show these rows.
     */
    protected ArrayList<TradeRecordModule> mTradeRecords = new ArrayList<>();
    protected ArrayList<TradePriceBean> mPriceRecords = new ArrayList<>();
    /**
     * Goes false on any touch of lvFB other than UP or CANCEL; while false, switching to the 明细
     * tab no longer jumps to the newest tick.
     */
    private boolean isAutoScrollEnabled = true;
    /**
     * Index of the bottom tab last picked on lineButton, or -1 before any pick.
     */
    protected int mTradePosition = -1;
    /**
     * Y of the last ACTION_DOWN on lvFB; each ACTION_MOVE compares against it to tell a downward
     * drag from an upward one.
     */
    private float lvFBTouchDownY;

    // 买卖盘口
    protected TradePriceTenLayout trWDLayout;

    protected org.veltarel.finance.quotes.detail.module.TradePriceAdapter tradePriceAdater;
    protected org.veltarel.finance.quotes.detail.module.TradeRecordAdapter tradeRecordAdapter;

    protected LinearLayout zdLlTradeRecord;
    protected org.veltarel.finance.quotes.detail.widget.ZDTradePriceLayout zdTradePriceLayout;


    // 技术指标选项工具类
    protected org.veltarel.finance.quotes.indicator.IndicatorUtils quotesIndicatorsUtils;
    // 技术指标相关工具类（发起请求）
    org.veltarel.finance.quotes.indicator.IndicatorManager indicatorManager;
    org.veltarel.finance.quotes.detail.chart.ChartUpdater chartController;
    protected org.veltarel.tradeservice.state.TradeServiceCallbacks tradeStateManager;
    // 标记点View
    protected ChartMarkView markView;
    StarViews starView;
    PointView pointView;

    /**
     * Used when ticks are compared by date key and then time key. Before the config has loaded,
     * the decision goes to getTradeStatus(currentTime). With no last K-line (-1) the result is
     * status 0. A later date gives 2. On the same date, a larger time key gives 2, an equal one
     * gives 1 and a smaller one gives 0. An earlier date also gives 0.
     */
    private class DateTimeStatusChecker implements TradeStatusChecker {
        @Override
        public TradeStatus check(long time, long currentTime) {
            if (!QuotesBaseActivity.this.isGetConfigSucess) {
                return QuotesBaseActivity.this.getTradeStatus(currentTime);
            }
            long lastTime = QuotesBaseActivity.this.getLastKLineTime();
            if (lastTime == -1L) {
                return TradeStatus.of(0);
            }
            if (QuotesBaseActivity.this.getDateKey(time) > QuotesBaseActivity.this.getDateKey(lastTime)) {
                return TradeStatus.of(2);
            }
            if (QuotesBaseActivity.this.getDateKey(time) == QuotesBaseActivity.this.getDateKey(lastTime)) {
                if (QuotesBaseActivity.this.getTimeKey(time) > QuotesBaseActivity.this.getTimeKey(lastTime)) {
                    return TradeStatus.of(2);
                }
                if (QuotesBaseActivity.this.getTimeKey(time) == QuotesBaseActivity.this.getTimeKey(lastTime)) {
                    return TradeStatus.of(1);
                }
                return TradeStatus.of(0);
            }
            return TradeStatus.of(0);
        }
    }

    /**
     * Same steps as DateTimeStatusChecker up to the date check. On an equal date key it compares
     * the strings from longToStr_k(..., true) instead of time keys: any difference gives 2 and a
     * match gives 1, so an earlier time on the same date also yields 2 here.
     */
    private class DateTextStatusChecker implements TradeStatusChecker {
        @Override
        public TradeStatus check(long time, long currentTime) {
            if (!QuotesBaseActivity.this.isGetConfigSucess) {
                return QuotesBaseActivity.this.getTradeStatus(currentTime);
            }
            long lastTime = QuotesBaseActivity.this.getLastKLineTime();
            if (lastTime == -1L) {
                return TradeStatus.of(0);
            }
            if (QuotesBaseActivity.this.getDateKey(time) > QuotesBaseActivity.this.getDateKey(lastTime)) {
                return TradeStatus.of(2);
            }
            if (QuotesBaseActivity.this.getDateKey(time) == QuotesBaseActivity.this.getDateKey(lastTime)) {
                if (!QuotesBaseActivity.this.longToStr_k(time, true).equals(QuotesBaseActivity.this.longToStr_k(lastTime, true))) {
                    return TradeStatus.of(2);
                }
                return TradeStatus.of(1);
            }
            return TradeStatus.of(0);
        }
    }

    /**
     * Compares raw millisecond values rather than date and time keys: any time after the last
     * K-line gives 2, and an equal or earlier time gives 1.
     */
    private class TimestampStatusChecker implements TradeStatusChecker {
        @Override
        public TradeStatus check(long time, long currentTime) {
            if (QuotesBaseActivity.this.isGetConfigSucess) {
                long lastTime = QuotesBaseActivity.this.getLastKLineTime();
                if (lastTime != -1L) {
                    if (time > lastTime) {
                        return TradeStatus.of(2);
                    }
                    return TradeStatus.of(1);
                }
                return TradeStatus.of(0);
            }
            return QuotesBaseActivity.this.getTradeStatus(currentTime);
        }
    }

    /**
     * Passes the tick time, not currentTime, to getTradeStatus, and only does so once
     * kLineDataList holds more than emptyRight + 2 entries and a last K-line time exists. For
     * example, with emptyRight 3 it needs at least 6 entries; otherwise the status is 0.
     */
    private class KLineStatusChecker implements TradeStatusChecker {
        @Override
        public TradeStatus check(long time, long currentTime) {
            if (QuotesBaseActivity.this.kLineDataList != null
                    && QuotesBaseActivity.this.kLineDataList.size() > QuotesBaseActivity.this.emptyRight + 2
                    && QuotesBaseActivity.this.getLastKLineTime() != -1L) {
                return QuotesBaseActivity.this.getTradeStatus(time);
            }
            return TradeStatus.of(0);
        }
    }

    /**
     * Order matters here: both subscribers, both adapters, quotesIndicatorsUtils,
     * indicatorManager, chartController and tradeStateManager must exist before bindListeners runs
     * at the end, because it attaches listeners to them.
     */
    protected void initViews() {
        candleChart = findViewById(R.id.stockChartView);
        mTimeMoreView = findViewById(R.id.time_more_detail);
        // Shown inside the chart, so the bitmap is decoded once per screen and handed to the chart
        // before any drawing.
        candleChart.settingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setting_golden_section);


        // pointView and starView are linked both ways: each view gets the chart, and the chart
        // keeps a reference back to each view.
        pointView = findViewById(R.id.pointview);
        candleChart.pointView = pointView;
        pointView.setmChart(candleChart);
        starView = findViewById(R.id.star_view);
        starView.setmChart(candleChart);
        candleChart.starView = starView;
        mChartError = findViewById(R.id.faillayout);
        mChartLoading = findViewById(R.id.llyt_loading);

        anchorView = findViewById(R.id.iv_setting);


        trWDLayout = findViewById(R.id.tradePriceLayout);
        zdTradePriceLayout = (ZDTradePriceLayout) findViewById(R.id.zdTradePriceLayout);

        trWDLayout.initView();
        zdTradePriceLayout.initView();

        chartLayout = (ConstraintLayout) findViewById(R.id.ll_chart);
        ll_option = (LinearLayout) findViewById(R.id.ll_option);
        indicatorView = findViewById(R.id.quoto_indicator);


        flChart = findViewById(R.id.fl_chart);

        chartExtraView = (QuoteChartExtraView) findViewById(R.id.chart_extra_view);
        // 设置图表
        chartExtraView.setChart(candleChart);

        setTimeMoreListener();

        // 初始化行情Tcp订阅
        mQuotesDataBuilder = com.veltarel.tcpservice.quotes.TcpQuotesSubscriber.create(getApplicationContext(), QuotesBean.class);
        // The interval is fixed when the subscriber is created; a later change to autoRefreshTime
        // does not reach this subscriber.
        mQuotesDataBuilder.setRefreshInterval(autoRefreshTime * 1000);

        QuotesListener quotesListener = new QuotesListener(this);
        mQuotesDataBuilder.setListener(quotesListener);

        initFractionPriceTcp();
        lvFB = findViewById(R.id.rv_trade_record);
        lvFJ = findViewById(R.id.rv_price_record);

        mCoordinator = (QuotesCoordinatorLayout) findViewById(R.id.coordinator_layout);

        rlFBRecord = (RelativeLayout) findViewById(R.id.rl_trade_record);
        rlFJRecord = (RelativeLayout) findViewById(R.id.rl_price_record);

        markView = (ChartMarkView) findViewById(R.id.chart_mark);
        markView.setmChart(candleChart);

        rl_real_trade_record = (LinearLayout) findViewById(R.id.rl_real_trade_record);
        lineButton = findViewById(R.id.lb_real_trade_record);
        zdLlTradeRecord = (LinearLayout) findViewById(R.id.ll_zd_trade_record);

        // Each tab shows exactly one of the three panels and hides the other two; a tab whose text
        // matches none of the three labels only updates mTradePosition and LINEBTN_INDEX.
        lineButton.setOnCheckedChangeListener(new LineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(int index, TextView item) {
                mTradePosition = index;
                LINEBTN_INDEX = index;
                String str = item.getText().toString();
                // Tabs are matched by their visible text, so these labels have to match the
                // strings LineButton displays; the order-book tab is matched against
                // lineButton.getGearText() instead of a fixed label.
                if (TextUtils.equals(str, "明细")) {

                    trWDLayout.setVisibility(View.GONE);
                    rlFBRecord.setVisibility(View.VISIBLE);
                    rlFJRecord.setVisibility(View.GONE);
                    if (isAutoScrollEnabled) {
                        scrollToBottom();
                    }

                } else if (TextUtils.equals(str, lineButton.getGearText())) {

                    trWDLayout.setVisibility(View.VISIBLE);
                    rlFBRecord.setVisibility(View.GONE);
                    rlFJRecord.setVisibility(View.GONE);
                } else if (TextUtils.equals(str, "分价")) {

                    trWDLayout.setVisibility(View.GONE);
                    rlFBRecord.setVisibility(View.GONE);
                    rlFJRecord.setVisibility(View.VISIBLE);
                }
            }
        });

        // Trade rows use two view types: 0 for a real tick (kind 0) and 1 for a null row or any
        // other kind, which gets the empty-row layout.
        tradeRecordAdapter = new org.veltarel.finance.quotes.detail.module.TradeRecordAdapter(this, mTradeRecords, new org.ellalix.widget.adapter.multi.MultiItemTypeSupport<TradeRecordModule>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int viewType, TradeRecordModule bean) {
                if (bean == null || bean.kind != 0) {
                    return R.layout.item_trade_record_empty;
                } else {
                    // A showType of 4 or 5 on the current quote forces the no-CH layout before
                    // isCH is checked. Otherwise isCH together with isBilateral picks the layout
                    // with volume, isCH alone picks the plain trade layout, and anything else
                    // falls back to no-CH.
                    if (QuotesBaseActivity.this.bean != null
                            && (QuotesBaseActivity.this.bean.showType == 4
                            || QuotesBaseActivity.this.bean.showType == 5)) {
                        return R.layout.item_trade_record_noch;
                    }
                    if (isCH && isBilateral) {
                        return R.layout.item_trade_withvolum_record;
                    } else if (isCH) {
                        return R.layout.item_trade_record;
                    } else {
                        return R.layout.item_trade_record_noch;
                    }
                }
            }

            @Override
            public int getItemViewType(int viewType, TradeRecordModule bean) {
                return bean == null || bean.kind != 0 ? 1 : 0;
            }

        });
        lvFB.setAdapter(tradeRecordAdapter);


        tradePriceAdater = new org.veltarel.finance.quotes.detail.module.TradePriceAdapter(this, mPriceRecords, new org.ellalix.widget.adapter.multi.MultiItemTypeSupport<TradePriceBean>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int viewType, TradePriceBean bean) {
                // Unlike the trade adapter, rows here are not checked for null, so every entry in
                // mPriceRecords must be non-null.
                if (bean.kind == 0) {
                    return R.layout.item_price_record;
                } else {
                    return R.layout.item_price_record_empty;
                }
            }

            @Override
            public int getItemViewType(int viewType, TradePriceBean bean) {
                return bean.kind == 0 ? 0 : 1;
            }

        });
        lvFJ.setAdapter(tradePriceAdater);

        // 初始化指标选项工具类
        quotesIndicatorsUtils = new org.veltarel.finance.quotes.indicator.IndicatorUtils(this, chartExtraView.getRvIndicator());

        // 初始化指标网络层请求类
        indicatorManager = new org.veltarel.finance.quotes.indicator.IndicatorManager(this, candleChart);

        chartController = new org.veltarel.finance.quotes.detail.chart.ChartUpdater(candleChart, this);

        // 初始化交易状态管理
        tradeStateManager = new org.veltarel.tradeservice.state.TradeServiceCallbacks(this, this);

        bindListeners();
    }

    /**
     * 分价初始化
     */
    protected void initFractionPriceTcp() {

        // Builds the subscriber for price-level data and routes it to TradePriceListener for the
        // FRACTIONAL_PRICE data type only; subscribeFraction skips subscribing while this field is
        // null.
        mFractionPriceBuilder = com.veltarel.tcpservice.quotes.TcpQuotesSubscriber.create(this, org.veltarel.finance.quotes.detail.module.TradePriceModel.class);
        mFractionPriceBuilder.setRefreshInterval(autoRefreshTime * 1000);
        TradePriceListener priceListener = new TradePriceListener(this);
        mFractionPriceBuilder.setTypedListener(priceListener, org.veltarel.finance.tcp.TcpConfig.Quotes.DataType.FRACTIONAL_PRICE);
    }

    private void bindListeners() {

        lvFB.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (mCoordinator == null) {
                    return;
                }
                // When the last row is visible, the child index of the last row is total - first -
                // 1. For example, with 20 items, first visible 15 and 5 visible, that is child 4.
                // A bottom equal to the list height means the list has reached its end.
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    View item = lvFB.getChildAt(totalItemCount - firstVisibleItem - 1);
                    if (item != null && item.getBottom() == view.getHeight()) {
                        isTrading = true;

                    } else {
                        isTrading = false;
                    }
                } else {
                    isTrading = false;
                }

            }
        });
        lvFJ.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (mCoordinator == null) {
                    return;
                }
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    View item = lvFJ.getChildAt(totalItemCount - firstVisibleItem - 1);
                    if (item != null && item.getBottom() == view.getHeight()) {

                        isPriceShown = true;
                    } else {
                        isPriceShown = false;
                    }
                } else {
                    isPriceShown = false;
                }

            }
        });
        // Returns false, so the list still scrolls normally. It only tells the coordinator whether
        // to take the drag: on the way down when the list is at its top, and on the way up when
        // isPriceShown says the list is at its end. offsetX holds the down Y and offsetY the
        // current Y.
        lvFJ.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCoordinator == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mCoordinator.setIsIntercept(false);
                        offsetX = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        offsetY = event.getY();
                        if (offsetY - offsetX > 0) {//向下滑动
                            if (lvFJ.getChildCount() > 0
                                    && lvFJ.getFirstVisiblePosition() == 0
                                    && lvFJ.getChildAt(0).getTop() >= lvFJ.getPaddingTop()) {
                                mCoordinator.setIsIntercept(true);

                            } else {
                                mCoordinator.setIsIntercept(false);
                            }
                        } else if (offsetX - offsetY > 0) {//向上滑动
                            if (isPriceShown) {
                                mCoordinator.setIsIntercept(true);
                            } else {
                                mCoordinator.setIsIntercept(false);
                            }
                        } else {
                            mCoordinator.setIsIntercept(false);
                        }
                        break;
                }

                return false;
            }
        });
        // Applies the same end-of-list test as above in a single expression. Each time scrolling
        // goes idle it also calls updateTradeListScroll.
        lvFB.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mCoordinator == null) {
                    return;
                }
                View item = lvFB.getChildAt(totalItemCount - firstVisibleItem - 1);
                isTrading = visibleItemCount + firstVisibleItem == totalItemCount
                        && item != null && item.getBottom() == view.getHeight();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    updateTradeListScroll();
                }
            }
        });

        lvFB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This runs before the null check on mCoordinator, so the auto-scroll flag is
                // updated even without a coordinator. Lifting or cancelling the touch hands off to
                // updateTradeListScroll; any other action turns auto-scroll off.
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    updateTradeListScroll();
                } else {
                    isAutoScrollEnabled = false;
                }
                if (mCoordinator == null) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mCoordinator.setIsIntercept(false);
                        lvFBTouchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        scaleY = event.getY();
                        if (scaleY - lvFBTouchDownY > 0) {//向下滑动
                            if (lvFB.getChildCount() > 0
                                    && lvFB.getFirstVisiblePosition() == 0
                                    && lvFB.getChildAt(0).getTop() >= lvFB.getPaddingTop()) {
                                mCoordinator.setIsIntercept(true);
                            } else {
                                mCoordinator.setIsIntercept(false);
                            }
                        } else if (lvFBTouchDownY - scaleY > 0) {//向上滑动
                            if (isTrading) {
                                mCoordinator.setIsIntercept(true);
                            } else {
                                mCoordinator.setIsIntercept(false);
                            }
                        } else {
                            mCoordinator.setIsIntercept(false);
                        }
                        break;
                }

                return false;
            }
        });

        indicatorManager.setResultListener(new org.veltarel.finance.quotes.indicator.IndicatorManager.ResultListener() {
            @Override
            public void onResult(ResultData result) {

                if (handler != null) {
                    // 指标计算结果消息
                    handler.obtainMessage(7000, result).sendToTarget();
                }
            }
        });

        quotesIndicatorsUtils.setOptionListener(new org.veltarel.finance.quotes.indicator.IndicatorUtils.OptionListener() {
            @Override
            public void onOptionChanged(boolean hasLogin, int index) {
                // A logged-in user only triggers checkWithOutNick. Otherwise the index is saved in
                // AccountManager, the empty option is reset, and only indices 0 to 4 change the
                // chart.
                if (hasLogin) {
                    checkWithOutNick();
                } else {
                    org.veltarel.finance.common.AccountManager.getInstance(getApplicationContext()).setOptionIndex(index);
                    resetEmptyOption();

                    switch (index) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            clearExtraData();
                            mainIndicatorType = 99;
                            int type;
                            // Maps the index to the first data set's indicatorType: 0 gives 99, 1
                            // gives 98, 2 gives 97, 3 gives 96 and 4 gives 0. The main indicator
                            // type is set to 99 in every case, and OnLeftIndexChange is then
                            // called with it.
                            switch (index) {
                                case 0:
                                    type = 99;
                                    break;
                                case 1:
                                    type = 98;
                                    break;
                                case 2:
                                    type = 97;
                                    break;
                                case 3:
                                    type = 96;
                                    break;
                                default:
                                    type = 0;
                                    break;
                            }
                            // Skipped while the chart has no candle data or no first data set; the
                            // main indicator change below still happens.
                            if (candleChart.getCandleData() != null && candleChart.getCandleData().getFirstDataSet() != null) {
                                ((CandleChartData) candleChart.getCandleData().getFirstDataSet()).indicatorType = type;
                            }
                            OnLeftIndexChange(mainIndicatorType, false);
                            break;
                    }

                }

            }

            @Override
            public void onOptionReset() {
                // The index is computed first; changeLeftOption(-1) then resets the helper and the
                // types to -1, and the saved index is selected again.
                int index = getIndicatorIndex(mainIndicatorContents, -1);
                changeLeftOption(-1);
                setLeftOptionSelect(index);
            }

            @Override
            public void onOptionCleared() {
                // Stores -1 as the option index, the same value changeLeftOption writes to
                // settingData.
                org.veltarel.finance.common.AccountManager.getInstance(getApplicationContext()).setOptionIndex(-1);
            }


        });
    }

    /**
     * Only used for CH quotes. It adds "fp_" + qid to the caller's list unless that entry is
     * already there, so repeated calls add no duplicates. The list is changed even when
     * mFractionPriceBuilder is null and nothing is subscribed.
     */
    protected void subscribeFraction(ArrayList<String> needSubQidForFraction) {
        if (isCH) {
            if (!needSubQidForFraction.contains("fp_" + qid)) {
                needSubQidForFraction.add("fp_" + qid);
            }
            if (mFractionPriceBuilder != null) {
                // 订阅分价行情
                org.ellalix.router.ComponentRouter.getInstance()
                        .invoke(150994946, this, mFractionPriceBuilder,
                                needSubQidForFraction,
                                org.veltarel.finance.tcp.TcpConfig.Quotes.DataType.FRACTIONAL_PRICE);
            }
        }
    }

    /**
     * Resets the indicator option helper and sets both curMainIndicatorType and mainIndicatorType
     * to type before notifying OnLeftIndexChange. The same type is then written to settingData
     * with the option index cleared to -1; onOptionReset calls this with -1.
     */
    public void changeLeftOption(int type) {
        quotesIndicatorsUtils.reset();
        curMainIndicatorType = type;
        mainIndicatorType = type;
        OnLeftIndexChange(type);

        settingData.setMainIndicatorType(curMainIndicatorType);
        settingData.setOptionIndex(-1);
    }
}
