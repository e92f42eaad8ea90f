package org.veltarel.finance.quotes.detail.activity;

import android.app.AlertDialog;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;
import com.alnobex.corechart.data.CandleChartData;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.KLineData;
import com.alnobex.corechart.data.TimeMainEntry;
import com.alnobex.corechart.listener.LoadMoreListener;
import com.alnobex.corechart.listener.TimeMoreDetailListener;
import com.alnobex.corechart.utils.ViewPortHandler;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ellalix.utils.DateUtil;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.ToastUtil;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.AccountManager;
import org.veltarel.finance.common.data.DataManager;
import org.veltarel.finance.common.data.GoldenSectionHelper;
import org.veltarel.finance.custom.OptionalQuotesNotifier;
import org.veltarel.finance.helper.DensityUtil;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.callback.QuotesDetailCallback;
import org.veltarel.finance.quotes.detail.chart.ChartUpdater;
import org.veltarel.finance.quotes.detail.chart.DrawLineDataManager;
import org.veltarel.finance.quotes.detail.customlable.CustomLableFragment;
import org.veltarel.finance.quotes.detail.module.CalendarEventModel;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.TradePriceAdapter;
import org.veltarel.finance.quotes.detail.module.TradePriceBean;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.module.TradeRecordAdapter;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.detail.presenter.QuotesDataHelper;
import org.veltarel.finance.quotes.detail.widget.ChartMarkView;
import org.veltarel.finance.quotes.detail.widget.LineButton;
import org.veltarel.finance.quotes.detail.widget.QuoteChartExtraView;
import org.veltarel.finance.quotes.detail.widget.QuotesCoordinatorLayout;
import org.veltarel.finance.quotes.detail.widget.QuotoIndicatorView;
import org.veltarel.finance.quotes.detail.widget.TimeMoreDetailView;
import org.veltarel.finance.quotes.detail.widget.ZDTradePriceLayout;
import org.veltarel.finance.quotes.indicator.IndicatorManager;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.KDataBeanModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.widget.TradePriceTenLayout;
import org.veltarel.tradeservice.state.TradeServiceCallbacks;
import com.veltarel.tcpservice.quotes.TcpQuotesSubscriber;
import cn.feng.skin.manager.d.b_2;

public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailCallback,
        TradeServiceCallbacks.TradeServiceCallback {

    public static final int TCP_REFRESH_LISTDATA = 1722;
    protected static final int TCP_FRACTION_PRICE = 1724;
    protected static final int HTTP_FRACTION_PRICE = 1725;
    public final static int FIVE_DAY_CHART_INVALIDATA = 1733;
    public static final int timeChartTypeAdd = 100;
    private static int unsetValue = -1000;

    /**
     * Static, so a value set here is shared by every instance of this activity. -1 means no
     * default is set, and init_trade_layout then uses the button's initial type.
     */
    public static int LINEBTN_INDEX = -1;
    protected boolean showVT;
    protected QuotesBean bean;
    protected String quoteName = "";
    protected String qid = "";
    protected boolean mIsGettingQuoteDetail = false;
    protected boolean mIsGettingTimeChart = false;
    protected boolean mIsGettingKChart = false;
    protected boolean isFirstResume = true;
    protected int curDeputyIndicatorType = 1;// 当前选中的副图指标类型
    protected int curMainIndicatorType = 101;// 当前选中的主指标type
    protected int mainIndicatorType = -1;

    protected int currentType = 101;

    public int chartType;
    private HashMap<Long, Integer> timeIndexMap;
    protected String[] mainIndicatorContents;
    protected String[] deputyIndicatorContents;// 指标名字
    protected int page = 0;
    protected int fiveDaySize = 0;
    protected boolean shouldPostRefreshDetail = false;
    protected boolean isClicked = false;
    protected boolean shouldClearBean;// 切换时是否需要清除数据
    protected boolean shouldChangeIndex = false;
    protected int emptyRight = 1;
    protected boolean timeChartSuccess;
    protected int retry = 0;
    protected boolean refreshable = true;
    protected float max;
    protected float min;
    protected boolean isRespond;
    protected boolean isTcp;
    protected boolean isBilateral;
    protected int originSize;
    protected boolean isChangeTitle = false;
    protected boolean lastIsCH;

    protected double preVolum = -1;
    protected double lastVolum;
    protected boolean isCH;
    protected double lastPrice;
    protected double aGap;
    protected double vGap;
    protected int digits = -1;
    protected int channelType = -1;

    protected TradePriceAdapter tradePriceAdater;
    protected TradeRecordAdapter tradeRecordAdapter;
    protected boolean hasTradeLayout;
    protected TradeServiceCallbacks tradeStateManager;
    protected AlertDialog noQuoteDialog;

    protected LinearLayout zdLlTradeRecord;
    protected ListView lvFJ;
    protected ListView lvFB;
    protected ArrayList<TradeRecordModule> mTradeRecords = new ArrayList<>();
    protected ArrayList<TradeRecordModule> tempTradeRecords = new ArrayList<>();
    protected ArrayList<TradePriceBean> mPriceRecords = new ArrayList<>();
    protected boolean isFenbiGeted = false;
    private boolean isTrading = false;
    private boolean isPriceShown = false;
    private boolean isAutoScrollEnabled = true;
    protected ZDTradePriceLayout zdTradePriceLayout;
    protected LineButton lineButton;
    protected LinearLayout rl_real_trade_record;
    protected RelativeLayout rlFBRecord;
    protected RelativeLayout rlFJRecord;
    protected TradePriceTenLayout trWDLayout;
    protected int mTradePosition = -1;
    public boolean mIsScrolling = false;
    private int requestPage = 1;
    protected QuotesBean mCacheQuotesBean = null;
    protected int showPriceType;
    protected boolean isPortrait = true;
    private int cachedMode;
    QuotoIndicatorView indicatorView;
    CandleStickChart candleChart;
    protected QuoteChartExtraView chartExtraView;
    private QuoteSnapshot latestSnapshot;
    public QuotesCoordinatorLayout mCoordinator;
    PointView pointView;
    StarViews starView;
    View anchorView;
    AlertDialog alertDialog;
    private QuoteSnapshot endRange;
    private PointRange pointRange;
    public String[] strings;
    // 列表和图表
    protected ArrayList<QuotesBean> beans;
    protected boolean isUpdateQuoteFromTcp = false;// 用于控制是否由TCP 更新

    protected DataManager data;
    protected ArrayList<String> ids;
    protected boolean isAlreadyReport;

    protected int titleIndex;
    protected long enterTime;
    protected int tempstart;
    protected boolean needStock = false;
    protected LinearLayout ll_option;
    protected float open;// 当天开盘价
    protected long firsttime;
    protected float mFiveOpen;// 五日昨收开盘价
    protected long preFBTime;
    private float lvFBTouchDownY;
    private float touchStartX;
    private float touchLastX;
    private float touchLastY;
    private long lastTickTime;
    private boolean isInitialized;
    private boolean isTimeChartDrawn;
    private SimpleDateFormat dateFormat = null;
    private Date tempDate = null;
    protected ArrayList<TimeModule> cacheTimeModuleList;
    // 自选
    protected ImageView iv_custom;
    protected Handler handler;
    private long[] endTimes;
    private long[] endTimes2;
    private long[] tradeTimes;
    ArrayList<KLineData> lineEntries;
    int chartIndex;
    protected DrawLineDataManager drawLineDataManager;
    protected ChartMarkView markView;
    protected TimeMoreDetailView mTimeMoreView;
    protected NetworkFailureLayout mChartError;
    protected LoadingLayout mChartLoading;
    protected View flChart;
    ArrayList<CandleEntry> candleEntries;
    ArrayList<CandleBean> candleBeans;
    List<Double> priceList;
    protected ArrayList<GroupTagModule> mTags;
    float[] chartValues;
    List<TimeModule> timeModules;
    String[] axisLabels;
    ViewPortHandler chartHelper;
    Matrix chartMatrix;
    QuotesDataHelper quotesPresenter;
    ChartUpdater chartUpdater;
    IndicatorManager indicatorManager;
    protected IndicatorUtils quotesIndicatorsUtils;
    protected NumberFormatter formatUtil;
    protected TcpQuotesSubscriber<TradePriceModel> mFractionPriceBuilder;
    protected TcpQuotesSubscriber<QuotesBean> mQuotesDataBuilder;
    protected ArrayList<CalendarEventModel> calendarData;
    protected GetQuotesDetailModule mGetQuotesDetailModule;
    protected AccountManager settingData;
    protected boolean isGetConfigSucess;
    GoldenSectionHelper configManager;
    protected int autoRefreshTime;
    ConstraintLayout chartLayout;
    protected KDataBeanModule configs = new KDataBeanModule();
    private List<KDataBeanModule.TimeBean> configTimeBeans = new ArrayList<>();
    private List<KDataBeanModule.TimeBean> currentTimeBeans;
    private List<KDataBeanModule.TimeBean> previousTimeBeans;
    private List<KDataBeanModule.TimeBean> nextTimeBeans;
    private List<KDataBeanModule.TimeBean> cachedTimeBeans;
    public String tradingUnit = "";

    public static class QuoteSnapshot {
        public long time;
        public float price;
        public boolean isRefreshed;
        public long volume;
        public boolean isEnabled;
        public int count;
    }

    public static class PointRange {
        public long startTime;
        public long endTime;
        public int index;
    }

    /**
     * Result of a trade-time judge. 2 means the time is past the last trade time at the judged
     * granularity, 1 means it falls in the same slot, and 0 covers every other case, including no
     * reference time. Instances come only from of().
     */
    public static class CompareResult {
        public int code = 0;

        private CompareResult(int code) {
            this.code = code;
        }

        public static CompareResult of(int code) {
            return new CompareResult(code);
        }
    }

    // 先比较交易日，同一交易日内再按日期字段比较
    private class CalendarFieldJudge implements TradeTimeJudge {
        /**
         * Until the config has loaded this defers to getDefaultResult. A later trade day always
         * gives 2. Within the same trade day only date field 3 decides, so times that differ only
         * in finer fields give 1.
         */
        @Override
        public CompareResult judge(long time, long fallbackTime) {
            if (!isGetConfigSucess) {
                return getDefaultResult(fallbackTime);
            }
            long lastTime = getLastTradeTime();
            // A -1 from getLastTradeTime means there is no reference, so nothing counts as newer.
            if (lastTime == -1L) {
                return CompareResult.of(0);
            }
            if (getTradeDayIndex(time) > getTradeDayIndex(lastTime)) {
                return CompareResult.of(2);
            }
            if (getTradeDayIndex(time) == getTradeDayIndex(lastTime)) {
                if (DateUtil.getField(time, 3) > DateUtil.getField(lastTime, 3)) {
                    return CompareResult.of(2);
                }
                if (DateUtil.getField(time, 3) == DateUtil.getField(lastTime, 3)) {
                    return CompareResult.of(1);
                }
                return CompareResult.of(0);
            }
            return CompareResult.of(0);
        }
    }

    // 先比较交易日，同一交易日内再比较格式化后的时间文本
    private class DateTextJudge implements TradeTimeJudge {
        /**
         * The trade-day ordering matches the calendar judge. Within one trade day, however, any
         * difference in the longToStr_k text gives 2, whichever way it differs. Identical text
         * gives 1, and an earlier trade day gives 0.
         */
        @Override
        public CompareResult judge(long time, long fallbackTime) {
            if (!isGetConfigSucess) {
                return getDefaultResult(fallbackTime);
            }
            long lastTime = getLastTradeTime();
            if (lastTime == -1L) {
                return CompareResult.of(0);
            }
            if (getTradeDayIndex(time) > getTradeDayIndex(lastTime)) {
                return CompareResult.of(2);
            }
            if (getTradeDayIndex(time) == getTradeDayIndex(lastTime)) {
                if (!longToStr_k(time, true).equals(longToStr_k(lastTime, true))) {
                    return CompareResult.of(2);
                }
                return CompareResult.of(1);
            }
            return CompareResult.of(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingData = AccountManager.getInstance(this);
        configManager = GoldenSectionHelper.getInstance(getApplicationContext());
        // Read once per creation, so a running screen does not see later changes to the configured
        // refresh time.
        autoRefreshTime = configManager.getRefreshTime();
        enterTime = System.currentTimeMillis();
        handler = new ActivityHandler(this);
        quotesPresenter = new QuotesDataHelper(getApplicationContext(), this);
        data = DataManager.getInstance(getApplicationContext());
        drawLineDataManager = new DrawLineDataManager(getApplicationContext());
        formatUtil = new NumberFormatter();
    }

    /**
     * Applies only when the bean belongs to the quote on screen (bean.id equals qid). A null bean
     * or one for another quote leaves the layout unchanged.
     */
    protected void init_trade_layout(QuotesBean bean) {
        if (bean != null && TextUtils.equals(bean.id, qid)) {
            if (bean.hasTradeLayout == 1) {
                hasTradeLayout = true;
            } else {
                hasTradeLayout = false;
            }
            lineButton.setGearType(bean.gearDisplay);
            trWDLayout.setType(bean.gearDisplay);
            // Only "0", "1", "5" and "10" change visibility. Any other value keeps whatever the
            // views showed before.
            switch (bean.gearDisplay) {
                case "0":
                    lineButton.initButtons(false, isCH, bean.getQuoteType());
                    zdLlTradeRecord.setVisibility(View.GONE);
                    break;
                case "1":
                    zdLlTradeRecord.setVisibility(View.VISIBLE);
                    lineButton.initButtons(false, isCH, bean.getQuoteType());
                    rlFBRecord.setVisibility(View.VISIBLE);
                    trWDLayout.setVisibility(View.GONE);
                    break;
                case "10":
                case "5":
                    lineButton.initButtons(true, isCH, bean.getQuoteType());
                    zdLlTradeRecord.setVisibility(View.GONE);
                    break;
            }
            if (!isCH) {
                lvFB.setDividerHeight(DensityUtil.dip2px(this, 8.0F));
            } else {
                lvFB.setDividerHeight(DensityUtil.dip2px(this, 10.0F));
            }
            //LINEBTN_INDEX != -1 说明已经设置默认项，不再使用position
            mTradePosition = lineButton.getInitFirstType();
            if (LINEBTN_INDEX != -1){
                mTradePosition = LINEBTN_INDEX;
            }
            lineButton.refresh();
            lineButton.setPosition(mTradePosition);
            // Position 0 shows trWDLayout, 1 the FB list and 2 the FJ list. Any other value leaves
            // all three as they were.
            if (mTradePosition == 0) {
                trWDLayout.setVisibility(View.VISIBLE);
                rlFBRecord.setVisibility(View.GONE);
                rlFJRecord.setVisibility(View.GONE);
            } else if (mTradePosition == 1) {
                trWDLayout.setVisibility(View.GONE);
                rlFBRecord.setVisibility(View.VISIBLE);
                rlFJRecord.setVisibility(View.GONE);
            } else if (mTradePosition == 2) {
                trWDLayout.setVisibility(View.GONE);
                rlFBRecord.setVisibility(View.GONE);
                rlFJRecord.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only for a non-null bean with showType 2.
     */
    protected boolean checkZDType(QuotesBean bean) {
        if (bean != null && bean.showType == 2) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Reloaded on every resume, so label edits made on another screen show up on return.
        strings = CustomLableFragment.getLabels(this);
        refreshCustom();
    }

    protected void refreshCustom() {
        // Skipped until the data manager exists and a quote id is set. iv_custom must already be
        // bound by then.
        if (data != null && !TextUtils.isEmpty(qid)) {
            if (data.contains(qid)) {
                iv_custom.setBackground(b_2.b().b(R.drawable.q_tittle_addllike));

            } else {
                iv_custom.setBackground(b_2.b().b(R.drawable.q_tittle_cancellike));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_custom) {
            // Toggles the favourite state of bean, which must be non-null whenever the button can
            // be clicked. Adding stores a fresh bean holding only id and name. Both branches save
            // before notifying listeners, so listeners read the persisted list.
            if (data.contains(bean.id)) {
                data.remove(bean.id);
                data.save();
                iv_custom.setBackground(b_2.b().b(R.drawable.q_tittle_cancellike));
                OptionalQuotesNotifier.notifyChanged(getApplicationContext());

                ToastUtil.showToast(getApplicationContext(), bean.getName() + "已从自选删除");
            } else {
                QuotesBean tempBean = new QuotesBean();
                tempBean.id = bean.id;
                tempBean.name = bean.name;
                data.add(tempBean);
                data.save();
                iv_custom.setBackground(b_2.b().b(R.drawable.q_tittle_addllike));
                OptionalQuotesNotifier.notifyChanged(getApplicationContext());

                ToastUtil.showToast(getApplicationContext(), bean.getName() + "已添加进自选");
            }
        }
    }

    private void setTimeMoreListener() {
        if (candleChart == null) {
            return;
        }
        candleChart.setTimeMoreDetailListener(new TimeMoreDetailListener() {
            @Override
            public void onTimeMoreDetail(boolean show, int position, float range) {
                // -1 means the touch has ended, and the row returns to the latest entry.
                if (position == -1) {
                    // 还原到当前时间及数据
                    updateTimeMoreView(-1);
                } else {
                    updateTimeMoreView(position);
                }
            }
        });
    }

    private void updateTimeMoreView(int position) {
        // Only chart type 101 has this detail row; every other type returns early.
        if (currentType != 101) {
            return;
        }
        if (candleChart != null && candleChart.getCandleData() != null && candleChart.getCandleData().getMainDataSet() != null) {
            CandleChartData timeData = candleChart.getCandleData().getMainDataSet();
            // In trade state 3 the row is cleared rather than showing figures.
            if (tradeStateManager.getState() == 3) {
                mTimeMoreView.resetText();
                return;
            }
            // With no active touch, or once the touch has ended, the latest entry (count - 1) is
            // shown instead of the touched position.
            if (candleChart.isTouching()) {
                if (position == -1) {

                    mTimeMoreView.setTouch(false);
                    position = timeData.getEntryCount() - 1;
                } else {
                    mTimeMoreView.setTouch(true);
                }
            } else {
                mTimeMoreView.setTouch(false);
                position = timeData.getEntryCount() - 1;
            }
            CandleEntry timeEntry = timeData.getEntryForIndex(position);
            // The xIndex check skips the update when the entry found is not the one for this
            // position. lineEntries must stay index-aligned with the chart entries, because its
            // time is read at the same position.
            if (timeEntry != null && timeEntry.getXIndex() == position) {
                float price = timeEntry.getClose();
                String time = lineEntries.get(position).time;
                // Percent change against the last close or settlement price: a price of 101
                // against 100 gives 1.0. A zero reference leaves the rate at 0. The local
                // lastPrice shadows the field, and the field is not touched.
                double rate = 0;
                if (bean != null) {
                    double lastPrice = bean.getDoubleLastCloseOrSettlementPrice();
                    double change = price - lastPrice;
                    if (lastPrice != 0) {
                        rate = change / lastPrice * 100;
                    }
                }

                if (timeEntry.getMainEntry() instanceof TimeMainEntry) {
                    mTimeMoreView.setAverage((TimeMainEntry) timeEntry.getMainEntry(), timeData.digits);
                }
                mTimeMoreView.setTime(time).setPrice(price, timeData.digits).setChangeRate(rate).setVolume(isCH,
                        timeEntry.getmVolume(), timeEntry.getAllPrice());
            }
        }
    }

    @Override
    public void showLoading(int chartType, boolean loadingMore) {
        // Requests for another chart type and load-more requests are ignored, so paging keeps the
        // current chart on screen.
        if (currentType != chartType || loadingMore) {
            return;
        }
        mChartLoading.setVisibility(View.VISIBLE);
        candleChart.clearChart();
        candleChart.setVisibility(View.VISIBLE);
        mChartError.setStatus(2);
        markView.setVisibility(View.GONE);
        setIndicatorVisible(View.GONE);
        mTimeMoreView.setViewVisible(false);
        setTradeRecordVisible(false);
        chartExtraView.hideViews();
        cacheTimeModuleList = null;
    }

    /**
     * mChartError status codes used here: 0 is error, 1 is empty, 2 is loading (set in
     * showLoading) and 3 is chart shown.
     */
    protected void showChart() {

        candleChart.setVisibility(View.VISIBLE);
        mChartLoading.setVisibility(View.GONE);
        mChartError.setStatus(3);
    }

    protected void showError() {

        candleChart.setVisibility(View.GONE);
        mChartLoading.setVisibility(View.GONE);
        mChartError.setStatus(0);

    }

    protected void showEmpty() {

        candleChart.setVisibility(View.GONE);
        mChartLoading.setVisibility(View.GONE);
        mChartError.setStatus(1);
    }

    protected void setListener() {
        // Retry restarts paging at 0 and reloads the detail. It is registered before the
        // isFinishing check, so it is set even when the method returns early; the chart listeners
        // below are not.
        mChartError.setErrorClick(new NetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onClick(int status) {
                if (!TextUtils.isEmpty(qid)) {
                    page = 0;
                    getQuotesDetail(qid);
                }
            }
        });

        if (isFinishing()) {
            return;
        }

        // On load-more the viewport handler is cloned and its matrix copied before fetching, which
        // keeps a snapshot of the zoom and scroll at that moment. If cloning fails, the previous
        // snapshot stays and more data is still requested. loadingMore is true here, so
        // showLoading leaves the chart as it is.
        candleChart.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(ViewPortHandler handler) {
                try {
                    chartHelper = (ViewPortHandler) handler.clone();
                    chartMatrix = new Matrix();
                    chartMatrix.set(chartHelper.getMatrix());

                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                getKChartData(currentType, true);
            }
        });

        setupIndicatorListener();

    }

}
