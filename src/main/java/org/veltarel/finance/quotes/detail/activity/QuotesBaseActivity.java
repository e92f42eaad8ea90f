/*
 * Drives a quote detail screen. It loads one quote's detail, then chains requests for K-line
 * session config, trade records, the price table and chart data. It keeps the candle or
 * time-sharing chart and the two trade lists current as pushed quotes arrive. Pushes and indicator
 * results reach the UI as integer-coded messages handled by ActivityHandler. currentType picks the
 * chart and the refresh path that refreshDetail takes: 101 is time-sharing, 105 is five-day, other
 * values above 100 are multi-day, and 100 or below are K periods. A K-period push goes through
 * updatePendingQuote, applySnapshot and a TimeComparator that returns 0 (drop), 1 (update the last
 * candle) or 2 (append) before refreshKChart draws it.
 */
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
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.TextView;
import org.veltarel.finance.quotes.indicator.module.ResultData;
import com.veltarel.device.common.DeviceCommon;
import com.veltarel.device.helper.DeviceHelper;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.NumberParseUtil;
import org.veltarel.finance.constant.QuoteConstants;
import org.veltarel.finance.helper.BeanListUtils;
import org.veltarel.finance.quotes.cache.QuoteAdCache;
import org.veltarel.finance.quotes.detail.manager.QuoteCache;
import org.veltarel.finance.quotes.detail.module.CandleStickModule;
import org.veltarel.finance.quotes.detail.module.TradePriceInfo;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.listener.KLineTouchListener;
import com.alnobex.corechart.utils.DigitsValueFormatter;
import java.math.BigDecimal;
import org.ellalix.utils.NumberFormatter2;
import org.ellalix.widget.DialogBuilder;
import org.veltarel.finance.util.ChartDimens;
import com.alnobex.corechart.components.ChartYAxis.AxisDependency;
import com.alnobex.corechart.data.FiveDayMainEntry;
import com.alnobex.corechart.data.IndicatorType;
import com.alnobex.corechart.renderer.ChartRenderer;
import com.alnobex.corechart.renderer.FiveDayIndicatorRenderer;
import com.alnobex.corechart.renderer.TimeIndicatorRenderer;
import com.alnobex.corechart.utils.ChartTransformer;
import android.graphics.Color;
import android.graphics.Paint;
import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.utils.ChartColorPalette;
import java.text.ParseException;
import java.util.HashSet;
import org.ellalix.utils.DisplayUtil;
import org.ellalix.utils.PixelUtil;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import com.alnobex.corechart.data.CombinedCandleData;
import com.alnobex.corechart.data.KIndicatorData;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.renderer.DateAxisRenderer;
import com.alnobex.corechart.utils.CalendarItem;
import com.alnobex.corechart.utils.CalendarLight;
import java.util.Arrays;
import java.util.Collections;
import org.veltarel.finance.quotes.detail.module.CalendarEventItemModel;
import org.veltarel.finance.quotes.detail.widget.QuotesTipPopup;
import android.os.Message;
import com.alnobex.corechart.data.LeftIndexEntry;
import android.content.Intent;
import com.alnobex.corechart.utils.IndicatorConfig;
import com.veltarel.account.AccountRouter;
import java.util.Calendar;
import java.util.Locale;
import org.ellalix.arouter.login.LoginRouter;
import org.ellalix.utils.DateUtils;
import org.veltarel.finance.bean.IndicatorCacheBean;
import org.veltarel.finance.common.user.UserData;
import org.veltarel.finance.quotes.indicator.IndicatorTypes;
import org.veltarel.finance.trade.modules.KDataBeanModule.TimeBean;
import com.veltarel.tcpservice.quotes.TcpQuotesListener;
import java.lang.ref.WeakReference;
import org.ellalix.utils.thread.GlobalAsyncExecutor;

/**
 * Subclasses must call initViews and setListener themselves; nothing in onCreate does. onResume,
 * onPause and most callbacks dereference candleChart, lineButton, the adapters and the subscribers
 * that initViews creates.
 */
public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailCallback,
        TradeServiceCallbacks.TradeServiceCallback {

    /**
     * Same value as the literal 1722 that QuotesListener posts and ActivityHandler switches on for
     * a pushed quote.
     */
    public static final int TCP_REFRESH_LISTDATA = 1722;
    /**
     * Match the literals 1724 and 1725 that TradePriceListener posts for a price-table push and
     * for a price-table failure.
     */
    protected static final int TCP_FRACTION_PRICE = 1724;
    protected static final int HTTP_FRACTION_PRICE = 1725;
    /**
     * Equals the 1733 that init5DayTimeData sends once five-day entries are ready; the handler
     * then builds the chart from them.
     */
    public final static int FIVE_DAY_CHART_INVALIDATA = 1733;
    public static final int timeChartTypeAdd = 100;
    private static int unsetValue = -1000;

    /**
     * Trade-panel tab index. It is static, so every instance of every subclass shares it. -1 means
     * no choice yet, and init_trade_layout then uses the button's first type. Each tab tap sets
     * it, and changeTabResetValue clears it when the quote changes.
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
    /**
     * Both defaults are also the fallbacks that updateIndicatorIndex writes back when a saved type
     * is no longer in the name lists: 1 for the deputy chart and 101 for the main chart.
     */
    protected int curDeputyIndicatorType = 1;// 当前选中的副图指标类型
    protected int curMainIndicatorType = 101;// 当前选中的主指标type
    /**
     * Overlay type actually drawn. It stays -1 until updateIndicatorIndex or an option change sets
     * it. 99 marks the option-driven overlay, which OnLeftIndexChange ignores for showType 3 and
     * 4.
     */
    protected int mainIndicatorType = -1;

    /**
     * Selected chart period. 101 is time-sharing, 105 is five-day, other values above 100 are
     * multi-day, and 100 or below are K periods. Among the K periods, 6, 7 and 8 get date-only
     * labels and day-offset candle times.
     */
    protected int currentType = 101;

    public int chartType;
    /**
     * Maps each time-sharing point's timestamp to its compressed x position. initTimeData rebuilds
     * it and hands it to the time indicator.
     */
    private HashMap<Long, Integer> timeIndexMap;
    protected String[] mainIndicatorContents;
    protected String[] deputyIndicatorContents;// 指标名字
    /**
     * K-line page counter. 0 means first page. getKChartData adds one for each load-more and sends
     * it with the request; onResume and the retry button reset it to 0.
     */
    protected int page = 0;
    protected int fiveDaySize = 0;
    /**
     * Set when commonTimeData had to seed an empty time-sharing chart while open was still 0. The
     * next refreshDetail for type 101 then rewrites that seed point with the real open and returns
     * without a normal refresh.
     */
    protected boolean shouldPostRefreshDetail = false;
    protected boolean isClicked = false;
    protected boolean shouldClearBean;// 切换时是否需要清除数据
    protected boolean shouldChangeIndex = false;
    /**
     * Number of blank slots kept after the last real candle. Every index in refreshKChart and
     * getLastTimestamp subtracts it, so with 1 and 101 entries the last real candle is at index
     * 99.
     */
    protected int emptyRight = 1;
    protected boolean timeChartSuccess;
    protected int retry = 0;
    protected boolean refreshable = true;
    /**
     * Highest high and lowest low over the candles last passed to initData. min starts at
     * Float.MAX_VALUE and drops to 0 when there are no candles.
     */
    protected float max;
    protected float min;
    protected boolean isRespond;
    protected boolean isTcp;
    protected boolean isBilateral;
    /**
     * Candle count before the most recent load. When older candles are prepended, initData divides
     * the new entry count by it to keep the zoom level unchanged.
     */
    protected int originSize;
    protected boolean isChangeTitle = false;
    /**
     * Value of isCH when refreshChart last ran. A mismatch makes refreshChart rebuild every
     * entry's main type. changeTabResetValue sets it to !isCH to force that rebuild after a quote
     * switch.
     */
    protected boolean lastIsCH;

    /**
     * Cumulative volume at the last accepted trade record. -1 means not yet primed, so
     * isTradeUpdateDue only stores the next pushed value and declines that push.
     */
    protected double preVolum = -1;
    /**
     * Cumulative volume and cumulative turnover (lastPrice holds the deal money) from the previous
     * time-sharing or five-day refresh. A rise in either marks a new trade for the increments
     * below.
     */
    protected double lastVolum;
    protected boolean isCH;
    protected double lastPrice;
    /**
     * Per-push increments added to the current bar. vGap is the pushed holdNum when cumulative
     * volume rose, otherwise 0. aGap is holdNum × price × one-hand weight when turnover rose:
     * holdNum 3, price 50 and weight 10 give 1500.
     */
    protected double aGap;
    protected double vGap;
    /**
     * Price decimals from the detail response. While it is -1, axis formatters keep their
     * defaults, and refreshDetail derives a count from the sell and margin strings.
     */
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
    /**
     * mTradeRecords backs the details list and is filled in place by the presenter.
     * tempTradeRecords holds pushed rows while the user is scrolled away from the bottom;
     * updateTradeListScroll moves them across.
     */
    protected ArrayList<TradeRecordModule> mTradeRecords = new ArrayList<>();
    protected ArrayList<TradeRecordModule> tempTradeRecords = new ArrayList<>();
    protected ArrayList<TradePriceBean> mPriceRecords = new ArrayList<>();
    /**
     * Becomes true when the first record request answers, with success or error.
     * refreshTradeRecord ignores pushes until then, so live rows are not mixed into a list that is
     * about to be replaced.
     */
    protected boolean isFenbiGeted = false;
    /**
     * isTrading and isPriceShown tell the touch handlers that the details list or the price list
     * is scrolled to its bottom edge. isAutoScrollEnabled decides whether pushed rows scroll into
     * view or wait in tempTradeRecords.
     */
    private boolean isTrading = false;
    private boolean isPriceShown = false;
    private boolean isAutoScrollEnabled = true;
    protected ZDTradePriceLayout zdTradePriceLayout;
    protected LineButton lineButton;
    protected LinearLayout rl_real_trade_record;
    protected RelativeLayout rlFBRecord;
    protected RelativeLayout rlFJRecord;
    protected TradePriceTenLayout trWDLayout;
    /**
     * Selected trade tab: 0 is the order book, 1 the details list and 2 the price table, as
     * init_trade_layout maps them to views. -1 means unset.
     */
    protected int mTradePosition = -1;
    /**
     * While true, QuotesListener stores pushes in mCacheQuotesBean instead of posting 1722. Only
     * the newest push is kept.
     */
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
    /**
     * Reset to false by every detail response and set to true by each handled 1722 push.
     */
    protected boolean isUpdateQuoteFromTcp = false;// 用于控制是否由TCP 更新

    protected DataManager data;
    protected ArrayList<String> ids;
    protected boolean isAlreadyReport;

    protected int titleIndex;
    protected long enterTime;
    /**
     * Running x offset, in seconds, where the current session or day begins on the compressed time
     * axis. commonTimeData advances it and init5DayTimeData carries it from day to day.
     */
    protected int tempstart;
    protected boolean needStock = false;
    protected LinearLayout ll_option;
    /**
     * 0 means unknown. The refresh paths only push open or mFiveOpen into the chart data when the
     * value is non-zero.
     */
    protected float open;// 当天开盘价
    /**
     * Base time that getxvalue subtracts. commonTimeData moves it to each region's start, and
     * prepareCalendarData moves it to the session of each event it places.
     */
    protected long firsttime;
    protected float mFiveOpen;// 五日昨收开盘价
    /**
     * Update time of the last pushed quote accepted as a trade record. isTradeUpdateDue requires a
     * new push to be no earlier than this.
     */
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
    /**
     * Last time-sharing response. showLoading clears it, so quotesDetailHttpSuccess only redraws
     * when data for the current load has arrived.
     */
    protected ArrayList<TimeModule> cacheTimeModuleList;
    // 自选
    protected ImageView iv_custom;
    protected Handler handler;
    /**
     * One slot per session of the current time-sharing day. endTimes holds each session's end
     * time. endTimes2 holds the x offset, in seconds, where that session starts on the compressed
     * axis.
     */
    private long[] endTimes;
    private long[] endTimes2;
    private long[] tradeTimes;
    /**
     * Axis entries kept index-for-index with candleEntries. Any code that appends to one must
     * append to the other, or the index arithmetic breaks.
     */
    ArrayList<KLineData> lineEntries;
    /**
     * x value of the last point placed by commonTimeData. For five-day data it ends at the close
     * of each day's last traded region, and the next day starts there.
     */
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
    /**
     * Copy of the viewport and its touch matrix, taken when load-more fires. initData reads them
     * after prepending older candles so the previous view stays in place.
     */
    ViewPortHandler chartHelper;
    Matrix chartMatrix;
    QuotesDataHelper quotesPresenter;
    ChartUpdater chartController;
    IndicatorManager indicatorManager;
    protected IndicatorUtils quotesIndicatorsUtils;
    protected NumberFormatter formatUtil;
    protected TcpQuotesSubscriber<TradePriceModel> mFractionPriceBuilder;
    protected TcpQuotesSubscriber<QuotesBean> mQuotesDataBuilder;
    protected ArrayList<CalendarEventModel> calendarData;
    protected GetQuotesDetailModule mGetQuotesDetailModule;
    protected AccountManager settingData;
    /**
     * True once the K-line session config has loaded. Until then every comparator and time source
     * falls back to plain millisecond arithmetic in checkRefreshState and alignToPeriod.
     */
    protected boolean isGetConfigSucess;
    GoldenSectionHelper configManager;
    /**
     * Refresh time in seconds read in onCreate. initViews and initFractionPriceTcp multiply it by
     * 1000 for the subscribers' refresh interval.
     */
    protected int autoRefreshTime;
    ConstraintLayout chartLayout;
    /**
     * Session config, with trading windows per weekday. loadDayTimeBeans picks one day's list from
     * it, and the indicator calculator and trade state manager receive it too.
     */
    protected KDataBeanModule configs = new KDataBeanModule();
    private List<KDataBeanModule.TimeBean> configTimeBeans = new ArrayList<>();
    private List<KDataBeanModule.TimeBean> currentTimeBeans;
    private List<KDataBeanModule.TimeBean> previousTimeBeans;
    private List<KDataBeanModule.TimeBean> nextTimeBeans;
    private List<KDataBeanModule.TimeBean> cachedTimeBeans;
    public String tradingUnit = "";

    /**
     * Carrier for a pushed price on its way to the K chart. In the snapshots built by
     * updatePendingQuote and applySnapshot, volume holds a timestamp rather than a traded amount,
     * count holds the trading-day offset, isEnabled says a new candle is needed, and isRefreshed
     * picks date-only labels.
     */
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
     * Outcome of a TimeComparator, read by applySnapshot: 0 drops the push, 1 updates the last
     * candle, 2 appends a new candle.
     */
    public static class CompareResult {
        public int code = 0;

        private CompareResult(int code) {
            this.code = code;
        }

        /**
         * Builds a new instance on every call. Nothing is cached or shared between results.
         */
        public static CompareResult of(int code) {
            return new CompareResult(code);
        }
    }

    // 先比较交易日，同一交易日内再按日期字段比较
    private class CalendarFieldJudge implements TimeComparator {
        /**
         * Until the config has loaded this defers to checkRefreshState. A later trade day always
         * gives 2. Within the same trade day only date field 3 decides, so times that differ only
         * in finer fields give 1.
         */
        @Override
        public CompareResult checkRefresh(long time, long fallbackTime) {
            if (!isGetConfigSucess) {
                return checkRefreshState(fallbackTime);
            }
            long lastTime = getLastTimestamp();
            // A -1 from getLastTimestamp means there is no reference, so nothing counts as newer.
            if (lastTime == -1L) {
                return CompareResult.of(0);
            }
            if (getDayUnit(time) > getDayUnit(lastTime)) {
                return CompareResult.of(2);
            }
            if (getDayUnit(time) == getDayUnit(lastTime)) {
                if (DateUtils.getField(time, 3) > DateUtils.getField(lastTime, 3)) {
                    return CompareResult.of(2);
                }
                if (DateUtils.getField(time, 3) == DateUtils.getField(lastTime, 3)) {
                    return CompareResult.of(1);
                }
                return CompareResult.of(0);
            }
            return CompareResult.of(0);
        }
    }

    // 先比较交易日，同一交易日内再比较格式化后的时间文本
    private class DateTextJudge implements TimeComparator {
        /**
         * Same structure as the other judges. When both times have the same field-1 value, the
         * push appends (2) if its yyyy-MM-dd text differs from the last candle's and updates (1)
         * if the text matches.
         */
        @Override
        public CompareResult checkRefresh(long time, long fallbackTime) {
            if (!isGetConfigSucess) {
                return checkRefreshState(fallbackTime);
            }
            long lastTime = getLastTimestamp();
            if (lastTime == -1L) {
                return CompareResult.of(0);
            }
            if (getDayUnit(time) > getDayUnit(lastTime)) {
                return CompareResult.of(2);
            }
            if (getDayUnit(time) == getDayUnit(lastTime)) {
                // Compares whole formatted dates, so two times on the same calendar day always
                // count as one bar, whatever their hour.
                if (!longToStr_k(time, true).equals(longToStr_k(lastTime, true))) {
                    return CompareResult.of(2);
                }
                return CompareResult.of(1);
            }
            return CompareResult.of(0);
        }
    }

    /**
     * Creates what later steps read. handler must exist before anything can post a message,
     * quotesPresenter before any request, and autoRefreshTime before initViews turns it into the
     * subscribers' interval. The subclass therefore calls initViews after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the helpers below are built against a created activity
        // context.
        super.onCreate(savedInstanceState);
        settingData = AccountManager.getInstance(this);
        configManager = GoldenSectionHelper.getInstance(getApplicationContext());
        autoRefreshTime = configManager.getRefreshTime();
        enterTime = System.currentTimeMillis();
        handler = new ActivityHandler(this);
        quotesPresenter = new QuotesDataHelper(getApplicationContext(), this);
        data = DataManager.getInstance(getApplicationContext());
        drawLineDataManager = new DrawLineDataManager(getApplicationContext());
        formatUtil = new NumberFormatter();
    }

    /**
     * Configures the trade panel for the quote just loaded; nothing happens unless the bean's id
     * equals qid. gearDisplay picks the tabs: "0" hides the record panel, "1" shows only the
     * details list, and "5" or "10" add the order-book tab. The selected tab then follows
     * LINEBTN_INDEX when it is set, otherwise the button's first type.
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
            // Row spacing in the details list is 8 dp for non-CH quotes and 10 dp for CH quotes,
            // which use the taller row layouts chosen in the adapter.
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
            // Buttons are rebuilt before the position is applied, so setPosition selects among the
            // tabs created for this gear type.
            lineButton.refresh();
            lineButton.setPosition(mTradePosition);
            // Visibility follows the tab index: 0 shows the order book, 1 the details list and 2
            // the price table. Any other value leaves the views as the gear switch above set them.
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
     * showType 2 marks the ZD style, whose trade colors come from the zdboa list in
     * refreshTradeFenbiColor.
     */
    protected boolean checkZDType(QuotesBean bean) {
        if (bean != null && bean.showType == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Labels are read again on every resume, and the watchlist icon is refreshed, so changes made
     * on other screens show up here.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        strings = CustomLableFragment.getLabels(this);
        refreshCustom();
    }

    /**
     * Picks the watchlist icon from whether DataManager contains qid. Nothing happens while qid is
     * empty or data is null, which can happen before onCreate finishes.
     */
    protected void refreshCustom() {
        if (data != null && !TextUtils.isEmpty(qid)) {
            if (data.contains(qid)) {
                iv_custom.setBackground(b_2.b().b(R.drawable.q_tittle_addllike));

            } else {
                iv_custom.setBackground(b_2.b().b(R.drawable.q_tittle_cancellike));
            }
        }
    }

    /**
     * Toggles the quote in the watchlist. If present it is removed; otherwise a new bean carrying
     * only id and name is added. Each branch saves, swaps the icon and notifies listeners before
     * the toast. bean must already be set by a detail response.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_custom) {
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

    /**
     * The chart sends -1 when the crosshair is released. Both branches end in updateTimeMoreView,
     * which treats -1 as a request for the latest point.
     */
    private void setTimeMoreListener() {
        if (candleChart == null) {
            return;
        }
        candleChart.setTimeMoreDetailListener(new TimeMoreDetailListener() {
            @Override
            public void onTimeMoreDetail(boolean show, int position, float range) {
                if (position == -1) {
                    // 还原到当前时间及数据
                    updateTimeMoreView(-1);
                } else {
                    updateTimeMoreView(position);
                }
            }
        });
    }

    /**
     * Fills the time-sharing info bar for one point. It only runs for type 101 with main data
     * present, and trade state 3 just blanks the text. When not touching, or when -1 arrives
     * during a touch, the last point is shown. The rate is measured against last close or
     * settlement: 102 against 100 gives 2%, and a base of 0 leaves the rate at 0.
     */
    private void updateTimeMoreView(int position) {
        if (currentType != 101) {
            return;
        }
        if (candleChart != null && candleChart.getCandleData() != null && candleChart.getCandleData().getMainDataSet() != null) {
            CandleChartData timeData = candleChart.getCandleData().getMainDataSet();
            if (tradeStateManager.getState() == 3) {
                mTimeMoreView.resetText();
                return;
            }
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
            // The entry's own x index must equal position, so a stale index never shows another
            // point's price. lineEntries is read at the same index because it runs parallel to the
            // entries.
            if (timeEntry != null && timeEntry.getXIndex() == position) {
                float price = timeEntry.getClose();
                String time = lineEntries.get(position).time;
                double rate = 0;
                if (bean != null) {
                    double lastPrice = bean.getDoubleLastCloseOrSettlementPrice();
                    double change = price - lastPrice;
                    if (lastPrice != 0) {
                        rate = change / lastPrice * 100;
                    }
                }

                // The average line value exists only on time-sharing main entries, so other entry
                // types skip it.
                if (timeEntry.getMainEntry() instanceof TimeMainEntry) {
                    mTimeMoreView.setAverage((TimeMainEntry) timeEntry.getMainEntry(), timeData.digits);
                }
                mTimeMoreView.setTime(time).setPrice(price, timeData.digits).setChangeRate(rate).setVolume(isCH,
                        timeEntry.getmVolume(), timeEntry.getAllPrice());
            }
        }
    }

    /**
     * Ignored for load-more and for a type that is no longer selected, so a background page fetch
     * never blanks the chart. Otherwise it clears the chart, hides its overlays and the trade
     * records, and drops cacheTimeModuleList.
     */
    @Override
    public void showLoading(int chartType, boolean loadingMore) {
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
     * The three state methods differ in chart visibility and the status passed to mChartError: 3
     * with the chart shown, 0 for error and 1 for empty, both with the chart hidden. showLoading
     * uses 2.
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

    /**
     * Wires the retry button and load-more. Retry resets page and refetches the detail, whose
     * success chains every chart request. Load-more snapshots the viewport and its matrix before
     * requesting the next page, because initData needs the zoom and offset from before the load.
     */
    protected void setListener() {
        mChartError.setErrorClick(new NetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onClick(int status) {
                if (!TextUtils.isEmpty(qid)) {
                    page = 0;
                    getQuotesDetail(qid);
                }
            }
        });

        // The listeners below act on the chart, so they are not attached once the activity is
        // finishing.
        if (isFinishing()) {
            return;
        }

        candleChart.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(ViewPortHandler handler) {
                try {
                    // If cloning fails, the previous snapshot stays in place; initData returns
                    // early when chartHelper is still null.
                    chartHelper = (ViewPortHandler) handler.clone();
                    chartMatrix = new Matrix();
                    chartMatrix.set(chartHelper.getMatrix());

                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                // currentType is read when the callback fires, so the next page always belongs to
                // the period on screen.
                getKChartData(currentType, true);
            }
        });

        setupIndicatorListener();

    }

    /**
     * Finds the views and builds helpers in dependency order. The chart and its overlays come
     * first, then the quote subscriber, whose interval uses autoRefreshTime from onCreate. Next
     * come the lists and adapters, then the indicator helpers, chart updater and trade state
     * manager. bindListeners runs last because it needs those helpers.
     */
    protected void initViews() {
        candleChart = findViewById(R.id.stockChartView);
        mTimeMoreView = findViewById(R.id.time_more_detail);
        // Bitmap handed to the chart for its golden-section settings icon.
        candleChart.settingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setting_golden_section);


        // pointView and starView are linked to the chart in both directions: the chart holds each
        // view and each view holds the chart.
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

        // Needs candleChart, which was found above; the method returns without a listener while it
        // is null.
        setTimeMoreListener();

        // 初始化行情Tcp订阅
        mQuotesDataBuilder = com.veltarel.tcpservice.quotes.TcpQuotesSubscriber.create(getApplicationContext(), QuotesBean.class);
        // Converts seconds to milliseconds: a refresh time of 3 gives a 3000 ms interval.
        mQuotesDataBuilder.setRefreshInterval(autoRefreshTime * 1000);

        // The listener holds the activity weakly, so the subscriber does not keep a destroyed
        // screen alive.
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

        // Switches tabs by label text. "明细" shows the details list and jumps to the newest row
        // when auto-scroll is on; the gear text shows the order book; "分价" shows the price table.
        // The index goes into both mTradePosition and the static LINEBTN_INDEX.
        lineButton.setOnCheckedChangeListener(new LineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(int index, TextView item) {
                mTradePosition = index;
                LINEBTN_INDEX = index;
                String str = item.getText().toString();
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

        // Two view types. Type 1 covers null rows and rows whose kind is not 0 (separators and
        // empty rows); type 0 covers trade rows, whose layout is chosen from showType, isCH and
        // isBilateral.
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
                    // showType 4 and 5 always use the non-CH row layout, whatever isCH says.
                    if (QuotesBaseActivity.this.bean != null
                            && (QuotesBaseActivity.this.bean.showType == 4
                            || QuotesBaseActivity.this.bean.showType == 5)) {
                        return R.layout.item_trade_record_noch;
                    }
                    // CH quotes that are also bilateral get the layout with a volume column; other
                    // CH quotes get the standard record layout.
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


        // kind 0 is a data row. Any other kind, such as the placeholder tradePriceError inserts,
        // gets the empty layout.
        tradePriceAdater = new org.veltarel.finance.quotes.detail.module.TradePriceAdapter(this, mPriceRecords, new org.ellalix.widget.adapter.multi.MultiItemTypeSupport<TradePriceBean>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int viewType, TradePriceBean bean) {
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

        // Must stay after the helpers above: bindListeners attaches listeners to indicatorManager
        // and quotesIndicatorsUtils.
        bindListeners();
    }

    /**
     * 分价初始化
     */
    protected void initFractionPriceTcp() {

        // The typed listener below only receives FRACTIONAL_PRICE data. It polls at the same
        // interval as the quote subscriber.
        mFractionPriceBuilder = com.veltarel.tcpservice.quotes.TcpQuotesSubscriber.create(this, org.veltarel.finance.quotes.detail.module.TradePriceModel.class);
        mFractionPriceBuilder.setRefreshInterval(autoRefreshTime * 1000);
        TradePriceListener priceListener = new TradePriceListener(this);
        mFractionPriceBuilder.setTypedListener(priceListener, org.veltarel.finance.tcp.TcpConfig.Quotes.DataType.FRACTIONAL_PRICE);
    }

    /**
     * Lets the trade lists share vertical drags with the coordinator. Each list reports whether it
     * sits at its bottom edge; on touch, the coordinator is asked to intercept only when the list
     * cannot scroll further in the drag direction. Indicator results are routed to the handler,
     * and option changes are applied here too.
     */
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
                // Bottom-edge test: the last item is visible and its child's bottom equals the
                // list height. With 40 items, first visible 30 and 10 visible, 30 + 10 equals 40,
                // and child 40 − 30 − 1 = 9 is the last one.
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
        // Drag direction comes from the ACTION_DOWN y versus the current y. Downward drags go to
        // the coordinator only when the list shows its first row at the top padding. Upward drags
        // go to it only when isPriceShown says the list is at its bottom. Returning false keeps
        // the list's own scrolling.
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
        // Repeats the bottom-edge test for the details list. When scrolling settles,
        // updateTradeListScroll decides whether auto-scroll resumes and flushes buffered rows.
        lvFB.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 记录列表是否已到底部，供向上滑动时判断
                if (mCoordinator == null) {
                    return;
                }
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    View item = lvFB.getChildAt(totalItemCount - firstVisibleItem - 1);
                    isTrading = item != null && item.getBottom() == view.getHeight();
                } else {
                    isTrading = false;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    updateTradeListScroll();
                }
            }
        });

        // Every event except up or cancel turns auto-scroll off, so pushed rows do not move the
        // list while it is being dragged. On release, updateTradeListScroll checks whether the
        // user ended at the bottom. Intercept handling then mirrors the price list.
        lvFB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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

        // Results arrive as message 7000 so they are applied on the handler's thread.
        // clearExtraData removes pending 7000s so a stale result is not drawn after the overlay is
        // cleared.
        indicatorManager.setResultListener(new org.veltarel.finance.quotes.indicator.IndicatorManager.ResultListener() {
            @Override
            public void onResult(ResultData result) {

                if (handler != null) {
                    // 指标计算结果消息
                    handler.obtainMessage(7000, result).sendToTarget();
                }
            }
        });

        // A logged-in user only triggers checkWithOutNick. Otherwise the index is saved, and
        // indexes 0 to 4 clear the overlay, set main type 99 and store a subtype on the first data
        // set: 0→99, 1→98, 2→97, 3→96, 4→0.
        quotesIndicatorsUtils.setOptionListener(new org.veltarel.finance.quotes.indicator.IndicatorUtils.OptionListener() {
            @Override
            public void onOptionChanged(boolean hasLogin, int index) {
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
                            // The subtype can only be stored once chart data exists; otherwise
                            // only the main type changes.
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
                // Finds the list position of the name for type -1, clears the option through
                // changeLeftOption, then has the subclass select that position.
                int index = getIndicatorIndex(mainIndicatorContents, -1);
                changeLeftOption(-1);
                setLeftOptionSelect(index);
            }

            @Override
            public void onOptionCleared() {
                // -1 is the stored value for "no option selected", the same value changeLeftOption
                // writes.
                org.veltarel.finance.common.AccountManager.getInstance(getApplicationContext()).setOptionIndex(-1);
            }


        });
    }

    /**
     * Only CH quotes have the price-table feed. "fp_" + qid is added at most once, so repeated
     * resumes do not grow the list. onResume passes its ids list, so that list ends up holding
     * both qid and the "fp_" entry.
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
     * Switches the main overlay to type and persists it. The stored option index becomes -1 so the
     * option and the explicit overlay type do not both apply.
     */
    public void changeLeftOption(int type) {
        quotesIndicatorsUtils.reset();
        curMainIndicatorType = type;
        mainIndicatorType = type;
        OnLeftIndexChange(type);

        settingData.setMainIndicatorType(curMainIndicatorType);
        settingData.setOptionIndex(-1);
    }
    /**
     * Set by the first successful detail response. Handler case 3452 reads it together with
     * isAlreadyReport.
     */
    private boolean isDetailLoaded;
    /**
     * Contract multiplier used for turnover increments and entry construction. Starts at 1, is
     * replaced from the detail response or the cache, and commonTimeData raises values below 1
     * back to 1.
     */
    private int currentOneHandWeight = 1;


    /**
     * With a qid, refetches the detail (which chains every chart and trade request), moves the
     * chart to its latest data and resets page. Without one, it only shows the error state. ids is
     * rebuilt with the current qid before subscribing, and subscription only happens when
     * DeviceCommon.netType is not -1. super.onResume runs last.
     */
    @Override
    protected void onResume() {
        isClicked = false;
        this.cachedMode = configManager.getMode();

        if (!TextUtils.isEmpty(qid)) {
            getQuotesDetail(qid);
            checkOption();
            candleChart.moveToLatest();
            page = 0;
            resetValue();
            // Only the first resume clears the tab choice; later resumes keep whatever the user
            // selected.
            if (isFirstResume) {
                mTradePosition = -1;
                isFirstResume = false;
            }
        } else {
            checkOption();
            chartError(currentType);
        }

        // Device info is refreshed before netType is checked below.
        DeviceHelper.refresh(getApplicationContext());
        ids = new ArrayList<>();
        ids.add(qid);

        if (DeviceCommon.netType != -1) {
            //加入行情订阅
            if (mQuotesDataBuilder != null) {
                Router.getInstance().invoke(150994944, this, mQuotesDataBuilder, ids);
            }

            subscribeFraction(this.ids);
        }

        initLineBtn();

        if (indicatorManager != null) {
            indicatorManager.resume();
        }
        super.onResume();
    }

    /**
     * 更新指标缓存
     */
    public void updateIndicatorIndex() {

        final int tempMainIndex = getIndicatorIndex(mainIndicatorContents, curMainIndicatorType);

        if (tempMainIndex == -1) {
            curMainIndicatorType = 101;
            settingData.setMainIndicatorType(curMainIndicatorType);
        }

        final int tempDeputyIndex = getIndicatorIndex(deputyIndicatorContents, curDeputyIndicatorType);

        if (tempDeputyIndex == -1) {
            curDeputyIndicatorType = 1;
            settingData.setDeputyIndicatorType(curDeputyIndicatorType);
        }
        mainIndicatorType = curMainIndicatorType;
        quotesIndicatorsUtils.refresh();
        int indicator;
        if (quotesIndicatorsUtils.mainIndex != -1) {
            indicator = quotesIndicatorsUtils.mainIndex;
        } else {
            indicator = settingData.getSavedIndicatorIndex();
        }
        int tempCGIndex = quotesIndicatorsUtils.getCGIndex(indicator);

        if (tempCGIndex >= 0) {
            mainIndicatorType = 99;
            AccountManager.getInstance(this.getApplicationContext()).saveCGIndex(tempCGIndex);
            quotesIndicatorsUtils.setCGIndex(tempCGIndex);
        } else {
            quotesIndicatorsUtils.clearCGIndex();
        }
    }

    /**
     * Whether the info bar may show zero values depends on the quote, so this runs on every
     * resume.
     */
    protected void resetValue() {
        if (mTimeMoreView != null) {
            mTimeMoreView.setCanZero(BeanListUtils.isCanZero(qid));
        }
    }

    /**
     * Called on switching to another quote. Clears the tab choice, the pending first-point patch
     * and the time-chart flags. lastIsCH becomes the opposite of isCH, so the next refreshChart
     * rebuilds entry types even when the new quote has the same CH setting.
     */
    protected void changeTabResetValue() {
        lastIsCH = !isCH;
        mTradePosition = -1;
        shouldPostRefreshDetail = false;
        timeChartSuccess = false;
        mIsGettingTimeChart = false;
        LINEBTN_INDEX = -1;
    }

    /**
     * Reuses the cached bean for qid when there is one and copies quotesData into it with
     * cloneCachBean, so the cached object keeps its identity across updates.
     */
    protected void addQuotesCach(String qid, QuotesBean quotesData) {
        QuotesBean temCache = getQuotesCach(qid);
        if (temCache == null) {
            temCache = new QuotesBean();
        }
        temCache.cloneCachBean(quotesData);
        QuoteCache.getCache().put(qid, temCache);
    }

    /**
     * Returns null unless the cached bean's id equals qid, so a mismatched entry under that key is
     * never used.
     */
    protected QuotesBean getQuotesCach(String qid) {
        QuotesBean quotes = (QuotesBean) QuoteCache.getCache().get(qid);
        if (quotes != null && TextUtils.equals(quotes.id, qid)) {
            return quotes;
        }

        return null;
    }

    /**
     * 按钮初始化
     */
    protected void initLineBtn() {
        // Restores the shared tab index on the button; -1 is passed through unchanged when nothing
        // was chosen.
        if (lineButton != null) {
            lineButton.setPosition(LINEBTN_INDEX);
        }
    }

    /**
     * Prefers the cached bean over quotesData. On a hit it also restores oneHandWeight, isCH and
     * isBilateral from the cached bean, so layout decisions have them before the detail arrives.
     * On a miss quotesData comes back unchanged.
     */
    protected QuotesBean replaceQuotesCach(String qid, QuotesBean quotesData) {
        QuotesBean tempGet = getQuotesCach(qid);
        if (tempGet != null) {
            quotesData = tempGet;
            this.currentOneHandWeight = quotesData.oneHandWeight;

            this.isCH = "1".equals(quotesData.getIsCH());
            this.isBilateral = "1".equals(quotesData.getIsBilateral());
        }

        return quotesData;
    }

    /**
     * Pauses drawing and chart updates, saves the CG flag, then unsubscribes both feeds through
     * the router. onResume subscribes again, so the feeds only run while the screen is in front.
     */
    @Override
    protected void onPause() {
        candleChart.setPaused(true);
        chartController.pause();
        QuoteAdCache.save(BeanListUtils.isCGOpened);

        if (this.mQuotesDataBuilder != null) {
            //退到后台之后就不需要订阅数据了
            Router.getInstance().invoke(150994945, this, mQuotesDataBuilder);

        }

        if (this.mFractionPriceBuilder != null) {
            Router.getInstance().invoke(150994947,
                    this,
                    mFractionPriceBuilder,
                    QuoteConstants.Routing.Codes.FRACTIONAL_PRICE);
        }

        super.onPause();
    }

    /**
     * Each helper is null-checked because initViews may not have run if the activity closed early.
     */
    @Override
    protected void onDestroy() {
        if (tradeStateManager != null) {
            tradeStateManager.destroy();
        }
        if (mFractionPriceBuilder != null) {
            mFractionPriceBuilder.destroy();
        }
        if (mQuotesDataBuilder != null) {
            mQuotesDataBuilder.destroy();
        }
        if (quotesPresenter != null) {
            quotesPresenter.destroy();
        }
        if (indicatorManager != null) {
            indicatorManager.destroy();
        }
        super.onDestroy();
    }

    /**
     * 查询行情的成功结果
     *
     * @param quotesData 行情bean
     */
    protected void quotesDetailHttpSuccess(QuotesBean quotesData) {
        if (quotesData == null || !TextUtils.equals(quotesData.getId(), qid)) {
            return;
        }

        if (mIsGettingTimeChart) {
            return;
        }

        if (cacheTimeModuleList != null && cacheTimeModuleList.size() > 0) {
            refreshChart();
        }
    }

    /**
     * 当前页面是否是主力合约
     *
     * @return
     */
    public boolean isMainContinuous() {
        // 1 in the detail response marks the main continuous contract; false before any detail has
        // arrived.
        return (mGetQuotesDetailModule != null && mGetQuotesDetailModule.isMainContinuous == 1);
    }

    /**
     * 最新数据
     *
     * @param detailModule 行情详情
     */
    @Override
    public void detailSuccess(GetQuotesDetailModule detailModule) {
        // minPrice and secMain are copied onto the response's own quote bean, which the merge
        // below reads.
        final QuotesBean tempQutoes = detailModule.quotes;
        //加入最小变动额
        tempQutoes.minPrice = detailModule.minPrice;
        tempQutoes.secMain = detailModule.secMain;
        mGetQuotesDetailModule = detailModule;

        //是否需要展示期转现入口
        if (TextUtils.equals("true", detailModule.needFutureStock)) {
            needStock = true;
        } else {
            needStock = false;
        }

        // 如果请求切换一个qid但是没返回，而切换后面又快的时候不做渲染，这里添加一个保护策略
        if (tempQutoes != null && this.bean != null && !TextUtils.equals(tempQutoes.id, this.bean.id)) {
            return;
        }

        // From here on the response is accepted. The loading flag clears and the quote counts as
        // HTTP-sourced until the next push.
        isUpdateQuoteFromTcp = false;
        isDetailLoaded = true;
        mIsGettingQuoteDetail = false;
        this.mTags = detailModule.tags;

        if (detailModule.quotes != null) {
            this.digits = detailModule.quotes.digits;
        }

        // isCH and isBilateral come from the response before init_trade_layout and the adapters
        // read them.
        this.isCH = "1".equals(tempQutoes.getIsCH());
        this.isBilateral = "1".equals(tempQutoes.getIsBilateral());

        init_trade_layout(detailModule.quotes);

        // 更新本地缓存的oneHandWeight
        if (TextUtils.equals(this.qid, detailModule.quotes.id)) {
            // The weight is taken only when the response belongs to the current qid; otherwise the
            // cached or previous weight stays.
            this.currentOneHandWeight = detailModule.oneHandWeight;
        }

        if (this.bean == null) {   // 如果第一次进入行情qid
            this.bean = tempQutoes;
        } else {
            // After a quote switch (isChangeTitle) the response replaces bean outright. Otherwise
            // bean is merged: cloneOtherBean when isTcp, cloneBean only when the response is newer
            // by updatetime, and a fixed set of flags is always overwritten.
            if (isChangeTitle) {
                isChangeTitle = false;
                this.bean = tempQutoes;
            } else {
                if (isTcp) {
                    this.bean.cloneOtherBean(tempQutoes);
                }

                if (this.bean.updatetime < tempQutoes.updatetime) {
                    this.bean.cloneBean(tempQutoes);
                }
                this.bean.isDominantContract = tempQutoes.isDominantContract;
                this.bean.closeToDelivery = tempQutoes.closeToDelivery;
                this.bean.noActive = tempQutoes.noActive;
                this.bean.changeInterpret = tempQutoes.changeInterpret;
                this.bean.secMain = tempQutoes.secMain;
                this.bean.isRelevanceVariety = tempQutoes.isRelevanceVariety;
            }
        }
        // These fields are copied on every path, including the first load, where bean is the
        // response itself.
        this.bean.needJJT = tempQutoes.needJJT;
        this.bean.needLHB = tempQutoes.needLHB;
        this.bean.stockOpen = tempQutoes.stockOpen;
        this.bean.setStockType(tempQutoes.getStockType());
        // 控制期转现是否需要的字段
        this.bean.needFutureStock = tempQutoes.needFutureStock;
        this.bean.setIsCH(tempQutoes.getIsCH());

        this.bean.setIsBilateral(tempQutoes.isBilateral);

        this.bean.oneHandWeight = currentOneHandWeight;

        // The dominant contract is only recorded for main continuous quotes; for other quotes the
        // bean's previous values stay.
        if (detailModule.isMainContinuous == 1) {
            this.bean.isMainContinuous = detailModule.isMainContinuous;
            this.bean.dominantContract = detailModule.dominantContract;
        }
        this.bean.changeInterpret = detailModule.changeInterpret;
        this.bean.noActive = detailModule.noActive;
        this.bean.closeToDelivery = detailModule.closeToDelivery;
        this.bean.changeId = detailModule.changeId;

        chartExtraView.setBean(this.bean);

        // Starts the config, trade-record, price-table and chart requests. They read bean, so they
        // must run after the merge above.
        onDetailCallBackRequest();

        handleDetailSuccess(detailModule);

        GetQuotesDetailModule.AttachedQuoteInfo tmpInfo = detailModule.getAttachedQuoteInfo();
        handleAttachedQuoteInfo(tmpInfo);

        this.bean.setStockTabParams(detailModule);

        // A failure in either refresh is logged, so the cache update and tradingUnit below still
        // happen.
        try {
            quotesDetailHttpSuccess(this.bean);
            refreshDetail(this.bean);
        } catch (Exception e) {
            Logger.debug("zpx ---- exception: " + e.getMessage());
            e.printStackTrace();
        }

        // Only the current quote is cached, under its own id.
        if (TextUtils.equals(qid, this.bean.getId())) {
            addQuotesCach(qid, this.bean);
        }

        //行情中获取交易单位
        this.tradingUnit = detailModule.tradingUnit;
    }

    @Override
    public void detailError(String message) {
        mIsGettingQuoteDetail = false;
        showError();
        handleDetailError();
    }

    /**
     * 成交逐笔成功
     */
    @Override
    public void tradeRecordSuccess() {
        //设置昨收价
        if (bean != null) {
            // The presenter filled mTradeRecords in place, because the list was handed to
            // requestTradeRecords. This method sets the close price, notifies, drops buffered
            // pushes and selects the last row. isFenbiGeted then lets pushed rows through.
            tradeRecordAdapter.setLastClose(bean.getDoubleLastCloseOrSettlementPrice());
        }
        tradeRecordAdapter.notifyDataSetChanged();
        tempTradeRecords.clear();
        if (lvFB != null) {
            lvFB.setSelection(mTradeRecords.size() - 1);
        }
        isFenbiGeted = true;
    }

    @Override
    public void tradeRecordError() {
        // An error clears both lists but still sets isFenbiGeted, so pushes can start a fresh
        // list.
        mTradeRecords.clear();
        tempTradeRecords.clear();
        tradeRecordAdapter.notifyDataSetChanged();
        isFenbiGeted = true;
    }

    /**
     * Colors a record by matching its price text to the book: 2 for buy, 1 for sell. ZD quotes
     * (showType 2) scan zdboa: a buy match stops the scan, while a sell match sets 1 and the scan
     * continues. Other quotes need hasTradeLayout 1. For them, showType 3 leaves the comparison to
     * the adapter; otherwise buy levels are scanned, then sell levels, so a price on both sides
     * ends as 1.
     */
    protected void refreshTradeFenbiColor(QuotesBean quotesData, TradeRecordModule tmpBean) {
        if (this.checkZDType(quotesData)) {
            ArrayList<TradeTransactionModel.CurFloatPrice> zdboa = quotesData.zdboa;
            if (zdboa != null && zdboa.size() > 0) {
                for (int j = 0, size2 = zdboa.size(); j < size2; j++) {
                    if (zdboa.get(j) != null) {
                        if (TextUtils.equals(zdboa.get(j).desc, "买入")) {
                            if (TextUtils.equals(zdboa.get(j).price, tmpBean.price)) {
                                tmpBean.priceColor = 2;
                                break;
                            }
                        } else if (TextUtils.equals(zdboa.get(j).desc, "卖出")) {
                            if (TextUtils.equals(zdboa.get(j).price, tmpBean.price)) {
                                tmpBean.priceColor = 1;
                            }
                        }
                    }
                }
            }
        } else {
            if (quotesData.hasTradeLayout == 1) {
                // showType 3 compares numerically against the top buy and sell prices, with 0
                // standing in for an empty side.
                if (quotesData.showType == 3) {
                    double buyPrice = quotesData.buyPair != null && quotesData.buyPair.size() > 0 ? NumberParseUtil.parseDouble(quotesData.buyPair.get(0).price) : 0;
                    double sellPrice = quotesData.sellPair != null && quotesData.sellPair.size() > 0 ? NumberParseUtil.parseDouble(quotesData.sellPair.get(0).price) : 0;
                    tradeRecordAdapter.setPriceColor(tmpBean, buyPrice, sellPrice);
                } else {
                    // 先是买入
                    if (quotesData.buyPair != null && quotesData.buyPair.size() > 0) {
                        for (int j = 0, size2 = quotesData.buyPair.size(); j < size2; j++) {
                            final TradeTransactionModel.CurFloatPrice tmpPairs = quotesData.buyPair.get(j);
                            if (tmpPairs == null) {
                                continue;
                            }
                            // Prices compare as text, so "10.0" and "10.00" do not match.
                            if (TextUtils.equals(tmpPairs.price, tmpBean.price)) {
                                tmpBean.priceColor = 2;
                                break;
                            }
                        }
                    }

                    // 再是卖出
                    if (quotesData.sellPair != null && quotesData.sellPair.size() > 0) {
                        for (int j = 0, size2 = quotesData.sellPair.size(); j < size2; j++) {
                            final TradeTransactionModel.CurFloatPrice tmpPairs = quotesData.sellPair.get(j);
                            if (tmpPairs == null) {
                                continue;
                            }
                            if (TextUtils.equals(tmpPairs.price, tmpBean.price)) {
                                tmpBean.priceColor = 1;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 分价表
     */
    @Override
    public void tradePriceSuccess(TradePriceModel tradePriceModel, boolean fromTCP) {
        // Replaces the table rows, the max percent and the close price, then redraws. For TCP
        // updates the scroll back to the first row is posted 300 ms later, after the list has
        // rebuilt.
        mPriceRecords.clear();

        mPriceRecords.addAll(tradePriceModel.items);

        tradePriceAdater.setMaxPercent(tradePriceModel.maxPercent);
        //设置昨收价
        if (bean != null) {
            tradePriceAdater.setLastClose(bean.getDoubleLastCloseOrSettlementPrice());
        }
        tradePriceAdater.notifyDataSetChanged();
        if (fromTCP && lvFJ != null) {
            lvFJ.postDelayed(new Runnable() {
                public void run() {
                    if (lvFJ != null) {
                        lvFJ.setSelectionAfterHeaderView();
                    }
                }
            }, 300);
        }
    }

    @Override
    public void tradePriceError() {
        // Replaces the rows with a single kind 1 placeholder, which the adapter draws with the
        // empty layout.
        TradePriceInfo tradePriceInfo = new TradePriceInfo();
        tradePriceInfo.data = new TradePriceModel();
        tradePriceInfo.data.items = new ArrayList<>();
        TradePriceBean emptyPriceBean = new TradePriceBean();
        emptyPriceBean.kind = 1;
        tradePriceInfo.data.items.add(emptyPriceBean);
        mPriceRecords.clear();
        mPriceRecords.addAll(tradePriceInfo.data.items);
        tradePriceAdater.notifyDataSetChanged();
    }

    /**
     * 获取tradePrice的昨收
     *
     * @return
     */
    protected double getTradePriceLastClose() {
        // CH quotes measure against settlement and fall back to last close when settlement is 0;
        // others always use last close.
        double lastClose;
        if (isCH) {
            lastClose = bean.getDoubleSettlementPrice();
            if (lastClose == 0) {
                lastClose = bean.getDoubleLastClose();
            }
        } else {
            lastClose = bean.getDoubleLastClose();
        }
        return lastClose;
    }

    /**
     * 获取逐笔数据
     *
     * @param clearOne
     */
    protected void getTradeRecords(boolean clearOne) {
        // The presenter fills mTradeRecords in place. clearOne resets preVolum, so the next pushed
        // quote only primes isTradeUpdateDue.
        quotesPresenter.requestTradeRecords(bean.getQuoteType(), qid, mTradeRecords);
        if (clearOne) {
            preVolum = -1;
        }
    }

    /**
     * 分价表数据处理
     *
     * @param tradePriceModel
     */
    @Override
    public void tradePriceDealData(TradePriceModel tradePriceModel) {
        // Computes each row's total volume, its formatted text and its share of the day's volume.
        // The largest share is kept as maxPercent, which tradePriceSuccess hands to the adapter.
        double mmaxPercent = 0;
        for (int i = 0; i < tradePriceModel.items.size(); i++) {
            TradePriceBean bean = tradePriceModel.items.get(i);
            // Buy, sell and exchange volumes are summed after parsing. Text that fails to parse
            // contributes whatever NumberParseUtil returns for it.
            int intAllVol = NumberParseUtil.parseInt(bean.buyVol)
                    + NumberParseUtil.parseInt(bean.sellVol)
                    + NumberParseUtil.parseInt(bean.exchangeVol);
            bean.allVolInt = intAllVol;
            bean.allVol = formatUtil.formatVolume(intAllVol + "");

            // Share of the day: buy 30, sell 20 and exchange 0 against a total of 500 gives 50 /
            // 500 × 100 = 10.0, formatted to two decimals.
            double tmpPercent = intAllVol * 1.0 / NumberParseUtil.parseInt(tradePriceModel.totalTradeDayVol) * 100;
            if (tmpPercent > mmaxPercent) {
                mmaxPercent = tmpPercent;
            }
            bean.percent = formatUtil.formatDouble(tmpPercent, 2, false);
        }

        tradePriceModel.maxPercent = mmaxPercent;
    }

    /**
     * Comparator for type 6. After config loads, a push whose field-1 value is later than the last
     * candle's appends. An equal field-1 value appends when the yyyy-MM-dd text differs and
     * updates when it matches. Anything earlier is dropped.
     */
    private class ChartTimeResolver implements TimeComparator {
        @Override
        public CompareResult checkRefresh(long cacheTime, long originTime) {
            if (!isGetConfigSucess) {
                return checkRefreshState(originTime);
            }

            long timeTemp = getLastTimestamp(); // 获取最后一条时间
            if (timeTemp == -1) {
                return CompareResult.of(0);
            }
            if (getDayUnit(cacheTime) > getDayUnit(timeTemp)) {
                return CompareResult.of(2);
            } else if (getDayUnit(cacheTime) == getDayUnit(timeTemp)) {
                if (!longToStr_k(cacheTime, true).equals(longToStr_k(timeTemp, true))) {
                    return CompareResult.of(2);
                } else {
                    return CompareResult.of(1);
                }
            } else {
                return CompareResult.of(0);
            }
        }

    }

    @Override
    public void kChartIndiSuccess(CandleStickModule module, int pos) {
        // The result is stored at pos and the indicators recalculated for main type 201 and the
        // current period. The CG flag is then reapplied from the static setting.
        indicatorManager.getIndicatorData().update(module, qid, pos);
        indicatorManager.refreshIndicator(false, 201, currentType, 0);
        indicatorManager.setCGChecked(BeanListUtils.isCGOpened);
    }

    /**
     * 主指标类型为100时更新日线指标数据并重绘
     *
     * @param data
     */
    @Override
    public void kChartDaySuccess(CandleStickModule data, int pos, int unit) {
        // The response unit must equal the current period's unit, so a late response for another
        // period is ignored even when the main type is 100.
        if (curMainIndicatorType == 100 && unit == indicatorManager.getUnit(currentType)) {
            indicatorManager.getIndicatorData().update(data, qid, pos, unit);
            if (candleChart.getCandleData() != null && candleChart.getCandleData().getDataSet() != null) {
                ((CandleChartData) candleChart.getCandleData().getDataSet()).cashFlowData = indicatorManager.getCashFlowData(pos);
                candleChart.getCandleData().notifyDataChanged();
            }
            candleChart.invalidate();
        }
    }

    /**
     * Turning CG on only runs checkWithOutNick here. Turning it off updates the view and the
     * manager at once. BeanListUtils.isCGOpened is static and is read again in onPause and
     * kChartIndiSuccess.
     */
    private void setupIndicatorListener() {
        if (indicatorView != null) {
            indicatorView.setOnCheckChange(new QuotoIndicatorView.CheckChangeListener() {
                @Override
                public void onCheckChanged(boolean opened) {
                    BeanListUtils.isCGOpened = opened;
                    if (opened) {
                        checkWithOutNick();
                    } else {
                        indicatorView.setCGChecked(opened);
                        indicatorManager.setCGChecked(opened);
                    }
                }

            });
        }
    }

    /**
     * The dialog is built once and reused on later calls. Confirming dismisses it and finishes the
     * activity.
     */
    @Override
    public void noQuotes() {
        if (noQuoteDialog == null) {
            noQuoteDialog = DialogBuilder.create(this).buildAlertDialog("\u63d0\u793a", "\u8be5\u5408\u7ea6\u4e0d\u5b58\u5728", "\u786e\u5b9a", new DialogBuilder.DialogConfirmListener() {
                @Override
                public void onConfirm(View v, AlertDialog dialog) {
                    dialog.dismiss();
                    QuotesBaseActivity.this.finish();
                }
            });
        }
        noQuoteDialog.show();
    }

    @Override
    public void calendarSuccess(ArrayList<CalendarEventModel> calendarData) {
        // A successful load resets the retry counter used by initCalendar. The dots animate in
        // because true is passed.
        this.calendarData = calendarData;//财经指标数据
        retry = 0;

        initCalendar(true);
    }

    /**
     * The loading flag clears and saved lines are reloaded before the period check, so even a
     * dropped response ends the loading state. The first page replaces candleBeans. A later page
     * is prepended, with originSize as the count before prepending so initData can keep the view.
     * An empty later page marks no more data.
     */
    @Override
    public void kChartSuccess(CandleStickModule candleStickModule, int getMore, int type) {
        this.drawLineDataManager.loadLines(this.qid, type);
        isRespond = true;
        mIsGettingKChart = false;

        ArrayList<CandleBean> candleBeans = candleStickModule.candle;
        int lastestType = type;
        if (lastestType != currentType) return;
        if (candleBeans.size() > 0) {//有数据
            if (getMore == 0) {

                this.candleBeans = candleBeans;
                originSize = candleBeans.size();
                invidateData(candleBeans, false, false, true);
                chartController.onDataLoaded(bean);
            } else {
                KLineTouchListener l = (KLineTouchListener) candleChart.getChartTouchListener();
                l.setNoMoreData(false);
                originSize = this.candleBeans.size();
                // Older candles go in front, which keeps candleBeans in time order for
                // firstCandleTime and the indicators.
                this.candleBeans.addAll(0, candleBeans);
                invidateData(this.candleBeans, true, true, true);
                chartController.onMoreDataLoaded(bean);
            }
        } else {//无数据
            if (getMore > 0) {
                //已无更多数据
                KLineTouchListener l = (KLineTouchListener) candleChart.getChartTouchListener();
                l.setNoMoreData(true);
                DensityUtil.showToast(QuotesBaseActivity.this, "\u6682\u65e0\u66f4\u591a\u6570\u636e");
                reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).layoutScale);
            }
        }

        // Layout and option visibility are refreshed for the period, then the loading view is
        // swapped for the chart.
        checkOption();

        showChart();

    }

    @Override
    public void kChartNodata(int getMore, int type) {
        // A first page with no data hides the options and shows the empty state. An empty later
        // page only toasts. Either way, the touch listener stops asking for more.
        int lastestType = type;
        if (lastestType != currentType) return;
        mIsGettingKChart = false;
        isRespond = true;
        // 没数据也刷新图表
        candleChart.invalidate();
        if (getMore == 0) {
            ll_option.setVisibility(View.GONE);
            showEmpty();
            DensityUtil.showToast(getApplication(), getString(R.string.m_trade_k_chart_no_data));
        } else {
            DensityUtil.showToast(getApplication(), "\u6682\u65e0\u66f4\u591a\u6570\u636e");
            if (candleChart.getCandleData() != null) {
                reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).layoutScale);
            }
        }
//        k 线没有更多数据
        KLineTouchListener l = (KLineTouchListener) candleChart.getChartTouchListener();
        l.setNoMoreData(true);

    }

    /**
     * A first-page failure shows the error view; a load-more failure toasts and relays the chart
     * out. Either way, load-more is switched off for the current data.
     */
    @Override
    public void kChartError(int getMore, int type) {
        int lastestType = type;
        if (currentType != lastestType) return;
        isRespond = true;
        mIsGettingKChart = false;
        if (getMore == 0) {
            ll_option.setVisibility(View.GONE);
            showError();
        } else {
            DensityUtil.showToast(getApplication(), "\u52a0\u8f7d\u6570\u636e\u5931\u8d25");
            reLayoutFullScreen(((CandleDataSet) candleChart.getCandleData().getDataSet()).layoutScale);
        }
        KLineTouchListener l = (KLineTouchListener) candleChart.getChartTouchListener();
        l.setNoMoreData(true);
    }


    /**
     * Needs mGetQuotesDetailModule, which detailSuccess sets before it requests the config.
     * isGetConfigSucess is set last, so comparators start using session-aware logic from the next
     * push.
     */
    @Override
    public void kLineConfigSuccess(KDataBeanModule kDataBeanModule) {
        this.configs = kDataBeanModule;
        if (indicatorManager != null) {
            indicatorManager.getCalculator().setKLineConfig(configs);
        }
        if (tradeStateManager != null) {
            tradeStateManager.setKLineConfig(configs);
            tradeStateManager.updateTradeState(configs, mGetQuotesDetailModule.tradeStatus);// 交易状态
        }
        isGetConfigSucess = true;
    }

    @Override
    public void kLineConfigError() {
        // Comparators and time sources fall back to plain millisecond arithmetic until a later
        // config request succeeds.
        isGetConfigSucess = false;
    }

    protected void getTradePrice() {
        quotesPresenter.requestTradePrice(bean.getQuoteType(), qid, true);
    }

    /**
     * page only advances on load-more when candles exist. firstDate is then the oldest candle's
     * ts, so the server returns what precedes it. Otherwise candleBeans is cleared and 0 asks for
     * the newest page. The period at call time travels with the request so callbacks can drop
     * stale answers.
     */
    protected void getKChartData(int type, boolean isGetMore) {
        markView.setVisibility(View.GONE);

        setTradeRecordVisible(false);

        final int lastestType = currentType;
        mIsGettingKChart = true;
        long firstDate;
        if (isGetMore && candleBeans.size() > 0) {
            page += 1;
            firstDate = firstCandleTime(type);
        } else {
            if (candleBeans != null) candleBeans.clear();
            firstDate = 0L;
        }
        int morePage = page;//page要传递到callback中
        if (bean != null)
            quotesPresenter.requestKChart(bean.getQuoteType(), qid, type, firstDate, morePage,
                    lastestType, bean.code);
    }

    private long firstCandleTime(int type) {
        return candleBeans.get(0).ts;
    }

    /**
     * Types above 100 are time charts (time-sharing, five-day or multi-day); the rest go through
     * the K-line path with the current page.
     */
    protected void getChartData() {
        if (currentType > 100) {
            //请求分时和五日图数据
            requestTimeChartData();
        } else {
            reGetIfKChart();
        }
    }

    protected void reGetIfKChart() {
        if (currentType <= 100) {
            // page > 0 turns a refetch into a load-more. After onResume resets page, this asks for
            // the newest data.
            getKChartData(currentType, page > 0);
        }
    }

    /**
     * 获取分时和五日线数据
     */
    private void requestTimeChartData() {
        if (currentType <= 100) return;
        // The in-flight flag is raised first. 105 asks for five-day data, and every other type
        // above 100 asks for time data of that type.
        mIsGettingTimeChart = true;
        if (bean == null) return;
        if (currentType == 105) {
            quotesPresenter.requestFiveDayChart(bean.getQuoteType(), qid, currentType);
        } else {
            quotesPresenter.requestTimeChart(bean.getQuoteType(), currentType, qid);
        }
    }


    protected void getQuotesDetail(String qid) {
        // The loading state is shown before the request, so a response arriving fast still finds
        // the views ready.
        mIsGettingQuoteDetail = true;
        showLoading(currentType, false);
        quotesPresenter.requestQuotesDetail(qid);
    }

    protected void onDetailCallBackRequest() {
        // Config is requested first and clears isGetConfigSucess, so pushes during the reload use
        // the fallback comparison. clearOne true re-primes the trade threshold.
        getKLineConfig();// 获取k线配置
        getTradeRecords(true);
        getTradePrice();
        getChartData();
    }

    /**
     * 上海做分笔的刷新阈值
     */
    private boolean isTradeUpdateDue(QuotesBean veltarelQuotesBean) {
        if (!isCH) return true;//非上海的直接刷新
        if (preVolum == -1) {
            preVolum = veltarelQuotesBean.getDoubleDealVolume();
            return false;
        }

        if (isBilateral && (TextUtils.isEmpty(veltarelQuotesBean.getTrueHoldNum()) || NumberParseUtil.parseInt(veltarelQuotesBean.getTrueHoldNum()) <= 0)) {
            return false;
        }

        // On success both the volume and the push time become the new reference for the next
        // comparison.
        boolean b = veltarelQuotesBean.getDoubleDealVolume() - preVolum > 0
                && veltarelQuotesBean.updatetime - preFBTime >= 0
                && (BeanListUtils.isIndexQuote(qid) || veltarelQuotesBean.getDoubleNowPrice() > 0);
        if (b) {
            preVolum = veltarelQuotesBean.getDoubleDealVolume();
            preFBTime = NumberParseUtil.parseLong(veltarelQuotesBean.getTimestamp());
        }
        return b;
    }


    /**
     * Applies a detail or pushed quote to the screen. The subclass gets it first. Then a trade row
     * is added, or only the top-of-book prices are updated, and the close price is passed to both
     * adapters. The chart refresh follows when the quote has usable prices.
     */
    protected void refreshDetail(QuotesBean bean) {
        if (bean != null && TextUtils.equals(bean.getId(), qid)) {
            QuotesDetailSuccess(bean);

            if (isTradeUpdateDue(bean)) {//上海合约做分笔数据阀值
                refreshTradeRecord(bean);
            } else {//只更新委比
                // Without a new trade row, only the adapter's top-of-book prices change; 0 stands
                // in for an empty side.
                double buy = 0, sell = 0;
                if (bean.buyPair != null && bean.buyPair.size() > 0) {
                    buy = NumberParseUtil.parseDouble(bean.buyPair.get(0).price);
                }
                if (bean.sellPair != null && bean.sellPair.size() > 0) {
                    sell = NumberParseUtil.parseDouble(bean.sellPair.get(0).price);
                }
                tradeRecordAdapter.setBuySellPrice(buy, sell);
            }
            refreshRecordLastClose(bean);
            // The chart refresh requires an index quote, a positive sell or price, or a non-NORMAL
            // quote type.
            if (BeanListUtils.isIndexQuote(qid) || !(bean.getDoubleSell() <= 0) ||
                    !(bean.getDoubleNowPrice() <= 0) || bean.getQuoteType() != QuotesBean.QuoteType.NORMAL) {

                // When last close or settlement is missing, it is derived as sell minus margin:
                // sell 105.5 and margin 2.5 give 103.0. The result is written back to bean as the
                // last close.
                if (Double.isNaN(bean.getDoubleLastCloseOrSettlementPrice()) || bean.getDoubleLastCloseOrSettlementPrice() == 0d) {
                    BigDecimal bigDecimalbg = new BigDecimal(bean.getDoubleSell());
                    BigDecimal temp_double_pre_close = bigDecimalbg.subtract(new BigDecimal(bean.getMarginDouble()));//昨日收盘//昨日结算
                    int d = digits;

                    // Without server digits, the decimals are the larger count from the margin and
                    // sell strings: "2.5" and "105.50" give 2. Five is the upper limit.
                    if (digits == -1) {
                        d = Math.max(ChartDimens.getDecimalDigits(bean.marginString), ChartDimens.getDecimalDigits(bean.getSell()));//保留小数位数
                    }
                    if (d > 5) d = 5;
                    open = NumberFormatter2.parseFloat(formatUtil.format(temp_double_pre_close.floatValue(), d, false));
                    bean.setLastClose(formatUtil.format(temp_double_pre_close.floatValue(), d, false));
                } else {
                    open = (float) bean.getDoubleLastCloseOrSettlementPrice();
                }
                // Known digits are applied to the axis formatter and to the data set on every
                // refresh, since the data set may have been rebuilt since the last one.
                if (digits != -1) {
                    candleChart.getAxisLeft().setValueFormatter(new DigitsValueFormatter(digits));
                    if (candleChart.getCandleData() != null
                            && candleChart.getCandleData().getDataSet() != null) {
                        ((CandleDataSet) candleChart.getCandleData().getDataSet()).digits = digits;
                    }
                }
                // Handles the seed point from commonTimeData. Once open is known, the base price
                // and the first point's close are set to it, and this refresh ends there.
                if (shouldPostRefreshDetail) {
                    if (currentType == 101) {
                        shouldPostRefreshDetail = false;
//                only update the first candle instead of refreshing all data
                        if (candleChart != null && candleChart.getCandleData() != null
                                && candleChart.getCandleData().getDataSet() != null
                                && ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().size() > 0) {
                            candleChart.getCandleData().getDataSet().setBasePrice(open);
                            ((CandleEntry) ((CandleDataSet) candleChart.getCandleData().getDataSet()).getEntries().get(0)).setClose(open);
                            candleChart.notifyDataSetChanged();
                            candleChart.invalidate();
                        }
                        return;
                    }
                }
                // 101 refreshes the time-sharing chart and its live indicators. 6, 7 and 8 go to
                // updatePendingQuote with isRefreshed true, which later means date-only labels.
                // Five-day data also feeds the K path, and the remaining K periods go there with
                // false.
                switch (currentType) {
                    case 101:
                        refreshTimeChart(bean.updatetime, bean);
                        // 刷新指标实时数据
                        indicatorManager.getCalculator().updateQuote(bean);
                        indicatorManager.refresh(true, 201, currentType, 0);
                        break;
                    case 6:
                    case 7:
                    case 8:
                        updatePendingQuote(bean, true);
                        break;
                    case 105:
                        refresh5DayChart(bean.updatetime, bean);
                        // 五日图之后同样更新K线数据
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        updatePendingQuote(bean, false);
                        break;
                }
            }
        }
    }

    /**
     * Both adapters measure changes against last close or settlement; a null quote leaves them
     * unchanged.
     */
    public void refreshRecordLastClose(QuotesBean quotesBean) {
        if (quotesBean == null) return;
        if (tradeRecordAdapter != null) {
            tradeRecordAdapter.setLastClose(quotesBean.getDoubleLastCloseOrSettlementPrice());
        }
        if (tradePriceAdater != null) {
            tradePriceAdater.setLastClose(quotesBean.getDoubleLastCloseOrSettlementPrice());
        }
    }

    /**
     * Needs at least two children. If the last visible row is before the last record, the user is
     * reading history and auto-scroll stays off. Otherwise auto-scroll turns on and buffered rows
     * are appended with one notify.
     */
    private void updateTradeListScroll() {//左下角实时成交
        if (lvFB.getChildCount() <= 1) return;
        View child = lvFB.getChildAt(lvFB.getChildCount() - 2);
        int top = lvFB.getHeight();// list的布局高度。
        if (child != null) {
            //如果有子条目
            if (lvFB.getLastVisiblePosition() < mTradeRecords.size() - 1) {
//            可见底部的level小于数据集最后一条的level，即底部部分数据不可见
                isAutoScrollEnabled = false;
                Logger.d("tracerscrool", lvFB.getLastVisiblePosition(), mTradeRecords.size());
            } else {
//            最后一条可见
                isAutoScrollEnabled = true;
                if (tempTradeRecords.size() != 0) {
                    mTradeRecords.addAll(tempTradeRecords);
                    tradeRecordAdapter.notifyDataSetChanged();
                    tempTradeRecords.clear();
                }
            }
            Logger.d("tracerscroll", lvFB.getLastVisiblePosition(), mTradeRecords.size() - 1);
        }
    }

    /**
     * Turns a pushed quote into one trade row. Requires a positive price or an index quote, and
     * waits for the first HTTP load. A push older than the newest row's time is dropped, and a
     * list holding only a separator row loses it first. diffVol is the position change from the
     * previous row: 1200 to 1215 gives 15.
     */
    public void refreshTradeRecord(QuotesBean bean) {
        if (!isFinishing() && bean != null && (BeanListUtils.isIndexQuote(bean.id) || !(bean.getDoubleNowPrice() <= 0))) {
            //没有成交分笔的时候不需要做列表变化
            if (!isFenbiGeted) return;
            int fbCount = mTradeRecords.size();
            if (fbCount > 0) {
                long lastFenbiTime = NumberParseUtil.parseLong(mTradeRecords.get(fbCount - 1).time);
                if (bean.updatetime < lastFenbiTime) {
                    return;
                } else {
                    if (fbCount == 1 && mTradeRecords.get(0).kind == 1) {//只有分割线时需要将分割线去掉
                        mTradeRecords.remove(0);
                    }
                }
            }

            TradeRecordModule tradeRecordModel = new TradeRecordModule();
            // The row's time is the push update time, which later pushes are compared against.
            tradeRecordModel.time = bean.updatetime + "";
            tradeRecordModel.qid = NumberParseUtil.parseInt(bean.getId());
            tradeRecordModel.price = bean.getNowPrice();
            tradeRecordModel.buy = bean.getBuy();
            tradeRecordModel.sell = bean.getSell();
            tradeRecordModel.nowVol = bean.holdNum;
            tradeRecordModel.positionVol = bean.getTrueHoldNum();
            tradeRecordModel.isHttp = false;

            refreshTradeFenbiColor(bean, tradeRecordModel);

            // A list with no laid-out rows (last visible position 0 or less) takes the row at
            // once, with no scrolling decision.
            int visibleLastIndex = lvFB.getLastVisiblePosition();
            if (mTradeRecords.size() == 0) {
                mTradeRecords.add(tradeRecordModel);
                tradeRecordAdapter.notifyDataSetChanged();
                addTcpRecordModule(tradeRecordModel, bean);
                return;
            } else {
                if (visibleLastIndex <= 0) {
                    //当listview可见项为0时，进行添加数据操作
                    tradeRecordModel.diffVol = NumberParseUtil.parseInt(tradeRecordModel.positionVol)
                            - NumberParseUtil.parseInt(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
                    mTradeRecords.add(tradeRecordModel);
                    tradeRecordAdapter.notifyDataSetChanged();
                    addTcpRecordModule(tradeRecordModel, bean);
                    return;
                }
            }
            // On time-sharing, auto-scroll appends and animates to the new row. Without
            // auto-scroll the row waits in tempTradeRecords, and its diffVol is measured against
            // the last buffered row, so the diffs chain correctly when the buffer is flushed.
            if (currentType == 101) {//分时
//                只有分时走下面的逻辑
                if (isAutoScrollEnabled) {
//                    显示最后一条，使新数据筛上来
                    tradeRecordModel.diffVol = NumberParseUtil.parseInt(tradeRecordModel.positionVol)
                            - NumberParseUtil.parseInt(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
                    mTradeRecords.add(tradeRecordModel);
                    tradeRecordAdapter.notifyDataSetChanged();
                    lvFB.smoothScrollToPosition(mTradeRecords.size() - 1);
                } else {
//                    将新数据保存到tempTradeRecord，依次累加
                    if (tempTradeRecords.size() == 0) {
//                    算与mtradeRecord最后一条的diff
                        tradeRecordModel.diffVol = NumberParseUtil.parseInt(tradeRecordModel.positionVol)
                                - NumberParseUtil.parseInt(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
                    } else {
                        tradeRecordModel.diffVol = NumberParseUtil.parseInt(tradeRecordModel.positionVol)
                                - NumberParseUtil.parseInt(tempTradeRecords.get(tempTradeRecords.size() - 1).positionVol);
                    }
                    tempTradeRecords.add(tradeRecordModel);
                }
            } else {
                //其它kMODEL,进行统一的滚动展示处理
                tradeRecordModel.diffVol = NumberParseUtil.parseInt(tradeRecordModel.positionVol)
                        - NumberParseUtil.parseInt(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
                // Other periods always append and jump to the last row without animation.
                mTradeRecords.add(tradeRecordModel);
                tradeRecordAdapter.notifyDataSetChanged();
                lvFB.setSelection(mTradeRecords.size() - 1);
            }
            // Every path that creates a row, including the early returns above, ends by handing it
            // to addTcpRecordModule.
            addTcpRecordModule(tradeRecordModel, bean);
        }
    }

    /**
     * Notifies before selecting, so the selection lands on the last row of the current data.
     */
    protected void scrollToBottom() {
        tradeRecordAdapter.notifyDataSetChanged();
        lvFB.setSelection(mTradeRecords.size() - 1);
    }

    /**
     * Visibility only changes when it differs, which avoids extra layout passes on repeated calls.
     */
    private void setTradeRecordVisible(boolean isVisible) {
        if (rl_real_trade_record == null) return;
        if (isVisible) {
            if (rl_real_trade_record.getVisibility() == View.GONE) {
                rl_real_trade_record.setVisibility(View.VISIBLE);
            }
        } else {
            if (rl_real_trade_record.getVisibility() == View.VISIBLE) {
                rl_real_trade_record.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Comparator for type 1. It needs more than emptyRight + 2 axis entries (at least 4 with one
     * blank slot) and a last timestamp. Without them it drops the push; with them it uses the
     * plain interval check on the aligned time.
     */
    private class ActiveDataMatcher implements TimeComparator {
        @Override
        public CompareResult checkRefresh(long last1, long last2) {
            if (lineEntries != null
                    && lineEntries.size() > emptyRight + 2
                    && getLastTimestamp() != -1) {
                return checkRefreshState(last1);
            }

            return CompareResult.of(0);
        }
    }
    private boolean isDataReady;
    private long lastTimeMillis;

    /**
     * Applies a push to the time-sharing chart. Needs data, a non-zero price and a time within the
     * sessions. Times are floored to the minute: with the last point at 10:31:20, a push at
     * 10:31:45 updates that point, a push at 10:32:05 appends a point at its compressed x, and an
     * earlier minute only redraws.
     */
    protected void refreshTimeChart(long kTimestamp, QuotesBean quoteDetail) {
        double now_price = quoteDetail.getDoubleNowPrice();
        double dealVolume = quoteDetail.getDoubleDealVolume();
        double dealMoney = quoteDetail.getDoubleDealMoney();
        if (lineEntries == null || candleEntries == null || candleChart == null || candleChart.getCandleData() == null || lineEntries.size() == 0 || candleEntries.size() == 0 || now_price == 0)
            return;

        if (!formateTime(kTimestamp))
            return;

        int listSize = lineEntries.size();
        int index = listSize - 1;
        KLineData lastLineEntry = lineEntries.get(lineEntries.size() - 1);
        // 时间戳按分钟取整
        long kTimestampLast = ((lastLineEntry.timestamp / 60 / 1000) * 60) * 1000;
        long kTimestampNow = ((kTimestamp / 60 / 1000) * 60) * 1000;
        // The open is only applied when known, so the chart keeps its base price while open is 0.
        if (open != 0) {
            candleChart.getCandleData().getDataSet().setOpenPrice(open);
        }
        //交易量
        vGap = dealVolume - lastVolum > 0 ? NumberParseUtil.parseDouble(quoteDetail.holdNum) : 0.0;
        //交易额
        aGap = dealMoney - lastPrice > 0 ? (NumberParseUtil.parseDouble(quoteDetail.holdNum) * quoteDetail.getDoubleNowPrice() * currentOneHandWeight) : 0.0;

        // The totals are stored before the append decision, so the next push is compared against
        // this one.
        lastVolum = quoteDetail.getDoubleDealVolume();
        lastPrice = quoteDetail.getDoubleDealMoney();
        CandleEntry latestCandleEntry = candleEntries.get(candleEntries.size() - 1);

        if (latestCandleEntry == null || !(latestCandleEntry.getMainEntry() instanceof TimeMainEntry)) {
            return;
        }

        Logger.debug("tcpReceiverupdate", DensityUtil.formatTime(kTimestampNow, "HH:mm:ss"), DensityUtil.formatTime(kTimestampLast, "HH:mm:ss"));
        CandleEntry addCandleEntry;
        if (kTimestampNow > kTimestampLast) {
            // A new point starts flat at the pushed price, with this push's increments as its
            // volume and turnover.
            addCandleEntry = new CandleEntry(index + 1, (float) now_price, (float) now_price, (float) now_price, (float) now_price, (float) vGap, currentOneHandWeight, aGap, chartType);
            addCandleEntry.setmPosition(NumberParseUtil.parseFloat(quoteDetail.getTrueHoldNum()));
            addCandleEntry.setCacuMA5_Type(latestCandleEntry.getCacuMA5type());

            int xValue = getSegmentXvalue(kTimestamp);
            // A push inside the gap between two sessions has no x value and is skipped.
            if (xValue == -1) {
                return;
            }
            candleChart.pointView.setPosition(xValue, (float) now_price);
            // Axis label, indicator time index and chart entry are added together, so the three
            // lists stay the same length.
            candleChart.getCandleData().addXValue(new KLineData(longToStr(kTimestamp), xValue, kTimestamp));
            indicatorManager.getDataCache().addTimeIndex(kTimestamp, xValue);
            candleChart.getCandleData().getDataSet().addEntry(addCandleEntry);

        } else if (kTimestampNow == kTimestampLast) {
            // Guards against the chart data being shorter than lineEntries before the last point
            // is read.
            if (((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries().size() - 1 < index
                    || candleChart.getCandleData().getXValues().size() - 1 < index)
                return;
            addCandleEntry = ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries().get(index);
            addCandleEntry.setClose((float) now_price);
            addCandleEntry.setAllPrice(addCandleEntry.getAllPrice() + aGap);
            addCandleEntry.setmVolume((float) vGap + addCandleEntry.getmVolume());
            addCandleEntry.setHigh((float) Math.max(addCandleEntry.getHigh(), now_price));
            addCandleEntry.setLow((float) Math.min(addCandleEntry.getLow(), now_price));
            addCandleEntry.setmPosition(NumberParseUtil.parseFloat(quoteDetail.getTrueHoldNum()));
            KLineData timeLineEntry = candleChart.getCandleData().getXValues().get(index);
            timeLineEntry.label = longToStr(kTimestamp);
            int newxvalue = getSegmentXvalue(kTimestamp);
            if (newxvalue == -1)
                return;
            timeLineEntry.xValue = newxvalue;
            timeLineEntry.timestamp = kTimestamp;
            candleChart.pointView.setPosition(timeLineEntry.xValue, (float) now_price);

        } else {
            candleChart.notifyDataSetChanged();
            candleChart.invalidate();
            return;
        }
        // Main type 201 and deputy type 8 are reapplied to the changed entry, using the full entry
        // list.
        addCandleEntry.setMainType(201, ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries(), isCH, digits);
        addCandleEntry.setType(8, ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries());

        // The cumulative totals go on the last entry's main entry, which the info bar reads.
        TimeMainEntry timeMainEntry = (TimeMainEntry) candleEntries.get(candleEntries.size() - 1).getMainEntry();
        timeMainEntry.setDealMoney(dealMoney);
        timeMainEntry.setDealVolume(dealVolume);

        ChartRenderer chartRenderer = (ChartRenderer) candleChart.getRenderer();
        // Each renderer in use recomputes from the changed data; renderers that are absent are
        // skipped.
        if (chartRenderer.getTopRenderer() != null) {
            if (chartRenderer.getTopRenderer() instanceof TimeIndicatorRenderer) {
                ((TimeIndicatorRenderer) chartRenderer.getTopRenderer()).setCH(isCH);
            }
            chartRenderer.getTopRenderer().refresh();
        }
        if (chartRenderer.getMarkRenderer() != null) {
            chartRenderer.getMarkRenderer().refresh();
        }
        if (chartRenderer.getIndicatorRenderer() != null) {
            chartRenderer.getIndicatorRenderer().refresh();
        }

        // The info bar follows the latest point unless a crosshair is showing another one.
        if (!candleChart.isHighlightShowing()) {
            updateTimeMoreView(-1);
        }


        candleChart.notifyDataSetChanged();
        candleChart.invalidate();

    }

    /**
     * Five-day version with 5-minute buckets. The bucket edge is the last point's time floored to
     * the minute plus 5 minutes: a last point at 14:02:30 gives 14:07:00. A push at 14:05 updates
     * the last point, a push at 14:08 appends a point labelled 14:07, and earlier pushes only
     * redraw. Needs two entries and a time no later than the newest day's last session end.
     */
    protected void refresh5DayChart(long kTimestamp, QuotesBean quoteDetail) {

        double now_price = quoteDetail.getDoubleNowPrice();
        double dealVolume = quoteDetail.getDoubleDealVolume();
        double dealMoney = quoteDetail.getDoubleDealMoney();
        if (lineEntries == null || candleEntries == null || candleChart == null || candleChart.getCandleData() == null || lineEntries.size() == 0 || lineEntries.size() == 1 || candleEntries.size() == 0 || candleEntries.size() == 1 || now_price == 0)
            return;
        if (!formatFiveTime(kTimestamp))
            return;

        int index = lineEntries.size() - 1;
        long kTimestampLast = lineEntries.get(index).timestamp;
        // 按分钟取整后再加 5 分钟
        long kTimestampNext = (kTimestampLast / 60 / 1000) * 60 * 1000 + 5 * 60 * 1000;
        // The five-day base is the first day's previous settlement, applied only when it is known.
        if (mFiveOpen != 0) {
            candleChart.getCandleData().getDataSet().setOpenPrice(mFiveOpen);
        }
        //交易量
        vGap = dealVolume - lastVolum > 0 ? NumberParseUtil.parseDouble(quoteDetail.holdNum) : 0.0;
        //交易额
        aGap = dealMoney - lastPrice > 0 ? (NumberParseUtil.parseDouble(quoteDetail.holdNum) * quoteDetail.getDoubleNowPrice() * currentOneHandWeight) : 0.0;

        lastVolum = quoteDetail.getDoubleDealVolume();
        lastPrice = quoteDetail.getDoubleDealMoney();
        CandleEntry candleEntry = candleEntries.get(candleEntries.size() - 1);
        if (candleEntry == null || !(candleEntry.getMainEntry() instanceof FiveDayMainEntry)) {
            return;
        }
        CandleEntry targetEntry;
        if (kTimestamp > kTimestampNext) {
            candleChart.getHighlighted();
            targetEntry = new CandleEntry(index + 1, (float) now_price, (float) now_price, (float) now_price, (float) now_price, (float) vGap, currentOneHandWeight, aGap, chartType);
            targetEntry.setCacuMA5_Type(candleEntry.getCacuMA5type());
            targetEntry.setDayStartIndex(candleEntry.getDayStartIndex());

            // The new x is seconds since firsttime plus tempstart, the offset where the newest day
            // begins.
            int xValue = getxvalue(kTimestamp) + tempstart;
            if (xValue == -1) {
                return;
            }
            candleChart.pointView.setPosition(xValue, (float) now_price);
            candleChart.getCandleData().addXValue(new KLineData(pase5DayXAxis(kTimestampNext), xValue, kTimestamp));
            candleChart.getCandleData().getDataSet().addEntry(targetEntry);

        } else if (kTimestamp > kTimestampLast && kTimestamp <= kTimestampNext) {
            if (((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries().size() - 1 < index
                    || candleChart.getCandleData().getXValues().size() - 1 < index)
                return;
            targetEntry = ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries().get(index);
            targetEntry.setClose((float) now_price);
            targetEntry.setAllPrice(targetEntry.getAllPrice() + aGap);
            targetEntry.setmVolume((float) vGap + targetEntry.getmVolume());
            targetEntry.setHigh((float) Math.max(targetEntry.getHigh(), now_price));
            targetEntry.setLow((float) Math.min(targetEntry.getLow(), now_price));
            KLineData timeLineEntry = candleChart.getCandleData().getXValues().get(index);
            candleChart.pointView.setPosition(timeLineEntry.xValue, (float) now_price);

        } else {
            candleChart.notifyDataSetChanged();
            candleChart.invalidate();
            return;
        }

        // Main type 211 is reapplied to the changed entry over the full list; turnover totals go
        // to the five-day main entry below.
        targetEntry.setMainType(211, ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries(), isCH, digits);

        CandleEntry addCandleEntry = candleEntries.get(candleEntries.size() - 1);

        FiveDayMainEntry fiveDayMainEntry = null;
        if (addCandleEntry.getMainEntry() instanceof FiveDayMainEntry) {
            fiveDayMainEntry = (FiveDayMainEntry) addCandleEntry.getMainEntry();
        }
        if (fiveDayMainEntry == null) {
            return;
        }
        fiveDayMainEntry.setDealMoney(dealMoney);
        fiveDayMainEntry.setDealVolume(dealVolume);

        ChartRenderer chartRenderer = (ChartRenderer) candleChart.getRenderer();
        if (chartRenderer.getTopRenderer() instanceof FiveDayIndicatorRenderer) {
            ((FiveDayIndicatorRenderer) chartRenderer.getTopRenderer()).setCH(isCH);
            chartRenderer.getTopRenderer().refresh();
        }
        if (chartRenderer.getIndicatorRenderer() != null) {
            chartRenderer.getIndicatorRenderer().refresh();
        }
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();


    }

    /**
     * Applies a pushed price to the K chart at kTimestamp. With isAddModelEntry true, the blank
     * slot after the last candle becomes a new candle; with false, the last real candle's close,
     * high, low, volume and amount are updated. is_child picks date-only labels. Indicators are
     * then recalculated or requested, and the chart redraws.
     */
    protected void refreshKChart(float now_price, boolean is_child, long kTimestamp, boolean isAddModelEntry) {

        if (lineEntries == null || candleEntries == null || candleChart == null || candleChart.getCandleData() == null || lineEntries.size() == 0 || lineEntries.size() == 1 || candleEntries.size() == 0 || candleEntries.size() == 1 || candleBeans == null)
            return;

        // The last real candle and the one before it, skipping the blank slots: with 101 entries
        // and emptyRight 1, these are 99 and 98.
        int index = lineEntries.size() - 1 - emptyRight;
        int lastIndex = lineEntries.size() - 2 - emptyRight;
        if (index < 0 || lastIndex < 0) {
            return;
        }

        //交易量
        vGap = bean.getDoubleDealVolume() - lastVolum > 0 ? NumberParseUtil.parseDouble(bean.holdNum) : 0.0;
        //交易额
        aGap = bean.getDoubleDealMoney() - lastPrice > 0 ? (NumberParseUtil.parseDouble(bean.holdNum) * bean.getDoubleNowPrice() * currentOneHandWeight) : 0.0;

        // The renderer's current deputy series are kept so updateIndicatorData can append or
        // replace their last value.
        ChartRenderer mChartRenderer = (ChartRenderer) candleChart.getRenderer();
        HashMap<String, List<Double>> optimizeCycle = null;

        if (mChartRenderer.getIndicatorRenderer() != null) {
            optimizeCycle = mChartRenderer.getIndicatorRenderer().getIndicatorData();
        }

        if (isAddModelEntry) {
            Logger.debug("CheckRefreshOrAddModel refreshKChart--ts=" + kTimestamp + "--ts-last=" + (kTimestamp - getLastTimestamp()));

            //补空缺数据
            String timeValue = longToStr_k(kTimestamp, is_child);
            // Runs emptyRight + 1 times. Pass 0 rewrites the blank slot at index + 1 as a flat
            // candle at the price. Later passes append a bean to candleBeans and the indicator
            // caches, plus a new chart entry. The entry count grows by emptyRight, and size − 1 −
            // emptyRight then points at the slot filled in pass 0.
            for (int i = 0; i < emptyRight + 1; i++) {
                if (i == 0) {
                    CandleEntry candleEntry = ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries().get(index + 1);
                    KLineData timeLineEntry = candleChart.getXValue(index + 1);
                    timeLineEntry.label = timeValue;
                    timeLineEntry.timestamp = kTimestamp;

                    CandleBean candleBean = new CandleBean();
                    candleBean.ts = kTimestamp;
                    candleBean.close = now_price;
                    candleBean.high = now_price;
                    candleBean.low = now_price;
                    candleBean.open = now_price;
                    candleBean.setHighTime(kTimestamp);
                    candleBean.setLowTime(kTimestamp);
                    candleBean.setOpenTime(kTimestamp);
                    candleEntry.setClose((float) candleBean.close);
                    candleEntry.setHigh((float) candleBean.close);
                    candleEntry.setLow((float) candleBean.close);
                    candleEntry.setOpen((float) candleBean.close);

                } else {
                    CandleBean mCandleEntity = new CandleBean();

                    mCandleEntity.close = now_price;
                    mCandleEntity.open = now_price;
                    mCandleEntity.high = now_price;
                    mCandleEntity.low = now_price;

                    mCandleEntity.volume = vGap;
                    mCandleEntity.amount = aGap;
                    mCandleEntity.date = timeValue;
                    mCandleEntity.ts = kTimestamp;
                    mCandleEntity.setOpenTime(kTimestamp);
                    mCandleEntity.setHighTime(kTimestamp);
                    mCandleEntity.setLowTime(kTimestamp);
                    candleBeans.add(mCandleEntity);
                    indicatorManager.getDataCache().addMainData(mCandleEntity);
                    indicatorManager.getDataCache().addDeputyData(mCandleEntity);

                    // originSize follows the bean count, so a later initData scale step starts
                    // from the right base.
                    originSize = candleBeans.size();
                    now_price = (float) mCandleEntity.close;
                    CandleEntry tempCandleEntry = new CandleEntry((index + 1 + i), now_price, now_price, now_price, now_price, (float) vGap, aGap, chartType);

                    candleChart.getCandleData().addXValue(new KLineData(timeValue, lineEntries.size(), kTimestamp));
                    candleChart.getCandleData().getDataSet().addEntry(tempCandleEntry);
                    ChartTransformer transformer = candleChart.getTransformer(AxisDependency.LEFT);
                    float[] buffer = new float[]{0f, 1f, 1f, 1f};
                    ViewPortHandler mViewPortHandler = candleChart.getViewPortHandler();
                    Matrix mMatrix = mViewPortHandler.getMatrixTouch();
                    // Zoom limits are recomputed for the new entry count. The zoom then widens by
                    // (n − 2)/(n − 3) so candles keep roughly their width: with n at 100, that is
                    // 98/97.
                    mViewPortHandler.setMinimumScaleX(ChartDimens.getMinScaleX((float) lineEntries.size()));
                    mViewPortHandler.setMaximumScaleX(ChartDimens.getMaxScaleX(lineEntries.size()));
                    mMatrix.postScale((float) (lineEntries.size() - 2) / (lineEntries.size() - 3), 1);
                    // Projecting x values 0 and 1 to pixels gives the on-screen width of one
                    // candle in offsize.
                    transformer.pointValuesToPixel(buffer, 401);
                    float offsize = buffer[2] - buffer[0];
                    // 内容区域剩余的宽度
                    float leaveSpace = mViewPortHandler.getContentWidth() - offsize;
                    if (leaveSpace <= 0 && isDataReady) {
                        isDataReady = false;
                        candleChart.fitScreen();
                    }
                    // With room left, the view shifts right by half a candle. With none, and the
                    // newest candle beyond the visible right edge, it shifts left by half a candle
                    // to bring it in.
                    if (leaveSpace > 0) {
                        mMatrix.postTranslate(offsize / 2, 0);
                    } else if (candleChart.getHighestVisibleXIndex() < lineEntries.size() - emptyRight) {
                        mMatrix.postTranslate(-offsize / 2, 0);
                    }

                    if (leaveSpace < 0) {
                        leaveSpace = 0;
                    }

                    // Negative free space is clamped to 0 before it becomes the drag offset.
                    candleChart.setDragOffsetX(leaveSpace);

                    // Managed deputy indicators are requested from the manager for the last entry.
                    // Others are computed from the recent tail of beans, and the last value is
                    // appended to the renderer's series.
                    if (IndicatorType.isManagedDeputy(curDeputyIndicatorType)) {
                        int deputyCurPos = (candleChart.getCandleData().getDataSet() == null || ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries() == null) ? -1 : ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries().size() - 1;
                        indicatorManager.requestDeputyIndicator(true, chartType, currentType, curDeputyIndicatorType, deputyCurPos);
                    } else {
                        tempCandleEntry.setType(curDeputyIndicatorType, ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries());
                        HashMap<String, List<Double>> tempMap = dealAddingIndicatorData(curDeputyIndicatorType);
                        tempCandleEntry.culcIndexWidthDigits(tempMap, true);
                        updateIndicatorData(curDeputyIndicatorType, optimizeCycle, tempMap, true);
                    }
                    // Stock quotes with main type 99 keep their entry's left type; every other
                    // case applies the current main type to the new entry.
                    if (bean.getQuoteType() != QuotesBean.QuoteType.STOCK || mainIndicatorType != 99) {
                        tempCandleEntry.setLeftType(mainIndicatorType, ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries());
                    }

                }

            }
        } else {//更新
            // Guards against a data set shorter than lineEntries before the last real candle is
            // read.
            if (((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries().size() - 1 < index
                    || candleChart.getCandleData().getXValues().size() - 1 < index)
                return;
            CandleEntry candleEntry = ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries().get(index);
            CandleBean mCandleEntity = null;
            int size = candleBeans.size() - 1;
            // Updates the last bean and mirrors its values onto the entry. An empty bean list
            // leaves mCandleEntity null and skips the candle update.
            if (size < candleBeans.size() && size >= 0) {
                candleBeans.get(size).close = now_price;
                if (now_price > candleBeans.get(size).high) {
                    candleBeans.get(size).high = now_price;
                }
                if (now_price < candleBeans.get(size).low) {
                    candleBeans.get(size).low = now_price;
                }
                mCandleEntity = candleBeans.get(size);
                candleEntry.setClose((float) mCandleEntity.close);
                if ((float) mCandleEntity.close > candleEntry.getHigh()) {
                    candleEntry.setHigh((float) mCandleEntity.close);
                    mCandleEntity.high = (float) mCandleEntity.close;
                }
                if ((float) mCandleEntity.close < candleEntry.getLow()) {
                    candleEntry.setLow((float) mCandleEntity.close);
                    mCandleEntity.low = (float) mCandleEntity.close;
                }
                // Volume and amount accumulate the per-push increments, so repeated pushes within
                // a bar add up.
                mCandleEntity.volume = mCandleEntity.volume + vGap;
                candleEntry.setmVolume((float) mCandleEntity.volume);

                mCandleEntity.amount = mCandleEntity.amount + aGap;
                candleEntry.setAllPrice(mCandleEntity.amount);
            }

            //刷新副图指标
            if (IndicatorType.isManagedDeputy(curDeputyIndicatorType)) {
                // Position -1 asks the manager to update the existing last value rather than add
                // one.
                indicatorManager.requestDeputyIndicator(true, chartType, currentType, curDeputyIndicatorType, -1);
            } else {
                candleEntry.setType(curDeputyIndicatorType, ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries());
                HashMap<String, List<Double>> tempMap = dealAddingIndicatorData(curDeputyIndicatorType);
                candleEntry.culcIndexWidthDigits(tempMap, true);
                updateIndicatorData(curDeputyIndicatorType, optimizeCycle, tempMap, false);
            }
            if (bean.getQuoteType() != QuotesBean.QuoteType.STOCK || mainIndicatorType != 99) {
                candleEntry.setLeftType(mainIndicatorType, ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries());
            }

            // The indicator caches take the updated bean at the last index, the same index that
            // was just changed.
            indicatorManager.getDataCache().updateMainData(mCandleEntity, size);
            indicatorManager.getDataCache().updateDeputyData(mCandleEntity, size);
        }

        //k线主图指标切换数据获取
        if (indicatorManager.hasMainIndicator(quotesIndicatorsUtils.selectedMainIndicator)) {
            indicatorManager.requestMainIndicator(true, chartType, currentType, quotesIndicatorsUtils.selectedMainIndicator);
        } else {
            if (IndicatorType.isManagedMain(curMainIndicatorType)) {
                indicatorManager.requestMainIndicator(true, chartType, currentType, curMainIndicatorType);
            } else {
                candleChart.setKIndicatorDate(null);
            }
        }
        chartController.updateQuote(bean);
        if (mChartRenderer.getMarkRenderer() != null) {
            mChartRenderer.getMarkRenderer().refresh();
        }
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();
    }

    // 当前周期类型是否为 6、7、8
    boolean isSpecialChartType(){
        // Day, week and month periods. adddata and refreshKChart give them yyyy-MM-dd labels
        // instead of MM-dd HH:mm.
        return currentType == 6 || currentType == 8 || currentType == 7;
    }

    // 获取当前类型的时间 间隔
    long getCurrentIntervalMillis() {
        return ChartDimens.getIntervalMillis(currentType);
    }

    // k线 和 分时的时候显示控制
    protected void checkOption() {
        // In portrait, the chart height is derived from the screen width: 1080 / 1.09 ≈ 990.8,
        // truncated to 990.
        if (isPortrait) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chartLayout.getLayoutParams();
            lp.height = (int) (DeviceCommon.screenWidth / 1.09);
            chartLayout.setLayoutParams(lp);
        }
        // Time-sharing shows the info bar and scrolls the records to the end. 102, 103 and 105
        // hide the bar, the options and the indicator strip. K periods show the options instead.
        // All but 101 drop any highlight.
        switch (currentType) {
            case 101:
                mTimeMoreView.setVisibility(View.VISIBLE);
                ll_option.setVisibility(View.GONE);
                scrollToBottom();
                break;
            case 102:
            case 103:
            case 105:
                mTimeMoreView.setVisibility(View.GONE);
                candleChart.clearHighlight();
                ll_option.setVisibility(View.GONE);
                setIndicatorVisible(View.GONE);
                break;
            default:
                mTimeMoreView.setVisibility(View.GONE);
                candleChart.clearHighlight();
                ll_option.setVisibility(View.VISIBLE);
                setIndicatorVisible(View.GONE);
                break;
        }

    }

    // 设置副图布局的隐藏或者显示
    public void setIndicatorVisible(int visible) {
        if (indicatorView != null) {
            indicatorView.setVisibility(visible);
        }
    }

    // 设置副图指标的选中状态
    public void setIndicatorChecked(boolean isACtive) {
        if (indicatorView != null)
            indicatorView.setCGChecked(isACtive);
    }
    /**
     * Start time of each session in the current time-sharing data. Together with endTimes and
     * endTimes2, it maps timestamps to compressed x values.
     */
    private long[] rangeStarts;
    /**
     * Called late in setChartStyle, so its core, support, pressure, CG and MA colors replace any
     * values the theme branches set earlier.
     */
    private void applyIndicatorColors(CandleChartData chartData) {
        chartData.coreColor = getResources().getColor(R.color.qo_indi_support_core);
        chartData.pressureColor = getResources().getColor(R.color.qo_indi_support_pressure);
        chartData.supportColor = getResources().getColor(R.color.qo_indi_support_support);

        chartData.cgRiseColor = getResources().getColor(R.color.qo_indi_cg_red);
        chartData.cgFallColor = getResources().getColor(R.color.qo_indi_cg_green);
        chartData.cgLineColor = getResources().getColor(R.color.qo_indi_cg_line);

        chartData.bdsbSilverColor = getResources().getColor(R.color.qo_indi_bdsb_slive);
        chartData.bdsbGoldColor = getResources().getColor(R.color.qo_indi_bdsb_gold);

        chartData.maColors = new int[]{
                getResources().getColor(R.color.qo_indi_ma1), getResources().getColor(R.color.qo_indi_ma2),
                getResources().getColor(R.color.qo_indi_ma3), getResources().getColor(R.color.qo_indi_ma4),
                getResources().getColor(R.color.qo_indi_ma5), getResources().getColor(R.color.qo_indi_ma6),
                getResources().getColor(R.color.qo_indi_ma7), getResources().getColor(R.color.qo_indi_ma8)
        };
        chartData.sarColor = getResources().getColor(R.color.qo_indi_sar);
        chartData.bbiColor = getResources().getColor(R.color.qo_indi_bbi);
    }

    /**
     * Fills golden-section lines from saved settings. With no qid, the feature disabled, a zero
     * start or end price, or no ratios, both arrays are emptied so old lines vanish. Otherwise low
     * and high sit at the ends, labelled "1.000" and "0.000", and each ratio fills a middle slot
     * in the HashSet's iteration order.
     */
    protected void updateGoldenSection(CandleChartData chartData) {
        if (chartData == null) {
            return;
        }

        if (TextUtils.isEmpty(qid) || !configManager.isEnabled(qid)) {
            chartData.goldenSectionPrices = new float[]{};
            chartData.goldenSectionLabels = new String[]{};
            return;
        }

        float low = configManager.getStartPrice(qid);
        float high = configManager.getEndPrice(qid);
        if (low == 0 || high == 0) {
            chartData.goldenSectionPrices = new float[]{};
            chartData.goldenSectionLabels = new String[]{};
            return;
        }

        HashSet<Float> sections = configManager.getRatios(qid);
        int sectionSize = sections.size();
        if (sectionSize == 0) {
            chartData.goldenSectionPrices = new float[]{};
            chartData.goldenSectionLabels = new String[]{};
            return;
        }

        // Two extra slots hold the end prices: three ratios give arrays of five.
        chartData.goldenSectionPrices = new float[sectionSize + 2];
        chartData.goldenSectionLabels = new String[sectionSize + 2];
        chartData.goldenSectionPrices[0] = low;
        chartData.goldenSectionPrices[sectionSize + 1] = high;
        chartData.goldenSectionLabels[0] = "1.000";
        chartData.goldenSectionLabels[sectionSize + 1] = "0.000";

        int index = 1;
        for (float rate : sections) {
            chartData.goldenSectionPrices[index] = interpolatePrice(low, high, rate);
            chartData.goldenSectionLabels[index] = formatUtil.format(rate, 3, false);
            index++;
        }
    }

    /**
     * Linear interpolation from high (rate 0) to low (rate 1): low 100, high 200 and rate 0.382
     * give 200 + (100 − 200) × 0.382 = 161.8. The result is rounded to the larger decimal count of
     * the two end prices.
     */
    float interpolatePrice(float low, float high, float rate) {
        int maxDigits = Math.max(ChartDimens.getDigits(DensityUtil.formatNumber(low + ""), false), ChartDimens.getDigits(DensityUtil.formatNumber(high + ""), false));
        float val = high + (low - high) * rate;
        return NumberParseUtil.toFloat(formatUtil.format(val, maxDigits, false));
    }


    /**
     * Formats as HH:mm with the shared formatter and Date; show4Year does not change the pattern.
     */
    protected String longToStr(long time, boolean show4Year) {

        String format = "HH:mm";

        SimpleDateFormat sdf = getPatternFormat(format);

        return sdf.format(getCachedDate(time));
    }

    protected String longToStr(long time) {
        return longToStr(time, false);
    }


    /**
     * Intraday labels use MM-dd HH:mm; show4Year switches to the date only, which the date
     * comparators and session parsing rely on.
     */
    protected String longToStr_k(long time, boolean show4Year) {
        String format = "MM-dd HH:mm";
        if (show4Year) {
            format = "yyyy-MM-dd";
        }

        SimpleDateFormat sdf = getPatternFormat(format);

        return sdf.format(getCachedDate(time));
    }


    /**
     * Converts "yyyyMMdd" text to "MM/dd". The same shared formatter is switched to the output
     * pattern after parsing. A parse failure returns an empty string.
     */
    protected String pase5DayDate(String date) {
        SimpleDateFormat sdf = getPatternFormat("yyyyMMdd");
        Date d = null;
        try {
            d = sdf.parse(date);
            sdf = getPatternFormat("MM/dd");
            return sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Any formatting failure yields "--" as the axis label.
     */
    protected String pase5DayXAxis(long time) {
        try {
            SimpleDateFormat sdf = getPatternFormat("MM/dd HH:mm");
            return sdf.format(getCachedDate(time));
        } catch (Exception e) {

        }
        return "--";
    }

    /**
     * True when time falls between the first session start and the last session end, inclusive.
     * Times in the gaps between sessions pass here and are rejected later by getSegmentXvalue.
     * False before any time data has loaded.
     */
    protected boolean formateTime(long time) {
        long startTime, endTime;
        if (rangeStarts == null || endTimes == null) {
            return false;
        }
        if (rangeStarts.length == 0 || endTimes.length == 0) {
            return false;
        }
        startTime = rangeStarts[0];
        endTime = endTimes[endTimes.length - 1];
        if (time < startTime || time > endTime) {
            return false;
        }

        return true;
    }

    /**
     * Only an upper bound: the push must not be later than the end of the last region of the first
     * module, the newest day.
     */
    protected boolean formatFiveTime(long time) {
        if (timeModules == null || timeModules.size() == 0) {
            return false;
        }
        TimeModule timeModule = timeModules.get(0);
        if (timeModule == null || timeModule.region == null || timeModule.region.size() == 0) {
            return false;
        }
        TimeRegionModule region = timeModule.region.get(timeModule.region.size() - 1);
        long endTime;
        endTime = region.end;
        if (time > endTime) {

            return false;
        }
        return true;
    }

    /**
     * Removes candles with any non-positive price. It walks backward so removals do not shift
     * items still to be checked.
     */
    protected void formatData(List<CandleBean> beans) {

        for (int i = beans.size() - 1; i >= 0; i--) {

            CandleBean bean1 = beans.get(i);

            if (bean1.open <= 0 || bean1.close <= 0 || bean1.high <= 0 || bean1.low <= 0) {
                beans.remove(bean1);
            }
        }
    }

    /**
     * Cleans each region's points in place, walking backward. It drops non-positive prices unless
     * the quote allows zero prices, times outside the region window, and points whose predecessor
     * has a later time. A missing quotes list becomes empty so later loops need no null checks.
     */
    protected void formatData(TimeModule timeModule) {

        for (int i = 0; i < timeModule.region.size(); i++) {

            TimeRegionModule timeRegionModule = timeModule.region.get(i);
            long start = timeRegionModule.start;
            long end = timeRegionModule.end;
            if (timeRegionModule.quotes == null) {
                timeRegionModule.quotes = new ArrayList<>();
            }

            for (int j = timeRegionModule.quotes.size() - 1; j >= 0; j--) {

                TimePointModule timePointModule = timeRegionModule.quotes.get(j);

                if (!BeanListUtils.allowsZeroPrice(timeModule.id) && timePointModule.price <= 0) {
                    timeRegionModule.quotes.remove(timePointModule);
                    continue;
                }

                if (timePointModule.time < start || timePointModule.time > end) {
                    timeRegionModule.quotes.remove(timePointModule);
                }

                if (j > 0) {
                    TimePointModule timePointModule1 = timeRegionModule.quotes.get(j - 1);
                    //时间不对 丢弃
                    if (timePointModule1.time > timePointModule.time) {
                        timeRegionModule.quotes.remove(timePointModule);
                    }
                }


            }
        }
    }

    /**
     * The indicator calculator gets the candleBeans field, which holds the full prepended list
     * after a load-more, while initData draws the list it is given.
     */
    protected void invidateData(ArrayList<CandleBean> candleBeans, boolean needCalMaxMin, boolean needScroll2End, boolean needReloadBugs) {
        candleChart.setVisibility(View.VISIBLE);
        indicatorManager.getCalculator().setData(this.candleBeans);//更新指标计算数据

        initData(candleBeans, needCalMaxMin, needScroll2End, needReloadBugs);
    }

    protected void setCharIndex() {
        GoldenSectionHelper.refresh(this.configManager);
    }

    /**
     * Styles a fresh data set and configures axes and touch. The if/else on b_2.b().a() picks a
     * fixed palette: the first branch uses the light ChartColorPalette arrays and the second the
     * dark ones. Inside each, settingData.isRedUp swaps rise and fall colors. The block after the
     * branch overrides text, grid and axis colors for both branches.
     */
    protected void setChartStyle(final CandleChartData candleChartData) {

        candleChartData.setCardColor(b_2.b().a(R.color.sk_card_color));
        candleChartData.cardTextColor = b_2.b().a(R.color.sk_main_text);

        float lineWidth = DisplayUtil.dp2px(QuotesBaseActivity.this, 0.5f);

        //设置坐标轴样式
        candleChart.getAxisLeft().setAxisLineWidth(lineWidth);
        candleChart.getXAxis().setAxisLineWidth(lineWidth);
        candleChart.getAxisLeft().setGridLineWidth(lineWidth);
        candleChart.getXAxis().setGridLineWidth(lineWidth);
        CandleChartData candleData = candleChartData;


        if (!b_2.b().a()) {
            candleData.setSubTextColor(Color.argb(230, 56, 78, 104));
            candleData.setLabelTextColor(Color.WHITE);

            candleData.setPanelColor(Color.parseColor("#242731"));
            candleData.setShadowColor(Color.argb(128, 0, 0, 0));

            candleData.setMarkerTextColor(getResources().getColor(R.color.public_word_white));
            candleData.setAreaColor(Color.argb(0, 0, 0, 0));

            candleData.setGoldLineColor(Color.rgb(188, 131, 0));
            candleData.setBlueLineColor(Color.rgb(25, 163, 214));
            candleData.setPurpleLineColor(Color.rgb(207, 125, 200));
            candleData.setOrangeLineColor(Color.rgb(241, 134, 31));
            candleData.gridLineColor = Color.rgb(174, 174, 174);
            candleData.rangeBackgroundColors = new int[]{

                    Color.parseColor("#E6002544"),
                    Color.parseColor("#E6002544"),
                    Color.parseColor("#E60E2F00"),
                    Color.parseColor("#E6372200"),
                    Color.parseColor("#E6381300")
            };
            candleData.crossLineColor = Color.rgb(255, 255, 255);

            //5日线颜色
            candleData.setBeforeYesterdayColor(getResources().getColor(R.color.qo_k_muti_beforyestoday_color));
            candleData.setYesterdayColor(getResources().getColor(R.color.qo_k_muti_yestoday_color));
            candleData.setTodayColor(getResources().getColor(R.color.qo_k_muti_today_color));


            //设置指标的多空背景色
            if (settingData.isRedUp()) {
                //涨红跌绿

                candleData.upCandleColor = getResources().getColor(R.color.qo_k_red_color);
                candleData.downCandleColor = getResources().getColor(R.color.qo_k_green_color);

                candleData.setIncreasingColor(getResources().getColor(R.color.quote_red_color));
                candleData.setDecreasingColor(getResources().getColor(R.color.quote_green_color));

                candleData.setMaxPriceColor(getResources().getColor(R.color.public_red_maxmin_price));
                candleData.setMinPriceColor(getResources().getColor(R.color.public_green_maxmin_price));


                candleData.setIncreasingVolumeColor(getResources().getColor(R.color.qo_k_red_color));
                candleData.setDecreasingVolumeColor(getResources().getColor(R.color.qo_k_green_color));


                candleData.cgFallColor = b_2.b().a(R.color.quote_green_color);
                candleData.cgRiseColor = b_2.b().a(R.color.quote_red_color);

                candleData.cgRiseTextColor = b_2.b().a(R.color.qo_cg_more_text);
                candleData.cgRiseBgColor = b_2.b().a(R.color.qo_cg_more_bg);
                candleData.cgFallTextColor = b_2.b().a(R.color.qo_cg_empty_text);
                candleData.cgFallBgColor = b_2.b().a(R.color.qo_cg_empty_bg);

            } else {
                //涨绿跌红

                candleData.upCandleColor = getResources().getColor(R.color.qo_k_green_color);
                candleData.downCandleColor = getResources().getColor(R.color.qo_k_red_color);

                candleData.setIncreasingColor(getResources().getColor(R.color.quote_green_color));
                candleData.setDecreasingColor(getResources().getColor(R.color.quote_red_color));
                candleData.setMaxPriceColor(getResources().getColor(R.color.public_green_maxmin_price));
                candleData.setMinPriceColor(getResources().getColor(R.color.public_red_maxmin_price));

                candleData.setIncreasingVolumeColor(getResources().getColor(R.color.qo_k_green_color));
                candleData.setDecreasingVolumeColor(getResources().getColor(R.color.qo_k_red_color));

                candleData.cgRiseColor = b_2.b().a(R.color.quote_green_color);
                candleData.cgFallColor = b_2.b().a(R.color.quote_red_color);

                candleData.cgFallTextColor = b_2.b().a(R.color.qo_cg_more_text);
                candleData.cgFallBgColor = b_2.b().a(R.color.qo_cg_more_bg);
                candleData.cgRiseTextColor = b_2.b().a(R.color.qo_cg_empty_text);
                candleData.cgRiseBgColor = b_2.b().a(R.color.qo_cg_empty_bg);
            }
            candleData.setSecondaryTextColor(Color.argb(178, 0, 0, 0));
            candleData.riseColors = ChartColorPalette.lightRiseColors;
            candleData.fallColors = ChartColorPalette.lightFallColors;
            candleData.markTextColor = Color.parseColor("#C08800");
            candleData.markBgColor = Color.parseColor("#B3FFF6E9");

            candleData.tipTextColor = Color.parseColor("#C08800");
            candleData.tipBgColor = Color.parseColor("#B3FFF6E9");


            candleData.warmBgColor = Color.parseColor("#F2CEB8");
            candleData.coolBgColor = Color.parseColor("#BEDFF0");

        } else {
            int dark_k_grid_bg_color = Color.rgb(40, 45, 59);
            candleData.setSubTextColor(Color.argb(230, 145, 150, 155));
            candleData.setLabelTextColor(getResources().getColor(R.color.th_bg_grey_night));

            candleData.setDimTextColor(Color.parseColor("#51545C"));
            candleData.setShadowColor(Color.argb(128, 0, 0, 0));

            candleData.setMarkerTextColor(getResources().getColor(R.color.tr_main_color_gray_light));
            candleData.crossLineColor = getResources().getColor(R.color.tr_main_color_gray_light);
            candleData.setPanelColor(Color.parseColor("#242731"));
            candleData.setAreaColor(Color.argb(0, 0, 0, 0));

            candleData.setGoldLineColor(Color.rgb(188, 131, 0));
            candleData.gridLineColor = Color.rgb(101, 108, 114);
            candleData.supportColor = Color.parseColor("#00A196");
            candleData.coreColor = Color.parseColor("#3A78C4");
            candleData.pressureColor = Color.parseColor("#D47D34");
            candleData.rangeBackgroundColors = new int[]{

                    Color.parseColor("#E6002544"),
                    Color.parseColor("#E6002544"),
                    Color.parseColor("#E60E2F00"),
                    Color.parseColor("#E6372200"),
                    Color.parseColor("#E6381300")
            };
            candleData.setBlueLineColor(Color.rgb(25, 163, 214));
            candleData.setPurpleLineColor(Color.rgb(207, 125, 200));
            candleData.setOrangeLineColor(Color.rgb(241, 134, 31));

            //5日线颜色
            candleData.setBeforeYesterdayColor(Color.rgb(244, 135, 30));
            candleData.setYesterdayColor(Color.rgb(16, 146, 192));
            candleData.setTodayColor(Color.rgb(203, 99, 194));

            if (settingData.isRedUp()) {
                //涨红跌绿

                candleData.upCandleColor = getResources().getColor(R.color.qo_k_red_color);
                candleData.downCandleColor = getResources().getColor(R.color.qo_k_green_color);

                candleData.setIncreasingColor(b_2.b().a(R.color.quote_red_color));
                candleData.setDecreasingColor(b_2.b().a(R.color.quote_green_color));

                candleData.setMaxPriceColor(getResources().getColor(R.color.public_red_maxmin_price));
                candleData.setMinPriceColor(getResources().getColor(R.color.public_green_maxmin_price));

                candleData.setIncreasingVolumeColor(getResources().getColor(R.color.public_volum_red_color));
                candleData.setDecreasingVolumeColor(getResources().getColor(R.color.public_volum_green_color));
                candleData.cgFallColor = b_2.b().a(R.color.quote_green_color);
                candleData.cgRiseColor = b_2.b().a(R.color.quote_red_color);

                candleData.cgRiseTextColor = b_2.b().a(R.color.qo_cg_more_text);
                candleData.cgRiseBgColor = b_2.b().a(R.color.qo_cg_more_bg);
                candleData.cgFallTextColor = b_2.b().a(R.color.qo_cg_empty_text);
                candleData.cgFallBgColor = b_2.b().a(R.color.qo_cg_empty_bg);

            } else {
                //涨绿跌红

                candleData.upCandleColor = getResources().getColor(R.color.qo_k_green_color);
                candleData.downCandleColor = getResources().getColor(R.color.qo_k_red_color);
                candleData.setIncreasingColor(b_2.b().a(R.color.quote_green_color));
                candleData.setDecreasingColor(b_2.b().a(R.color.quote_red_color));

                candleData.setMaxPriceColor(getResources().getColor(R.color.public_green_maxmin_price));
                candleData.setMinPriceColor(getResources().getColor(R.color.public_red_maxmin_price));


                candleData.setIncreasingVolumeColor(getResources().getColor(R.color.public_volum_green_color));
                candleData.setDecreasingVolumeColor(getResources().getColor(R.color.public_volum_red_color));

                candleData.cgRiseColor = b_2.b().a(R.color.quote_green_color);
                candleData.cgFallColor = b_2.b().a(R.color.quote_red_color);

                candleData.cgFallTextColor = b_2.b().a(R.color.qo_cg_more_text);
                candleData.cgFallBgColor = b_2.b().a(R.color.qo_cg_more_bg);
                candleData.cgRiseTextColor = b_2.b().a(R.color.qo_cg_empty_text);
                candleData.cgRiseBgColor = b_2.b().a(R.color.qo_cg_empty_bg);
            }

            candleData.setSecondaryTextColor(Color.argb(178, 178, 178, 178));
            candleChart.getXAxis().setGridColor(Color.parseColor("#282d3B"));
            candleChart.getXAxis().setAxisLineColor(Color.parseColor("#242731"));
            candleChart.getAxisLeft().setGridColor(Color.parseColor("#282d3B"));
            candleChart.getAxisLeft().setAxisLineColor(Color.parseColor("#242731"));
            candleData.riseColors = ChartColorPalette.darkRiseColors;
            candleData.fallColors = ChartColorPalette.darkFallColors;
            candleData.markTextColor = Color.parseColor("#FFBB00");
            candleData.markBgColor = Color.parseColor("#B3402600");
            candleData.tipTextColor = Color.parseColor("#FFBB00");
            candleData.tipBgColor = Color.parseColor("#B3402600");
            candleData.warmBgColor = Color.parseColor("#6D3C1D");
            candleData.coolBgColor = Color.parseColor("#17455D");
        }

        candleData.adColor = QuoteAdCache.getAdColor();

        candleData.topOffset = DensityUtil.dp2px(getApplicationContext(), 20f);


        candleData.setAxisTextColor(b_2.b().a(R.color.qo_k_yAxis_color));
        candleData.setValueTextColor(b_2.b().a(R.color.sk_main_text));


        candleChart.getXAxis().setTextColor(b_2.b().a(R.color.qo_k_yAxis_color));
        candleChart.getAxisLeft().setTextColor(b_2.b().a(R.color.qo_k_yAxis_color));

        candleChart.getXAxis().setGridColor(b_2.b().a(R.color.sk_card_line));
        candleChart.getAxisLeft().setGridColor(b_2.b().a(R.color.sk_card_line));

        candleChart.getXAxis().setAxisLineColor(b_2.b().a(R.color.public_tab_bg));
        candleChart.getAxisLeft().setAxisLineColor(b_2.b().a(R.color.public_tab_bg));

        candleData.setSubTextColor(b_2.b().a(R.color.sk_main_sub_text));
        candleData.setSecondaryTextColor(b_2.b().a(R.color.sk_secondary_text_color));


        candleData.setTitleTextColor(b_2.b().a(R.color.sk_main_text));
        candleData.setContentTextColor(b_2.b().a(R.color.sk_main_text));

        candleData.setHintTextColor(b_2.b().a(R.color.sk_secondary_text_color));

        candleData.setTimeStrokeColor(getResources().getColor(R.color.qo_chart_time_stroke));
        candleData.setTimeFillColor(getResources().getColor(R.color.qo_chart_time_full));

        candleData.cardInfoColor = b_2.b().a(R.color.sk_card_infor_90);

        candleData.coreColor = Color.parseColor("#3A78C4");

        candleData.setDimTextColor(b_2.b().a(R.color.sk_dim_text_color));
        candleData.cgLineColor = b_2.b().a(R.color.public_blue_color);

        candleData.labelColor = b_2.b().a(R.color.sk_main_text);
        candleData.markerColor = b_2.b().a(R.color.sk_main_text);
        candleData.cgBlueTextColor = b_2.b().a(R.color.qo_cg_blue_text);
        candleData.cgBlueBgColor = b_2.b().a(R.color.qo_cg_blue_bg);

        candleData.subTextColor = b_2.b().a(R.color.sk_main_sub_text);

        // Known digits go to the axis formatter and the data set; -1 leaves both at their
        // defaults.
        if (digits != -1) {
            candleChart.getAxisLeft().setValueFormatter(new DigitsValueFormatter(digits));
            candleData.decimalDigits = digits;
        }
        candleData.setMainTextColor(b_2.b().a(R.color.sk_main_text));


        candleData.averageLineColor = getResources().getColor(R.color.qo_time_avg);

        applyIndicatorColors(candleData);

        candleData.legendTextColor = b_2.b().a(R.color.sk_main_text);


        candleData.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleData.setIncreasingPaintStyle(Paint.Style.STROKE);
        candleData.setDecreasingPaintStyle(Paint.Style.FILL);
        candleData.setNeutralPaintStyle(Paint.Style.STROKE);

        candleData.setShadowWidth((float) DisplayUtil.dp2px(getApplicationContext(), 1f));
        candleData.setBodySpace((float) DensityUtil.dp2px(getApplicationContext(), 0f));
        candleData.setValuePadding(PixelUtil.dp2px(QuotesBaseActivity.this, 0));
        candleChart.getAxisLeft().setAxisSpacing(2f);
        candleChart.getXAxis().setAxisSpacing(2f);

        candleData.setDrawValues(false);
        candleChart.getAxisLeft().setDrawAxisLine(false);
        candleChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        candleChart.getAxisLeft().setDataSet(candleData);
        candleChart.getAxisRight().setDataSet(candleData);
        candleChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        candleChart.getAxisRight().setDrawLabels(false);
        candleChart.getAxisRight().setDrawAxisLine(true);




        // Time, five-day and multi-day charts have a fixed layout and no scaling. K periods scale
        // horizontally only.
        if (currentType == 101 || currentType == 102
                || currentType == 103 || currentType == 105) {
            candleChart.setScaleEnabled(false);
        } else {
            candleChart.setScaleEnabled(true);
            candleChart.setScaleYEnabled(false);
        }
        candleChart.setAutoScaleMinMaxEnabled(true);
        candleChart.setDrawGridBackground(false);

        candleChart.setmTouchUpClear(true);

        // Touch handling is limited to half the content width, measured from the current content
        // rectangle.
        candleChart.touchLimitEnabled = true;
        candleChart.touchLimitWidth = candleChart.getViewPortHandler().getContentRect().width() * 0.5f;


        /*更新黄金分割线**/
        updateGoldenSection(candleData);
    }

    /**
     * Counts axis seconds: session lengths plus the lead-in from the day start to the first
     * session and the tail from the last session to the day end. Gaps between sessions are left
     * out. With 09:00–10:15 and 10:30–11:30 on a day from 09:00 to 11:30, that is 4500 + 3600 =
     * 8100.
     */
    protected long getEndTime(TimeModule module) {
        long xValueCount = 0;
        int count = module.region.size();
        for (int i = 0; i < count; i++) {
            TimeRegionModule rm = module.region.get(i);
            xValueCount += (rm.end - rm.start) / 1000;
            if (i == 0) {
                xValueCount += (rm.start - module.starttime) / 1000;
            }
            if (i == count - 1) {
                xValueCount += (module.endtime - rm.end) / 1000;
            }
        }
        return xValueCount;
    }

    /**
     * Builds the time-sharing chart from one day of data. Points are cleaned, x is bounded by the
     * session seconds, and a synthetic start point is prepended. Label arrays get sessions + 1
     * slots and session arrays one per session before commonTimeData fills them. CH quotes then
     * set mainChartScale to 0.73 and show right indicator 8; others use 0.95.
     */
    protected void initTimeData(TimeModule jsonObject) {
        mTimeMoreView.setViewVisible(true);
        candleChart.setVisibility(View.VISIBLE);
        candleChart.pointMarker.enabled = true;
        candleChart.maxIncrementLine.visible = true;
        candleChart.minIncrementLine.visible = true;
        formatData(jsonObject);
        // A day with no sessions leaves the previous chart untouched.
        if (jsonObject.region.size() == 0) {
            return;
        }
        ArrayList<CandleEntry> candleList = new ArrayList<>();
        ArrayList<KLineData> lineList = new ArrayList<>();

        // chartType must already be 201 when addFullPoint runs, so the synthetic point uses open
        // and is marked virtual.
        chartType = 201;
        candleChart.minXValue = 0;
        candleChart.maxXValue = getEndTime(jsonObject);

        firsttime = jsonObject.region.get(0).start;
        addFullPoint(jsonObject);
        //数据共用
        float[] timeValues = new float[(jsonObject.region.size() + 1) * 2];
        String[] timeXValue = new String[jsonObject.region.size() + 1];
        rangeStarts = new long[jsonObject.region.size()];
        endTimes = new long[jsonObject.region.size()];
        endTimes2 = new long[jsonObject.region.size()];
        timeIndexMap = new HashMap<>();
        if (timeValues.length > 0) {
            timeValues[0] = 0;
            timeValues[1] = 0;
            timeXValue[0] = longToStr(jsonObject.region.get(0).start, true);
            endTimes2[0] = 0;
        }

        // Running offsets restart for this day.
        tempstart = 0;
        chartIndex = 0;
        commonTimeData(candleList, lineList, jsonObject, timeValues, timeXValue, 201, 0, 0);
        indicatorManager.getTimeIndicator().setTimeIndexMap(timeIndexMap);
        // lineList is never empty here, since commonTimeData adds a seed point when the sessions
        // hold no quotes.
        indicatorManager.getTimeIndicator().setRegions(jsonObject.region, lineList.get(lineList.size() - 1).time);
        for (int i = 0; i < candleList.size(); i++) {
            CandleEntry e = candleList.get(i);
            // MA type per entry: stocks by showType, others 1 when the day has both volume and
            // amount, otherwise 0.
            if (bean.getQuoteType() == QuotesBean.QuoteType.STOCK) {
                e.setCacuMA5_Type(getStockCacuMA5Type());
            } else if (jsonObject.totalAmount > 0 && jsonObject.totalVol > 0) {
                e.setCacuMA5_Type(1);
            } else {
                e.setCacuMA5_Type(0);
            }
        }

        candleEntries = new ArrayList<>();
        lineEntries = new ArrayList<>();
        candleEntries.addAll(candleList);
        lineEntries.addAll(lineList);
        commonTimeChart(timeValues, timeXValue, 201);
        candleChart.getXAxis().setTextSize(9, this);
        candleChart.getAxisLeft().setTextSize(9, this);
        if (candleChart.getCandleData() != null && candleChart.getCandleData().getCandleDataSet() != null) {
            if (isCH) {
                ((CandleChartData) candleChart.getCandleData().getCandleDataSet()).mainChartScale = 0.73f;
                OnRightIndexChange(8, false);
            } else {
                ((CandleChartData) candleChart.getCandleData().getCandleDataSet()).mainChartScale = 0.95f;
            }
            candleChart.invalidate();
            candleChart.notifyDataChanged();

        }
        reLayoutFullScreen(((CandleChartData) candleChart.getCandleData().getCandleDataSet()).mainChartScale);
    }

    /**
     * For time-sharing and five-day data, a change in isCH since the last call makes every entry
     * recompute its main type with the current weight. The renderer's indicator types and data are
     * reset and the main renderer is told the new isCH. Layout is then refreshed for any type with
     * data.
     */
    protected void refreshChart() {
        if (currentType == 105 || currentType == 101) {
            int mainType;
            if (currentType == 101) {
                mainType = 201;
            } else {
                mainType = 211;
            }
            if (isCH != lastIsCH) {
                if (candleChart.getCandleData() == null) {
                    return;
                }
                List<CandleEntry> list = ((CandleChartData) candleChart.getCandleData().getCandleDataSet()).getEntries();
                for (CandleEntry e : list) {
                    e.setOneHandWeight(currentOneHandWeight);
                    e.setMainType(mainType, list, isCH, digits);
                }
                ChartRenderer cr = (ChartRenderer) candleChart.getRenderer();
                cr.setMainType(mainType);

                cr.setIndicatorType(-1);

                cr.setSecondIndicatorType(-1);
                cr.setIndicatorData((KIndicatorData) null);
                cr.setSecondIndicatorData((KIndicatorData) null);
                if (cr.getMainRenderer() instanceof TimeIndicatorRenderer) {
                    ((TimeIndicatorRenderer) cr.getMainRenderer()).setIsCH(isCH);
                } else if (cr.getMainRenderer() instanceof FiveDayIndicatorRenderer) {
                    ((FiveDayIndicatorRenderer) cr.getMainRenderer()).setIsCH(isCH);
                }
            }
            lastIsCH = isCH;

            if (candleChart.getCandleData() != null && candleChart.getCandleData().getCandleDataSet() != null) {
                if (isCH) {
                    ((CandleChartData) candleChart.getCandleData().getCandleDataSet()).mainChartScale = 0.73f;
                    OnRightIndexChange(8, false);
                } else {
                    ((CandleChartData) candleChart.getCandleData().getCandleDataSet()).mainChartScale = 0.95f;
                }
                candleChart.invalidate();
                candleChart.notifyDataChanged();
            }
        }
        if (candleChart.getCandleData() != null) {
            reLayoutFullScreen(((CandleChartData) candleChart.getCandleData().getCandleDataSet()).mainChartScale);
        }
    }

    /**
     * Stocks with showType 3 use MA type 2; every other stock uses 0.
     */
    protected int getStockCacuMA5Type() {
        if (bean.showType != 3) {
            return 0;
        }

        return 2;
    }

    /***
     * 时间、五日共用
     */
    protected void commonTimeData(ArrayList<CandleEntry> candleList, ArrayList<KLineData> lineList,
                                   TimeModule jsonObject, float[] timeValues, String[] timeXAxis,
                                   int type, int i, int nowday) {
        // Shared by time-sharing (type 201) and five-day (type 211) data. It places each region's
        // points on a compressed x axis in seconds, fills label texts and positions, and totals
        // volume and amount. i is the day's slot in the label arrays, and nowday is stored on
        // five-day entries as their day start index.
        int regionSize = jsonObject.region.size();
        double totalVol = 0, totalMount = 0;
        for (int j = 0; j < regionSize; j++) {
            TimeRegionModule rm = jsonObject.region.get(j);
            if (type == 201) {
                if (j > 0) {
                    TimeRegionModule rmTemp = jsonObject.region.get(j - 1);
                    // tempstart adds the previous region's length, so regions sit end to end: with
                    // 09:00–10:15 then 10:30–11:30, the second region starts at 4500.
                    tempstart += (rmTemp.end - rmTemp.start) / 1000;
                }
                // 塞入所有Region的起始时间和结束时间
                long currentRangeStart = rm.start;
                // firsttime moves to each region's start, so getxvalue measures within the region
                // and tempstart supplies the offset.
                firsttime = rm.start;
                if (j > 0) {
                    endTimes2[j] = tempstart;
                }
                if (rangeStarts != null && j < rangeStarts.length) {
                    rangeStarts[j] = currentRangeStart;
                }
                if (endTimes != null && j < endTimes.length) {
                    endTimes[j] = rm.end;
                }

                //更新时间
                if (j > 0) {
                    // Labels mark each region's start, plus the last region's end in the final
                    // slot. A one-region day gets its end label at slot 1.
                    timeXAxis[regionSize * i + j] = longToStr(rm.start, true);
                    //如果是最后一段，补最后一个时间点
                    if (j == jsonObject.region.size() - 1) {
                        timeXAxis[regionSize * i + j + 1] = longToStr(rm.end, true);
                    }
                }
                if (jsonObject.region.size() == 1) {
                    timeXAxis[1] = longToStr(rm.end, true);
                }
                // Each label sits at its region's compressed end: 4500 for the first region above
                // and 3600 + 4500 = 8100 for the second.
                timeValues[regionSize * i + (j + 1) * 2] = getxvalue(rm.end) + tempstart;
                timeValues[regionSize * i + (j + 1) * 2 + 1] = 0;

            } else if (type == 211) {
                // For five-day data, earlier days always advance tempstart per region. On the
                // newest day, only regions that already have quotes advance it, so untraded
                // sessions take no width.
                if (!(i == fiveDaySize - 1)) {
                    if (j > 0) {
                        TimeRegionModule rmTemp = jsonObject.region.get(j - 1);
                        tempstart += (rmTemp.end - rmTemp.start) / 1000;
                    }
                    firsttime = rm.start;
                } else {
                    if (rm.quotes.size() > 0) {
                        if (j > 0) {
                            TimeRegionModule rmTemp = jsonObject.region.get(j - 1);
                            tempstart += (rmTemp.end - rmTemp.start) / 1000;
                        }
                        firsttime = rm.start;
                    }
                }
                if (j == 0) {
                    // The day's first region start is recorded as its label position.
                    timeValues[i * 2] = getxvalue(rm.start) + tempstart;
                }
            }
            for (int k = 0; k < rm.quotes.size(); k++) {
                TimePointModule p = rm.quotes.get(k);
                {
                    totalMount += NumberParseUtil.parseDouble(p.a);
                    totalVol += NumberParseUtil.parseDouble(p.v);
                }
                // Each point's x is its seconds into the region plus the region's offset.
                chartIndex = getxvalue(p.time) + tempstart;
                double volume = NumberFormatter2.toDouble(p.v);
                double low = NumberParseUtil.parseDouble(p.l);
                double high = NumberParseUtil.parseDouble(p.h);
                double price = NumberParseUtil.parseDouble(p.p);
                // A weight below 1 is raised to 1 before entries are built with it.
                if (currentOneHandWeight < 1) {
                    currentOneHandWeight = 1;
                }
                double turnover = NumberFormatter2.toDouble(p.a);
                double open = NumberFormatter2.toDouble(p.o);
                double close = NumberFormatter2.toDouble(p.c);
                if (type == 201) {
                    addTimedata(candleList, lineList, longToStr(p.time), chartIndex, p.time, high, low, open, close, volume,
                            turnover, price, p.virtualPoint);
                    // Each time-sharing point's x is recorded for the indicator lookup.
                    timeIndexMap.put(p.time, chartIndex);
                } else {
                    addFiveDayData(candleList, lineList, pase5DayXAxis(p.time), chartIndex, p.time, high, low, open, close, volume, turnover, nowday);
                }
                if (k == rm.quotes.size() - 1) {
                    // The last point of each region is marked on the chart.
                    candleChart.pointMarker.addPoint(chartIndex, (float) p.price);
                }
            }
            // After each five-day region, chartIndex moves to that region's end; init5DayTimeData
            // starts the next day from there.
            if (type == 211) {
                if (!(i == fiveDaySize - 1)) {
                    chartIndex = getxvalue(rm.end) + tempstart;
                } else {
                    if (rm.quotes.size() > 0) {
                        chartIndex = getxvalue(rm.end) + tempstart;
                    }
                }
            }
        }
        // With no points, a flat seed point at open is placed at the first session start. If open
        // is still 0, shouldPostRefreshDetail lets refreshDetail patch it later.
        if (type == 201) {
            if (candleList.size() == 0) {
                if (open == 0) {
                    shouldPostRefreshDetail = true;
                } else {
                    shouldPostRefreshDetail = false;
                }
                double value = open;
                if (rangeStarts != null && rangeStarts.length > 0) {
                    addTimedata(candleList, lineList, longToStr(rangeStarts[0]), 0,
                            rangeStarts[0], value, value, value, value, 0, 0, 0, false);
                }
            } else {
                shouldPostRefreshDetail = false;
            }
        }
        // Totals are written back to the module, where the MA type choice reads them.
        jsonObject.totalVol = totalVol;
        jsonObject.totalAmount = totalMount;
    }

    /***
     * 时间、五日 共用实现类
     */
    protected void commonTimeChart(float[] timeValues, String[] timeXAxis, int type) {
        // Builds the data set for time or five-day entries, with the first close as its base
        // price. Label texts and positions come from commonTimeData. Scrolling and scaling are
        // disabled. After setData, each entry gets the main type and the renderer's indicators are
        // reset.
        CandleChartData cdc;
        //时间和五日同一个k线类型
        if (candleEntries.size() > 0) {
            cdc = new CandleChartData(candleEntries, candleEntries.get(0).getClose());
        } else {
            cdc = new CandleChartData(candleEntries, 0.0f);
        }
        setChartStyle(cdc);
        if (open != 0)
            cdc.setOpenPrice(open);
        cdc.setChartType(type);
        cdc.useCustomXLabels = true;
        cdc.xLabels = timeXAxis;
        cdc.xLabelPositions = timeValues;
        cdc.setDrawMode(301);
        cdc.setDrawFill(true);
        cdc.setLineWidth(1f);
        candleChart.scrollEnabled = false;
        candleChart.scaleEnabled = false;
        CombinedCandleData cmd2 = new CombinedCandleData(lineEntries, cdc);
        cmd2.setDigits(BeanListUtils.getDigits(qid));
        candleChart.getViewPortHandler().setScale(1, 1);
        candleChart.setData(cmd2);
        List<CandleEntry> list = ((CandleChartData) candleChart.getCandleData().getCandleDataSet()).getEntries();
        for (CandleEntry e : list) {
            e.setMainType(type, list, isCH, digits);
        }

        ChartRenderer cr = (ChartRenderer) candleChart.getRenderer();
        cr.setMainType(type);
        cr.setIndicatorType(-1);
        cr.setSecondIndicatorData((KIndicatorData) null);
        cr.setSecondIndicatorType(-1);
        if (cr.getMainRenderer() instanceof TimeIndicatorRenderer) {
            candleChart.setmTouchUpClear(true);
            ((TimeIndicatorRenderer) cr.getMainRenderer()).setIsCH(isCH);
            // The position line appears only on time-sharing and only when the detail response
            // reported a position.
            if (mGetQuotesDetailModule != null && !TextUtils.isEmpty(mGetQuotesDetailModule.havePosition)) {
                cdc.showPositionLine = true;
            }
        } else if (cr.getMainRenderer() instanceof FiveDayIndicatorRenderer) {
            candleChart.setmTouchUpClear(true);
            ((FiveDayIndicatorRenderer) cr.getMainRenderer()).setIsCH(isCH);
            cdc.showPositionLine = false;
        }
        // The info bar starts on the latest point.
        updateTimeMoreView(-1);

    }

    /**
     * Builds the multi-day time chart (type 203). Empty modules or a zero earliest start time
     * toast and return. Entries from all days share one list, with a volume −1 separator entry
     * inserted between days. Axis entries come only from the first module.
     */
    protected void commonDayData(List<TimeModule> modules, int type) {
        if (modules == null || modules.size() == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DensityUtil.showToast(getApplicationContext(), QuotesBaseActivity.this.getString(R.string.m_trade_k_chart_no_data));
                }
            });
            return;
        }
        for (TimeModule jsonObject : modules) {
            formatData(jsonObject);
        }
        candleChart.minXValue = 0;
        candleChart.maxXValue = getEndTime(modules.get(0));

        long startTime = modules.get(0).starttime;
        for (int i = modules.size() - 1; i >= 0; i--) {
            if (modules.get(i).starttime < startTime) {
                startTime = modules.get(i).starttime;
            }
        }
        // A zero start means the modules carry no start time, so there is nothing to place.
        if (startTime == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DensityUtil.showToast(getApplicationContext(), QuotesBaseActivity.this.getString(R.string.m_trade_k_chart_no_data));
                }
            });
            return;
        }
        List<CandleEntry> candleList = new ArrayList<>();
        List<KLineData> lineList = new ArrayList<>();
        lineEntries = new ArrayList<>();
        // currentTime is the base getMutixvalue subtracts; addFullPoint also uses it for the
        // synthetic point's time.
        currentTime = startTime;
        for (TimeModule jsonObject : modules) {
            addFullPoint(jsonObject);
        }
        float[] timeValues = new float[(modules.get(0).region.size() + 1) * 2];
        String[] timeXValue = new String[modules.get(0).region.size() + 1];
        long regionSpan = 0;
        for (int i = 0; i < modules.size(); i++) {
            TimeModule jsonObject = modules.get(i);
            // Between days, a separator entry with volume -1 repeats the previous close. If no
            // entries exist yet, it takes the day's first price, or the third module's first price
            // as a fallback. A missing quote falls into the catch and is logged.
            if (i != 0) {
                try {
                    if (candleList.size() != 0) {
                        CandleEntry e = candleList.get(candleList.size() - 1);
                        candleList.add(new CandleEntry(candleList.size(), e.getClose(), e.getClose(), e.getClose(), e.getClose(), -1.0f, chartType));
                    } else {
                        if (jsonObject.region.size() > 0) {
                            float res = (float) jsonObject.region.get(0).quotes.get(0).price;
                            candleList.add(new CandleEntry(candleList.size(), res, res, res, res, -1.0f, chartType));
                        } else {
                            if (modules.size() > 2 && modules.get(2).region.size() > 0) {
                                float res = (float) modules.get(2).region.get(0).quotes.get(0).price;
                                candleList.add(new CandleEntry(candleList.size(), res, res, res, res, -1.0f, chartType));
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (i == 0 && timeValues.length > 0) {
                timeValues[0] = 0;
                timeValues[1] = 0;
                timeXValue[0] = longToStr(jsonObject.starttime, true);
            }
            //分钟k的计算
            int count = jsonObject.region.size();
            long xValueCount = 0;
            long endXValue = 0;
            // k is one minute in milliseconds: k / 2 steps 30 s and k × 5 steps five minutes.
            long k = 60000;
            for (int j = 0; j < count; j++) {
                TimeRegionModule rm = jsonObject.region.get(j);
                currentTime = rm.start;
                if (j == 0) {
                    endXValue = (rm.start - jsonObject.starttime) / 1000;
                }

                if (j == count - 1) {
                    regionSpan = (jsonObject.endtime - rm.end) / 1000;
                }
                if (j > 0) {
                    TimeRegionModule rmTemp = jsonObject.region.get(j - 1);
                    xValueCount += (rmTemp.end - rmTemp.start) / 1000;
                    if (i == 0) {
                        timeXValue[j] = longToStr(rm.start, true);
                        if (j == jsonObject.region.size() - 1) {
                            timeXValue[j + 1] = longToStr(jsonObject.endtime, true);
                        }
                    }
                }
                if (i == 0 && jsonObject.region.size() == 1) {
                    timeXValue[1] = longToStr(jsonObject.endtime, true);
                }
                if (i == 0) {
                    if (j == 0) {
                        timeValues[(j + 1) * 2] = (getMutixvalue(rm.end, true) + xValueCount + endXValue);
                        timeValues[(j + 1) * 2 + 1] = 0;
                        long l = jsonObject.starttime;
                        //计算两段间隔
                        while (l < rm.start) {
                            l += k / 2;
                            long value = (l - jsonObject.starttime) / 1000;
                            lineList.add(new KLineData(longToStr(l), value, l));
                        }
                    }
                    timeValues[(j + 1) * 2] = (getMutixvalue(rm.end, true) + xValueCount + endXValue);
                    timeValues[(j + 1) * 2 + 1] = 0;
                    //计算5分k
                    long l = rm.start;
                    long ll = 0;
                    // Within each region, axis entries come every five minutes; ll keeps the last
                    // x for the tail after the final region.
                    while (l < rm.end) {
                        l += k * 5;
                        ll = getMutixvalue(l) + xValueCount + endXValue;
                        lineList.add(new KLineData(longToStr(l), ll, l));
                    }
                    if (j == count - 1) {
                        timeValues[(j + 1) * 2] = (getMutixvalue(rm.end, true) + xValueCount + endXValue + regionSpan);
                        timeValues[(j + 1) * 2 + 1] = 0;
                        l = rm.end;
                        // After the last region, axis entries continue every 30 s up to the day
                        // end, starting from ll.
                        while (l < jsonObject.endtime) {
                            l += k / 2;
                            long value = (l - rm.end) / 1000 + ll;
                            lineList.add(new KLineData(longToStr(l), value, l));
                        }
                    }
                }
                for (int k2 = 0; k2 < rm.quotes.size(); k2++) {
                    TimePointModule p = rm.quotes.get(k2);
                    long xValue = getMutixvalue(p.time) + xValueCount + endXValue;
                    double value = p.price;
                    candleList.add(new CandleEntry(candleList.size(), (float) value, (float) value, xValue, (float) value, p.time, chartType));
                }
            }
        }
        // With no points at all, a single flat entry at open keeps the chart drawable.
        if (candleList.size() == 0) {
            double value = open;
            lineList.clear();
            long l = modules.get(0).starttime;
            lineList.add(new KLineData(longToStr(l), 0.0f, l));

            candleList.add(new CandleEntry(candleList.size(), (float) value, (float) value, 0.0f, (float) value, l, chartType));
        }
        CandleChartData cdc = new CandleChartData(candleList, 0.0f);
        setChartStyle(cdc);
        cdc.useCustomXLabels = true;
        cdc.xLabels = timeXValue;
        cdc.xLabelPositions = timeValues;
        cdc.setChartType(type);
        cdc.setDrawMode(301);
        cdc.setDrawFill(true);
        candleChart.scrollEnabled = false;
        candleChart.scaleEnabled = false;
        CombinedCandleData cmd2 = new CombinedCandleData(lineList, cdc);
        candleEntries = new ArrayList<>();
        candleEntries.addAll(candleList);
        lineEntries = new ArrayList<>();
        lineEntries.addAll(lineList);
        candleChart.getViewPortHandler().setScale(1, 1);
        candleChart.setData(cmd2);
    }

    private long currentTime;
    private boolean isFirstLoad = true;

    /**
     * 配置获取成功后，按交易日比较时间点与最后一个点，得出比较结果
     */
    private class ConfigTimeComparator implements TimeComparator {
        @Override
        public CompareResult checkRefresh(long time, long baseTime) {
            if (!isGetConfigSucess) {
                return checkRefreshState(baseTime);
            }
            long lastTime = getLastTimestamp();
            if (lastTime == -1L) {
                return CompareResult.of(0);
            }
            if (getDayUnit(time) > getDayUnit(lastTime)) {
                return CompareResult.of(2);
            }
            if (getDayUnit(time) == getDayUnit(lastTime)) {
                if (!longToStr_k(time, true).equals(longToStr_k(lastTime, true))) {
                    return CompareResult.of(2);
                }
                return CompareResult.of(1);
            }
            return CompareResult.of(0);
        }
    }

    /**
     * @param timeModules 五日
     */
    protected void init5DayTimeData(List<TimeModule> timeModules) {
        this.timeModules = timeModules;
        String firstId = "";
        if (timeModules != null && timeModules.size() >= 1) firstId = timeModules.get(0).id;

        // Without a handler the ready message could not be sent, so nothing is built.
        if (handler == null) return;

        chartType = 211;

        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        ArrayList<KLineData> lineEntries = new ArrayList<>();
        this.candleEntries = new ArrayList<>();
        this.lineEntries = new ArrayList<>();
        long totalCount = 0;
        for (final TimeModule timeModule : timeModules) {
            formatData(timeModule);
            totalCount += getEndTime(timeModule);
        }
        candleChart.minX = 0L;
        candleChart.maxX = totalCount;
        // 5day 显示xaxis和indictor
        candleChart.timeAxis.fiveDay = true;
        candleChart.upperIndicatorView.showFiveDay = true;
        candleChart.lowerIndicatorView.showFiveDay = true;

        chartValues = new float[timeModules.size() * 2];
        axisLabels = new String[timeModules.size()];
        chartIndex = 0;
        tempstart = 0;
        fiveDaySize = timeModules.size();
        mFiveOpen = 0;
        priceList = new ArrayList<>();

        int startIndex = 0;
        // Walks from the oldest module to the newest, so slot fiveDaySize − 1 − i gives the oldest
        // day slot 0.
        for (int i = timeModules.size() - 1; i >= 0; i--) {
            TimeModule timeModule = timeModules.get(i);
            axisLabels[fiveDaySize - 1 - i] = pase5DayDate(timeModules.get(i).date);
            if (i != fiveDaySize - 1) {
                // 拼接上一个数据的结束位置
                tempstart = chartIndex;
            }
            if (i == fiveDaySize - 1) {
                // 取五日中第一天的sp
                mFiveOpen = NumberParseUtil.toFloat(timeModules.get(i).sp);
            }

            commonTimeData(candleEntries, lineEntries, timeModule, chartValues, axisLabels, 211,
                    fiveDaySize - 1 - i, startIndex);
            // MA types are set only on the entries just added for this day, using that day's
            // totals.
            for (; startIndex < candleEntries.size(); startIndex++) {
                CandleEntry candleEntry = candleEntries.get(startIndex);
                if (bean.getQuoteType() == QuotesBean.QuoteType.STOCK) {
                    candleEntry.setCacuMA5_Type(getStockCacuMA5Type());
                } else {
                    if (timeModule.totalAmount > 0 && timeModule.totalVol > 0) {
                        candleEntry.setCacuMA5_Type(1);
                    } else {
                        candleEntry.setCacuMA5_Type(0);
                    }
                }

            }
            startIndex = candleEntries.size();
        }

        // Results are kept only while five-day is still selected, so a late response does not
        // overwrite another chart.
        if (currentType == 105) {
            // 填充数据
            this.candleEntries = new ArrayList<>();
            this.lineEntries = new ArrayList<>();
            this.candleEntries.addAll(candleEntries);
            this.lineEntries.addAll(lineEntries);
            if (TextUtils.equals(qid, firstId))
                handler.sendEmptyMessage(1733);
        }
    }

    /**
     * 初始化多日分时数据
     */
    protected void initMultiTimeData(List<TimeModule> timeModules, int chartType) {
        if (handler == null) return;
        this.chartType = 203;
        List<TimeModule> augTimeModules = new ArrayList<>(timeModules);
        this.commonDayData(augTimeModules, 203);
        String dates = "";
        for (int i = 0; i < augTimeModules.size(); i++) {
            if (i == 0) {
                dates += augTimeModules.get(i).date;
            } else {
                dates += "|" + augTimeModules.get(i).date;
            }
        }
        timeChartSuccess = true;
        mIsGettingTimeChart = false;
        if (chartType != currentType) {
            return;
        }
        if (candleChart.getCandleData() == null) return;
        ChartRenderer chartRenderer = (ChartRenderer) candleChart.getRenderer();
        // 图表类型改变将当前绘制区域重置（防止切换时，当前绘制索引错误）
        chartRenderer.setHighlightIndex(-1);
        chartRenderer.setDrawIndex(-1);
        chartRenderer.setRightIndicatorData((KIndicatorData) null);
        chartRenderer.setLeftIndicatorData((KIndicatorData) null);
        chartRenderer.setChartType(203);
        DateAxisRenderer mXAxisRendererTime = (DateAxisRenderer) chartRenderer.getAxisRenderer();
        mXAxisRendererTime.setDates(dates);

        //设置K线缩放
        CandleChartData setting2 = (CandleChartData) candleChart.getCandleData().getDataSet();
        setting2.maxScaleX = 0.95F;
        reLayoutFullScreen(setting2.maxScaleX);
        candleChart.postInvalidate();
    }

    /**
     * Builds the K chart from candle beans. Bad candles are removed for NORMAL quotes when
     * BeanListUtils.isEmpty(qid) is false, emptyRight blank slots are appended, and the chart is
     * styled and attached. With isLoginCompletData, the zoom is restored after a prepend or set to
     * the default scale.
     */
    protected void initData(List<CandleBean> beans, boolean isChangeTypeData, boolean isEnableTouch,
                            boolean isLoginCompletData) {
        if (!BeanListUtils.isEmpty(qid)
                && bean.getQuoteType() == QuotesBean.QuoteType.NORMAL) {
            this.formatData(beans);
        }

        candleEntries = new ArrayList<>();
        lineEntries = new ArrayList<>();
        chartType = 202;
        max = 0f;
        min = Float.MAX_VALUE;
        for (int i = 0; i < beans.size(); i++) {
            CandleBean entry = beans.get(i);
            // max and min track the extremes while entries are added.
            if (entry.high > max) max = (float) entry.high;
            if (entry.low < min) min = (float) entry.low;
            adddata(entry.ts, entry.high, entry.low, entry.open, entry.close,
                    entry.volume, entry.amount);
            drawLineDataManager.putIndex(entry.ts, lineEntries.size() - 1);
            if (i == beans.size() - 1) {
                // 右侧补空白数据
                for (int k = 0; k < emptyRight; k++) {
                    adddata(0, entry.high, entry.low, entry.open, entry.close, entry.volume, entry.amount);
                }
            }
        }// for data

        //设置前一天收盘价
        if (lineEntries.size() > 2) {
            // With one blank slot, size − 2 is the last real candle, whose close becomes the
            // previous close for drawn lines.
            int index = lineEntries.size() - 2;
            float preClose = lineEntries.get(index).close;
            drawLineDataManager.setPreClose(preClose, index);
        }

        if (min == Float.MAX_VALUE) {
            min = 0f;
        }

        CandleChartData setting = new CandleChartData(candleEntries);
        setChartStyle(setting);

        //缩放、刷新时，不滑动
        if (!isEnableTouch) {
            // Scrolling stays off for refreshes that should not move the view.
            candleChart.getViewPortHandler().setScrollEnabled(false);
        }
        setting.setDataType(202);
        ((ChartRenderer) candleChart.getRenderer()).setChartType(202);

        //十字线吸取数据
        setting.snapCrosshair = false;
        setting.emptyRight = emptyRight;
        setting.setCrosshairMode(301);
        setting.setCrosshairEnabled(true);
        candleChart.kLineMode = true;
        candleChart.kLineAxisMode = true;
        CandleData data = new CandleData(lineEntries, setting);
        candleChart.setData(data);

        //十字线K指标选中
        indicatorManager.getKIndicator().setCandleBeans(candleBeans);
        candleChart.setKIndicatorRightDate(null);
        candleChart.setKIndicatorDate(null);

        // Deputy and main indicators are reapplied to the new entries without redrawing, since the
        // chart is invalidated at the end.
        OnRightIndexChange(curDeputyIndicatorType, true);
        OnLeftIndexChange(mainIndicatorType, true);

        //十字线文字大小
        candleChart.getAxisRight().setCrosshairTextSize(9f, this);
        candleChart.getAxisLeft().setCrosshairTextSize(9f, this);
        candleChart.getXAxis().setCrosshairTextSize(9f, this);

        CandleChartData setting2 = (CandleChartData) candleChart.getCandleData().getDataSet();
        setting2.drawVT = showVT;
        setting2.maxScaleX = 0.73F;
        reLayoutFullScreen(setting2.maxScaleX);
        // 如果切换数据，往左移动
        if (isLoginCompletData) {
            // After a prepend, the old zoom is scaled by new over old count, and the view shifts
            // left past the prepended candles. With 100 old, 50 new and one blank slot, scaleX
            // grows by 151/100 and the shift is the content width × scaleX × 50/151. Without a
            // viewport snapshot the method returns here.
            if (isChangeTypeData) {
                if (chartHelper == null) return;
                float[] val = new float[9];
                chartMatrix.getValues(val);
                Logger.d("QuotesTrade::", "values:\t" + Arrays.toString(val));
                float scaleX = val[Matrix.MSCALE_X];
                ViewPortHandler portHandler = candleChart.getViewPortHandler();
                // 改变了当前绘制的Entry的数量，重新计算最大可移动的偏移量
                portHandler.setOffsetLimit(ChartDimens.offsetLimit((float) lineEntries.size()));
                portHandler.setScaleLimit(ChartDimens.scaleLimit(lineEntries.size()));

                scaleX = scaleX * lineEntries.size() / originSize;

                Matrix newMatrix = portHandler.getTouchMatrix();
                newMatrix.setScale(1f, 1f);
                newMatrix.postScale(scaleX, 1f);
                // 设置实际数据位到老数据位偏移比例
                float scale = (float) (lineEntries.size() - originSize - emptyRight) / lineEntries.size();

                float translateX = -((chartHelper.contentRight() - chartHelper.contentLeft()) * scaleX * scale);
                newMatrix.postTranslate(translateX, 0.f);
            } else {
                ViewPortHandler portHandler = candleChart.getViewPortHandler();
                // 改变了当前绘制的Entry的数量，重新计算最大可移动的偏移量
                portHandler.setOffsetLimit(ChartDimens.offsetLimit((float) lineEntries.size()));
                portHandler.setScaleLimit(ChartDimens.scaleLimit(lineEntries.size()));

                Matrix newMatrix = portHandler.getTouchMatrix();
                // A fresh load starts at the default scale for the entry count, translated so the
                // newest candles are in view.
                float scale = ChartDimens.defaultScale(lineEntries.size());
                newMatrix.setScale(1f, 1f);
                newMatrix.postScale(scale, 1f);

                float translateX = -((portHandler.contentRight() - portHandler.contentLeft())
                        * (ChartDimens.defaultScale(lineEntries.size()) - 1));
                newMatrix.postTranslate(translateX, 0.f);

            }
        }
        // Drawn lines are attached last, after putIndex has mapped every candle time to its index.
        candleChart.setKlineData(drawLineDataManager.getDrawLineData());
        drawLineDataManager.refresh();

        candleChart.invalidate();
    }

    /**
     * 在第一个时间段开始处补一个点
     */
    protected TimeModule addFullPoint(TimeModule tm) {
        if (tm.region.size() == 0) return tm;
        TimeRegionModule lastRegion = null;
        for (int i = 0; i < tm.region.size(); i++) {
            TimeRegionModule region = tm.region.get(i);
            if (region.quotes.size() > 0) {
                lastRegion = region;
                break;
            }
        }
        if (lastRegion == null) {
            return tm;
        }
        TimePointModule last = lastRegion.quotes.get(0);

        TimeRegionModule firstRegion = tm.region.get(0);

        //使用第一个时间段的开始时间
        if (NumberFormatter2.toLong(last.t) > firstRegion.start) {
            TimePointModule full = new TimePointModule();
            full.v = last.v;
            full.o = last.o;
            full.l = last.l;
            full.h = last.h;
            full.a = last.a;
            if (chartType == 201) {
                full.c = "" + open;
                full.t = "" + firstRegion.start;
                full.virtualPoint = true;
            } else {
                full.c = last.c;
                full.t = "" + currentTime;
            }
            // formateData is called after the string fields are set, before the point is inserted.
            full.formateData();

            tm.region.get(0).quotes.add(0, full);
        }

        return tm;
    }

    /**
     * Seconds since firsttime: with firsttime 09:00:00, a stamp at 09:01:30 gives 90.
     */
    public int getxvalue(long stamp) {
        return (int) ((stamp - firsttime) / 1000);
    }

    /**
     * 分段获取x值
     */
    int getSegmentXvalue(long stamp) {
        if (rangeStarts.length == 0 || endTimes.length == 0 || endTimes2.length == 0)
            return getxvalue(stamp);
        for (int i = 0; i < rangeStarts.length; i++) {
            if (stamp >= rangeStarts[i] && stamp <= endTimes[i]) {
                return calcSegmentXvalue(stamp, rangeStarts[i], endTimes2[i]);
            }
        }
        return -1;
    }

    private int calcSegmentXvalue(long stamp, long rangeStart, long offsetTime) {
        return (int) ((stamp - rangeStart) / 1000 + offsetTime);
    }

    /**
     * Seconds since currentTime. Without isSub, the difference is taken modulo one day, so a point
     * on a later day maps into the same 24-hour span.
     */
    public int getMutixvalue(long stamp) {
        return getMutixvalue(stamp, false);
    }

    public int getMutixvalue(long stamp, boolean isSub) {
        long current = stamp - currentTime;
        if (!isSub) {
            current = (current) % (24 * 60 * 60 * 1000);
        }
        return (int) (current / 1000);
    }

    /**
     * @param animateToShow 是否要显示出来，显示时候有逐渐出现的动画，再次刷新时候不显示
     */
    public void initCalendar(final boolean animateToShow) {
        CandleStickChart candleChart = this.candleChart;
        int type;
        try {
            type = currentType;
        } catch (Exception e) {
            //第一次没准备好，加500ms
            if (retry > 100) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retry++;
                    initCalendar(animateToShow);
                }
            }, 500);
            return;
        }
        if (type != 101) return;
        if (candleChart.getCandleData() == null) return;

        ChartRenderer renderer = (ChartRenderer) candleChart.getRenderer();
        renderer.setChartType(201);
        // The renderer draws vertical separators only for CH quotes.
        if (renderer.getAxisRenderer() instanceof TimeIndicatorRenderer) {
            TimeIndicatorRenderer indicatorRenderer = (TimeIndicatorRenderer) renderer.getAxisRenderer();
            indicatorRenderer.setDrawVerticalLine(isCH); // 设置画竖线
        }

        ArrayList<CalendarLight> calendarLight = prepareCalendarData();
        if (calendarLight != null) {
            boolean hasValue = false;
            for (int i = 0; i < calendarLight.size(); i++) {
                if (calendarLight.get(i).importance < 0) hasValue = true;
            }
            ((TimeIndicatorRenderer) renderer.getAxisRenderer()).setCalendarLights(calendarLight);
            candleChart.lowerIndicatorView.setCalendarLights(calendarLight);
            if (hasValue) {
                candleChart.upperIndicatorView.setCalendarLights(calendarLight);
                candleChart.refreshIndicatorViews();
            }
            if (animateToShow) {
                candleChart.showCalendarAnimation();
                candleChart.invalidate();
                candleChart.lowerIndicatorView.setVisibility(View.VISIBLE);
                candleChart.lowerIndicatorView.invalidate();
            }
        }

        initCalendarIndex(calendarLight, candleChart);
    }

    /**
     * Turns calendar events into lights on the compressed axis. Events outside every session are
     * skipped. Each kept event sits at its seconds into the session plus the session offset.
     * Importance is the highest item level, negated when any item is flagged "1": levels 1 and 3
     * with a flag give −3.
     */
    public ArrayList<CalendarLight> prepareCalendarData() {
        // 日历数据
        if (calendarData == null || calendarData.size() == 0)
            return null;
        ArrayList<CalendarLight> calendarLight = new ArrayList<>();
        long subIndex = 0;
        for (int i = 0; i < calendarData.size(); i++) {
            CalendarEventModel c = calendarData.get(i);
            CalendarLight cl = new CalendarLight();
            long ts = DateUtil.toMillis(c.time);
            boolean inRange = false;
            if (rangeStarts != null) {
                for (int t = 0; t < rangeStarts.length; t++) {
                    if (ts >= rangeStarts[t] && ts <= endTimes[t]) {
                        inRange = true;
                        // firsttime is left at the matched session's start, so the getxvalue call
                        // below measures from it.
                        subIndex = endTimes2[t];
                        firsttime = rangeStarts[t];
                        break;
                    }
                }
            }
            if (!inRange) continue;
            cl.position = getxvalue(ts) + subIndex;
            // 排序
            Collections.sort(c.list);
            CalendarItem item;
            boolean hasBulingbuling = false;
            int level = 0;
            for (int j = 0; j < c.list.size(); j++) {
                CalendarEventItemModel e = c.list.get(j);
                int currentLevel = NumberParseUtil.toInt(e.level);
                if (currentLevel > level) level = currentLevel;
                if ("1".equals(e.bulingbuling)) hasBulingbuling = true;
                item = new CalendarItem();
                String country = e.country + " " + e.month + e.event;
                // Each title is wrapped to fit the calendar card at an 11 dp text size.
                String[] countryStrs = getStrs(country, 11);
                item.titleLines = countryStrs;
                item.result = e.result;
                item.forecast = e.forecast;
                item.lastValue = e.lastValue;
                item.dataType = e.dataType;
                item.time = DateUtil.format(new Date(DateUtil.toMillis(e.timestamp)),
                        "HH:mm:ss");
                item.level = NumberParseUtil.toInt(e.level);
                item.influenceDesc = e.influenceDesc;
                cl.items.add(item);
            }
            // 设置重要级别
            cl.importance = level;
            if (hasBulingbuling) {
                cl.importance = -level;
            }
            calendarLight.add(cl);
        }
        return calendarLight;
    }

    /**
     * Links each calendar light to nearby chart entries. The nearest axis index is found, a light
     * at the first or last index is skipped, and entries index − 3 through index + 1 record the
     * light's position in the list.
     */
    public void initCalendarIndex(ArrayList<CalendarLight> mCalendarIndexs, CandleStickChart candleChart) {
        if (mCalendarIndexs != null && mCalendarIndexs.size() != 0
                && candleChart.getCandleData() != null) {
            for (int i = 0; i < mCalendarIndexs.size(); i++) {
                long xIndex = mCalendarIndexs.get(i).position;
                int index = getXindexByXvalue(candleChart.getCandleData().getKLineList(), xIndex);
                if (index == candleChart.getCandleData()
                        .getKLineList().size() - 1) {
                    // 最后一个值，忽略
                    continue;
                }
                if (index <= 0)
                    continue;
                for (int j = 0; j < 5; j++) {
                    int subIndex = index + j - 3;
                    if (subIndex < 0 ||
                            subIndex >= ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries().size())
                        continue;

                    ((TimeMainEntry) ((CandleEntry) ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries().get(subIndex)).getMainEntry()).calendarIndex = i;
                }
            }
        }
    }

    /**
     * 获取比较接近的xindex
     */
    public int getXindexByXvalue(List<KLineData> klineData, long xvalue) {
        // klineData 按照x value 升序排列
        int low = 0;
        // Binary search over ascending xValue. An exact hit moves back to the first equal entry.
        // Otherwise the nearer neighbour wins: for values 0, 60, 120 and target 100, the search
        // ends on 120, and 60 is 40 away against 20, so index 2 is returned.
        int high = klineData.size() - 1;
        int index = -1;
        // 最后一次比较时目标值小于当前值
        boolean canGoup = false;
        while (low <= high) {
            index = (low + high) / 2;
            if (xvalue == klineData.get(index).xValue) {
                // 相等的情况向上搜索第一个相等的点
                while (index > 0 && klineData.get(index - 1).xValue == xvalue) {
                    index--;
                }
                return index;
            } else if (xvalue > klineData.get(index).xValue) {
                low = index + 1;
                canGoup = false;
            } else {
                high = index - 1;
                canGoup = true;
            }
        }
        float value = klineData.get(index).xValue;
        if (canGoup) {
            if (index > 0) {
                float l = klineData.get(index - 1).xValue;
                if (xvalue - l < value - xvalue) index--; //更接近上一个点
            }
        } else {
            if (index < klineData.size() - 1) {
                float n = klineData.get(index + 1).xValue;
                if (n - xvalue < xvalue - value) {
                    index++; //更接近下一个点
                }
            }
        }

        return index;
    }

    /**
     * Resizes the chart overlay to the current container and period. The one-time tip popup is
     * offered only on K periods and only while QuoteAdCache says it has not been shown.
     */
    public void reLayoutFullScreen(float maxScaleX) {
        // 重新刷新一下
        chartExtraView.setChartSize(flChart.getHeight(), flChart.getWidth(), isPortrait);
        chartExtraView.onChartTypeChanged(currentType, maxScaleX);
        // 设置显示提示框
        boolean isShowedPop = QuoteAdCache.isTipShown();
        if (!isShowedPop && this.isKType()) {
            new QuotesTipPopup(this).showAt(anchorView);
        }
    }

    /**
     * False for time-sharing, 102, 103 and five-day; true for everything else.
     */
    public boolean isKType() {
        switch (currentType) {
            case 101:
            case 102:
            case 103:
            case 105:
                return false;
            default:

                break;
        }
        return true;
    }

    /**
     * Wraps str for a calendar card at defaultSize dp. Text that fits stays on one line. Otherwise
     * the first line is cut just before the width is reached, starting the probe at 5 characters.
     * An overlong second line is cut two characters earlier and ends with "...". Any exception,
     * such as text shorter than the probe, returns the text on one line.
     */
    public String[] getStrs(String str, int defaultSize) {
        String[] temp;
        try {
            Paint tmpPaint = new Paint();
            tmpPaint.setTextSize(DensityUtil.dp2px(this, (float) defaultSize));
            CandleChartData setting = (CandleChartData) candleChart.getCandleData().getDataSet();
            setting.calendarWidth = getCalendarWidth();
            int maxWidth = ((int) (setting.calendarWidth - DensityUtil.dp2px(this, 3f)));

            // 超过宽度折行，最多两行，第二行超出时截断并加省略号
            if (tmpPaint.measureText(str) < maxWidth) {
                temp = new String[1];
                temp[0] = str;
                return temp;
            }

            temp = new String[2];
            String firstLine = "";
            String secondLine = "";
            String tempStr = "";
            int rawIndex = 0;
            for (int i = 5; i < 100; i++) {
                firstLine = str.substring(0, i);
                if (tmpPaint.measureText(firstLine) >= maxWidth) {
                    rawIndex = i - 1;
                    firstLine = str.substring(0, rawIndex);
                    break;
                }
            }
            secondLine = str.substring(rawIndex);
            if (tmpPaint.measureText(secondLine) < maxWidth) {
                temp[0] = firstLine;
                temp[1] = secondLine;
                return temp;
            } else {
                temp = new String[2];
                for (int i = 5; i < 100; i++) {
                    tempStr = secondLine.substring(0, i);
                    if (tmpPaint.measureText(tempStr) >= maxWidth) {
                        tempStr = secondLine.substring(0, i - 2); // 留出省略号的位置
                        break;
                    }
                }
                temp[0] = firstLine;
                temp[1] = tempStr + "...";
                return temp;
            }
        } catch (Exception e) {
            String[] messageStrings = new String[1];
            messageStrings[0] = str;
            return messageStrings;
        }
    }

    protected void OnRightIndexChange(int indicator) {
        OnRightIndexChange(indicator, false);
    }

    /**
     * Value findDayOffset returns when no session matches. isUsableValue rejects it once config
     * has loaded.
     */
    private static int INVALID_DAY_OFFSET = -1000;
    /**
     * 快照 -  当前价格 - 更新时间 -
     */
    private QuoteSnapshot cacheQuoteSnapshot4NotScrollEnd;

    /**
     * 待刷新到K线的数据：最新价格 - 对应K线时间 - 是否超出最后一根K线
     */
    private QuoteSnapshot offerCandleSnapshot;

    /**
     * One list reused by loadDayTimeBeans and cleared on every call. Callers must copy or finish
     * reading it before calling again.
     */
    private List<KDataBeanModule.TimeBean> dayTimeBeans = new ArrayList<>();

    /* =========================== --用户点击行为-- ============================ */

    protected void OnRightIndexChange(int type, boolean isToast) {
        // Type 0 marks the right axis as default. K-type indicators are requested from the
        // manager. Other types are computed locally over candleBeans and written to every entry,
        // and the renderer gets their values. isToast true skips the redraw so the caller can
        // batch it.
        candleChart.setmAutoScaleLastLowestVisibleXIndex(null);

        com.alnobex.corechart.components.YAxis rightAxis = candleChart.getAxisRight();

        if (type == 0) {
            rightAxis.setDefaultIndex(true);
        } else {
            rightAxis.setDefaultIndex(false);
        }

        ChartRenderer renderer = (ChartRenderer) candleChart.getRenderer();
        try {
            renderer.setRightIndexType(type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (IndicatorType.isRightKIndicator(type)) {
            indicatorManager.updateRightKIndicator(false, chartType, currentType, curDeputyIndicatorType, -1);
        } else {
            candleChart.setKIndicatorRightDate(null);
            HashMap<String, List<Double>> valueMap = indicatorManager.calculateRightIndex(type, (List) candleBeans);

            try {
                List<CandleEntry> entries = ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries();
                for (CandleEntry entry : entries) {
                    entry.setType(type, entries);
                    entry.culcIndexWidthDigits(valueMap, false);
                }

                renderer.getRightIndexRenderer().setIndexValues(valueMap);
                applySubIndicatorColors(type);
                if (!isToast) {
                    candleChart.getCandleData().notifyDataChanged();
                    candleChart.postInvalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    protected void OnLeftIndexChange(int type) {
        OnLeftIndexChange(type, false);
    }

    /**
     * Without a bean nothing happens, and showType 3 or 4 ignores type 99. 99 computes the option
     * overlay from the helper's left type. 100 asks the server for the data. Left K types compute
     * locally, and other types only record the type. The renderer and colors then follow. isToast
     * true skips the redraw.
     */
    protected void OnLeftIndexChange(int type, boolean isToast) {
        if (bean == null) return;
        if (bean.showType == 3 || bean.showType == 4) {
            if (type == 99) {
                return;
            }
        }
        cgCheckSubcribe();
        candleChart.setmAutoScaleLastLowestVisibleXIndex(null);
        if (type == 99) {
            indicatorManager.getLeftCalculator().setCandleBeans(candleBeans);
            indicatorManager.updateLeftKIndicator(false, chartType, currentType, quotesIndicatorsUtils.leftIndexType);

            indicatorManager.setLeftIndexType(type);

            candleChart.setKIndicatorDate(null);

        } else if (type == 100) {
            // 需要先向服务端请求数据
            quotesPresenter.loadLeftIndicatorData(bean.getQuoteType(), qid, bean.code, cachedMode, indicatorManager.getKType(currentType));
            indicatorManager.setLeftIndexType(type);

            candleChart.setKIndicatorDate(null);
        } else {
            if (IndicatorType.isLeftKIndicator(type)) {
                indicatorManager.getLeftCalculator().setCandleBeans(candleBeans);
                indicatorManager.updateLeftKIndicator(false, chartType, currentType, type);
            } else {
                indicatorManager.setLeftIndexType(type);
                candleChart.setKIndicatorDate(null);
            }
        }

        try {
            ((ChartRenderer) candleChart.getRenderer()).setLeftIndexType(type);
            applyMainIndicatorColors(type);
            if (!isToast) {
                candleChart.getCandleData().notifyDataChanged();
                candleChart.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blanks the left overlay on every entry, resetting values to -100000 and texts to empty.
     * Pending 7000 results are removed first, so a late result is not drawn over the cleared
     * state.
     */
    protected void clearExtraData() {
        if (candleChart.getCandleData() == null || candleChart.getCandleData().getDataSet() == null) return;
        candleChart.setKIndicatorDate(null);
        handler.removeMessages(7000);
        List<CandleEntry> cList = ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries();
        for (int i = 0; i < cList.size(); i++) {
            CandleEntry candleEntry = cList.get(i);
            if (candleEntry.getLeftEntry() instanceof LeftIndexEntry) {
                LeftIndexEntry k = (LeftIndexEntry) candleEntry.getLeftEntry();
                k.maxValue = -100000.0F;
                k.minValue = -100000.0F;
                k.titleText = "";
                k.valueText = "";
                k.extraText = "";
                k.startText = "";
                k.endText = "";
                k.descText = "";
            }
        }
    }

    /**
     * Line colors depend on the main type: 102 sets three lines, 103 six, and 104 two. Other types
     * keep their colors; the text color is always reset.
     */
    private void applyMainIndicatorColors(int type) {
        if (candleChart.getCandleData() == null) return;
        candleChart.getCandleData().getDataSet().setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text));
        switch (type) {
            case 102:
                candleChart.getCandleData().getDataSet().setUpLineColor(getResources().getColor(R.color.qo_indi_boll_up));
                candleChart.getCandleData().getDataSet().setMidLineColor(getResources().getColor(R.color.qo_indi_boll_mid));
                candleChart.getCandleData().getDataSet().setLowLineColor(getResources().getColor(R.color.qo_indi_boll_low));
                break;
            case 103:
                candleChart.getCandleData().getDataSet().setMidLineColor(getResources().getColor(R.color.setting_quota_ma5));
                candleChart.getCandleData().getDataSet().setUpLineColor(getResources().getColor(R.color.setting_quota_dif));
                candleChart.getCandleData().getDataSet().setLowLineColor(getResources().getColor(R.color.setting_quota_ma20));

                candleChart.getCandleData().getDataSet().setSecondUpLineColor(getResources().getColor(R.color.qo_indi_boll_up));
                candleChart.getCandleData().getDataSet().setSecondMidLineColor(getResources().getColor(R.color.qo_indi_boll_mid));
                candleChart.getCandleData().getDataSet().setSecondLowLineColor(getResources().getColor(R.color.qo_indi_boll_low));
                break;
            case 104:
                candleChart.getCandleData().getDataSet().setLowLineColor(getResources().getColor(R.color.qo_indi_evn_down));
                candleChart.getCandleData().getDataSet().setUpLineColor(getResources().getColor(R.color.qo_indi_evn_up));
                break;
        }
    }

    /**
     * Deputy line colors by type. 1 and 22 share one set, and 3 shares its set with 9 to 12. Types
     * without a case keep their previous colors.
     */
    private void applySubIndicatorColors(int type) {
        candleChart.getCandleData().getDataSet().setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text));
        switch (type) {
            case 3: {
                candleChart.getCandleData().getDataSet().setFirstDeputyColor(getResources().getColor(R.color.qo_indi_rsi1));
                candleChart.getCandleData().getDataSet().setSecondDeputyColor(getResources().getColor(R.color.qo_indi_rsi12));
                break;
            }
            case 1:
            case 22: {
                candleChart.getCandleData().getDataSet().setFirstDeputyColor(getResources().getColor(R.color.qo_indi_macd_macd));
                candleChart.getCandleData().getDataSet().setSecondDeputyColor(getResources().getColor(R.color.qo_indi_macd_dif));
                candleChart.getCandleData().getDataSet().setThirdDeputyColor(getResources().getColor(R.color.qo_indi_macd_dea));
                break;
            }

            case 2: {
                candleChart.getCandleData().getDataSet().setFirstDeputyColor(getResources().getColor(R.color.qo_indi_kdj_k));
                candleChart.getCandleData().getDataSet().setSecondDeputyColor(getResources().getColor(R.color.qo_indi_kdj_d));
                candleChart.getCandleData().getDataSet().setThirdDeputyColor(getResources().getColor(R.color.qo_indi_kdj_j));
                break;
            }

            case 4: {
                candleChart.getCandleData().getDataSet().setFirstDeputyColor(getResources().getColor(R.color.qo_indi_wr));
                break;
            }

            case 5: {
                candleChart.getCandleData().getDataSet().setFirstDeputyColor(getResources().getColor(R.color.qo_indi_vr));
                break;
            }

            case 6: {
                candleChart.getCandleData().getDataSet().setFirstDeputyColor(getResources().getColor(R.color.qo_indi_cci));
                break;
            }

            case 7: {
                candleChart.getCandleData().getDataSet().setFirstDeputyColor(getResources().getColor(R.color.qo_indi_bias1));
                candleChart.getCandleData().getDataSet().setSecondDeputyColor(getResources().getColor(R.color.qo_indi_bias2));
                candleChart.getCandleData().getDataSet().setThirdDeputyColor(getResources().getColor(R.color.qo_indi_bias3));
                break;
            }

            case 9:
            case 10:
            case 11:
            case 12: {
                candleChart.getCandleData().getDataSet().setFirstDeputyColor(getResources().getColor(R.color.qo_indi_rsi1));
                candleChart.getCandleData().getDataSet().setSecondDeputyColor(getResources().getColor(R.color.qo_indi_rsi12));
                break;
            }


        }
    }

    /**
     * 增加数据到candleEntries中
     */
    protected void adddata(long time, double open, double high, double low, double close, double vol, double kLineAmout) {
        // Blank slots (time 0) get an empty label. Real candles get date-only labels for day, week
        // and month periods and MM-dd HH:mm otherwise. The entry's index is its position in the
        // list.
        if (time == 0) {
            lineEntries.add(new KLineData("", candleEntries.size(), time));
        } else {
            String l = longToStr_k(time, isSpecialChartType());
            lineEntries.add(new KLineData(l, candleEntries.size(), time));
        }
        candleEntries.add(new CandleEntry(candleEntries.size(), (float) open,
                ((float) high), (float) low, (float) close, (float) vol, kLineAmout, chartType));
    }


    /**
     * 增加数据到candleEntries中
     */
    protected void addTimedata(ArrayList<CandleEntry> candleEntries, ArrayList<KLineData> lineEntries, String l, int mCurrentDay, long time, double open, double high, double low, double close, double vol, double kLineAmout, double position, boolean isRepair) {
        // A point whose index is below the last axis entry's xIndex is dropped, so the series
        // never steps backward.
        if (lineEntries.size() > 0) {
            if (mCurrentDay < lineEntries.get(lineEntries.size() - 1).xIndex) return;
        }
        lineEntries.add(new KLineData(l, mCurrentDay, time));
        CandleEntry curCandleEntry = new CandleEntry(candleEntries.size(), (float) open, (float) high, (float)
                low, (float) close, (float) vol, currentOneHandWeight, kLineAmout, chartType);
        //设置成是补点还是正常点
        curCandleEntry.virtualPoint = isRepair;
        curCandleEntry.setmPosition((float) position);
        Logger.d("demouserposition", position);
        candleEntries.add(curCandleEntry);

    }

    protected void addFiveDayData(ArrayList<CandleEntry> candleEntries, ArrayList<KLineData> lineEntries, String l, int mCurrentDay, long time, double open, double high, double low, double close, double vol, double kLineAmout, int five_day_line) {
        // Each entry records the index where its day starts, passed in as five_day_line.
        lineEntries.add(new KLineData(l, mCurrentDay, time));
        CandleEntry candleEntry = new CandleEntry(candleEntries.size(), (float) open, (float) high, (float) low, (float) close, (float) vol, currentOneHandWeight, kLineAmout, chartType);
        candleEntry.setDayStartIndex(five_day_line);
        candleEntries.add(candleEntry);
    }

    protected boolean returnTradeEnable(QuotesBean bean) {
        // Only exchangeCode "Future" enables trading; null disables it.
        if (bean == null) return false;
        return TextUtils.equals(bean.exchangeCode, "Future");
    }

    protected void getKLineConfig() {
        // The flag is cleared before the request, so pushes that arrive during the reload use the
        // fallback comparison.
        isGetConfigSucess = false;
        quotesPresenter.loadKLineConfig(bean.getQuoteType(), qid);
    }


    /**
     * 工具：用推送的最新行情更新最后一根K线（共用）
     */
    private void updatePendingQuote(QuotesBean bean, boolean isRefreshed) {
        // Entry point for pushing a quote to K periods. It finds the trading-day offset from the
        // session config for the push's weekday. Nothing is drawn for an unusable offset, for
        // missing candles, or for a push more than five minutes old. The push goes into a reused
        // snapshot, then applySnapshot places it.
        if (ChartDimens.shouldSkip(qid, bean)) return;

        //当前推送时间
        long dynamicUpdateTime = bean.updatetime;
        //当前实时价格
        float dynamicPrice = (float) bean.getDoubleNowPrice();
        // The first argument is matched against 1 for Sunday through 7 for Saturday, the order
        // java.util.Calendar uses for days of the week.
        int dayOffset = findDayOffset(loadDayTimeBeans(DateUtils.getField(dynamicUpdateTime, 7)), dynamicUpdateTime);

        //如果返回值不可用，比如没有找到，返回出来的就是-1000 ， 则可能不需要处理
        if (!isUsableValue(dayOffset)) return;
        //没有K线数据
        if (getLastTimestamp() == -1) return;

        //超过5分钟的行情不处理
        if (dynamicUpdateTime < new Date().getTime() - 5 * 60 * 1000) return;

        //看cacheLatestQuote是否缓存
        if (cacheQuoteSnapshot4NotScrollEnd == null) {
            cacheQuoteSnapshot4NotScrollEnd = new QuoteSnapshot();
        }
        //是否是动态更新
        cacheQuoteSnapshot4NotScrollEnd.isRefreshed = isRefreshed;
        //当前价格
        cacheQuoteSnapshot4NotScrollEnd.price = dynamicPrice;
        //当前更新时间
        cacheQuoteSnapshot4NotScrollEnd.volume = dynamicUpdateTime;
        //推送时间，也是这个时间
        cacheQuoteSnapshot4NotScrollEnd.time = dynamicUpdateTime;
        //交易日偏移天数
        cacheQuoteSnapshot4NotScrollEnd.count = dayOffset;

        applySnapshot(cacheQuoteSnapshot4NotScrollEnd);
    }

    /**
     * Turns a push into a candle time: its period start, or its date shifted by the day offset.
     * comparePoint decides drop (0), update (1) or append (2). For an append, weekly candles sit 7
     * days after the last one and monthly candles at the month end; a failed month lookup drops
     * the push.
     */
    private void applySnapshot(final QuoteSnapshot validLatestQuote) {
        if (null == validLatestQuote) return;
        Message msg = Message.obtain();

        //如果是第一次，需要创建了
        if (null == offerCandleSnapshot) {
            offerCandleSnapshot = new QuoteSnapshot();
        }

        //是否是动态更新
        offerCandleSnapshot.isRefreshed = validLatestQuote.isRefreshed;
        offerCandleSnapshot.price = validLatestQuote.price;
        // 从最后一条数据基础上叠加数据
        offerCandleSnapshot.volume = resolveTimeForType(currentType, //类型
                validLatestQuote.time, //推送时间
                validLatestQuote.count); //交易日偏移天数

        // The comparator receives the aligned candle time and the raw push time; the fallback
        // check uses the raw time.
        CompareResult ret = comparePoint(offerCandleSnapshot.volume, // 最近一条待更新数据，向右偏移的时间值
                validLatestQuote.time); //推送时间
        if (null == ret || ret.code == 0) {
            return;
        }
        offerCandleSnapshot.isEnabled = ret.code == 2; // 是否超出最后一根K线

        if (offerCandleSnapshot.isEnabled) {
            if (currentType == 7) {
                offerCandleSnapshot.volume = getLastTimestamp() + 7 * 24 * 60 * 60 * 1000;
            } else if (currentType == 8) {
                long curMonthEndDay = getMonthEndTime(offerCandleSnapshot.volume);
                if (curMonthEndDay == -1) return;
                offerCandleSnapshot.volume = curMonthEndDay;
            }
        }

        msg.obj = offerCandleSnapshot;
        refreshKChart(offerCandleSnapshot.price, offerCandleSnapshot.isRefreshed, offerCandleSnapshot.volume, offerCandleSnapshot.isEnabled);
    }

    /**
     * 走势图回调
     */
    @Override
    public void timeChartSuccess(ArrayList<TimeModule> timeBeans, int type, String qid) {
        // Only the current type and qid are posted, as message 3452. The chart is shown before the
        // handler builds the data.
        if (currentType == type && TextUtils.equals(qid, this.qid)) {
            showChart();
            android.os.Message msg = handler.obtainMessage();
            msg.obj = timeBeans;
            msg.arg1 = type;
            msg.what = 3452;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void showVT(boolean isShow) {
        // Stored here; initData and message 1733 copy it onto the data set.
        this.showVT = isShow;
    }

    @Override
    public void chartError(int type) {
        // The chart is cleared only when the failed type is on screen. The record panel is hidden
        // and the in-flight flags are cleared either way.
        if (currentType == type) {
            candleChart.clear();
            candleChart.setVisibility(View.GONE);
            showError();
        }
        setTradeRecordVisible(false);
        isRespond = true;
        mIsGettingTimeChart = false;
    }

    /**
     * 五日数据为空
     */
    @Override
    public void fiveDayEmpty() {
        // Posts 1727 so the empty five-day chart is built on the handler's thread.
        android.os.Message msg = handler.obtainMessage(1727, DensityUtil.obtain());
        msg.sendToTarget();
        mIsGettingTimeChart = false;
    }


    /**
     * Copies the config's sessions for one weekday, 1 for Sunday through 7 for Saturday, into the
     * shared dayTimeBeans list. A missing config or a missing day yields an empty list.
     */
    private List<KDataBeanModule.TimeBean> loadDayTimeBeans(int dayOfWeek) {
        if (dayTimeBeans != null) {
            dayTimeBeans.clear();
            if (configs != null) {
                List<KDataBeanModule.TimeBean> beans = null;
                switch (dayOfWeek) {
                    case 1:
                        beans = configs.sun;
                        break;
                    case 2:
                        beans = configs.mon;
                        break;
                    case 3:
                        beans = configs.tue;
                        break;
                    case 4:
                        beans = configs.wed;
                        break;
                    case 5:
                        beans = configs.thu;
                        break;
                    case 6:
                        beans = configs.fri;
                        break;
                    case 7:
                        beans = configs.sat;
                        break;
                }

                if (beans != null) {
                    dayTimeBeans.addAll(beans);
                }
            }
        }

        return dayTimeBeans;
    }

    /**
     * 根据TimeBean集合，以及当前时间戳，找到匹配的TimeBean
     *
     * @param dayTimeBeans
     * @param timestamp    时间戳
     * @return 匹配的TimeBean的addOrSubtractDay，如果没有找到，则返回一个无效值
     */
    private int findDayOffset(List<KDataBeanModule.TimeBean> dayTimeBeans, long timestamp) {
        // Returns the day offset of the first session whose window contains timestamp. The window
        // runs from HH:mm:00 of its start to HH:mm:59 of its end minute, on the push's own date. A
        // push at 22:10 matches a 21:00–23:00 session.
        if (null == dayTimeBeans || timestamp <= 0 || dayTimeBeans.size() <= 0) {
            return INVALID_DAY_OFFSET;
        }
        for (int len = dayTimeBeans.size(), i = 0; i < len; i++) {
            KDataBeanModule.TimeBean timeBean = dayTimeBeans.get(i);
            if (null == timeBean) {
                continue;
            }
            long tempStartTime = toTimestamp(timestamp, timeBean.startTime, true);
            long tempEndTime = toTimestamp(timestamp, timeBean.endTime, false);

            if (DateUtils.isBetween(timestamp, tempStartTime, tempEndTime)) {
                return timeBean.addOrSubtractDay;
            }

        }
        // 没有找到合适的TimeBean时，返回一个无效数据
        return INVALID_DAY_OFFSET;
    }

    /**
     * 将当天日期与HH:mm拼接后转换成时间戳
     */
    private long toTimestamp(long dateTime, String qTime, boolean head) {
        //yyyy-MM-dd
        String temp = longToStr_k(dateTime, true);
        // Combines the push's yyyy-MM-dd date with the session's HH:mm. Starts get :00 and ends
        // get :59, so the whole closing minute counts.
        if (head) {
            return org.veltarel.finance.util.DateUtils.parseTime(temp + " " + qTime + ":00", "yyyy-MM-dd HH:mm:ss");
        } else {
            return org.veltarel.finance.util.DateUtils.parseTime(temp + " " + qTime + ":59", "yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * Maps a period type to its candle time. Types 2 to 5 and 9 to 14 are minute periods: 5, 15,
     * 30, 60, 240, 3, 8, 120, 10 and 180 minutes. Type 1 aligns to the interval, and 6 to 8 shift
     * by the day offset. Other types return -1.
     */
    private long resolveTimeForType(int type, long base, int count) {
        TimeSource supplier = null;
        switch (type) {
            case 1: {
                supplier = new BaseTimeSource(base);
            }
            break;
            case 2: {
                supplier = new MinuteTimeSource(base, 5);
            }
            break;
            case 3: {
                supplier = new MinuteTimeSource(base, 15);
            }
            break;
            case 4: {
                supplier = new MinuteTimeSource(base, 30);
            }
            break;
            case 5: {
                supplier = new MinuteTimeSource(base, 60);
            }
            break;
            case 6:
            case 7:
            case 8: /* 日/周/月 */ {
                supplier = new DayOffsetSupplier(base, count);
            }
            break;
            case 9: {
                supplier = new MinuteTimeSource(base, 240);
            }
            break;
            case 10: {
                supplier = new MinuteTimeSource(base, 3);
            }
            break;
            case 11: {
                supplier = new MinuteTimeSource(base, 8);
            }
            break;
            case 12: {
                supplier = new MinuteTimeSource(base, 120);
            }
            break;
            case 13: {
                supplier = new MinuteTimeSource(base, 10);
            }
            break;
            case 14: {
                supplier = new MinuteTimeSource(base, 180);
            }
            break;
        }
        return null != supplier ? supplier.getTime2() : -1;
    }

    /**
     * Timestamp of the last real candle, skipping emptyRight blank slots. Returns -1 when data is
     * missing, has fewer than two entries, or leaves no earlier candle: with emptyRight 1, at
     * least three entries are needed.
     */
    private long getLastTimestamp() {
        if (lineEntries == null || candleEntries == null
                || candleChart == null
                || candleChart.getCandleData() == null
                || lineEntries.size() == 0
                || lineEntries.size() == 1 || candleEntries.size() == 0
                || candleEntries.size() == 1 || candleBeans == null) return -1;
        int maxXIndicatorIndex = lineEntries.size() - 1 - emptyRight;
        Logger.log("getLastTS=" + maxXIndicatorIndex);
        int minXIndicatorIndex = lineEntries.size() - 2 - emptyRight;
        if (maxXIndicatorIndex <= 0 || minXIndicatorIndex <= 0) return -1;
        long last = lineEntries.get(maxXIndicatorIndex).timestamp;
        return last;
    }

    /**
     * Snaps value onto the period grid anchored at the last candle: last 10:00, a 5-minute period
     * and a push at 10:07 give 10:05. A push earlier than the last candle truncates toward it.
     */
    private long alignToPeriod(long value) {
        long last = getLastTimestamp();
        return (value - last) / getCurrentIntervalMillis() * getCurrentIntervalMillis() + last;
    }

    // 最近一条待更新数据，向右偏移的时间值：isEnabled
    private CompareResult comparePoint(long movedX, long receivedX) {
        // Picks the comparator for the period: type 1 uses the guarded plain check, minute periods
        // the intraday rule, and 6, 7 and 8 their own date rules. Any other type returns null,
        // which applySnapshot treats as a drop.
        TimeComparator comparator = null;
        switch (currentType) {
            case 1: {
                comparator = new ActiveDataMatcher();
                break;
            }
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14: {
                comparator = new QuotesBaseActivity.IntradayClassifier();
                break;
            }

            case 6: {
                comparator = new QuotesBaseActivity.ChartTimeResolver();
                break;
            }

            case 7: {
                comparator = new DayMinuteRefreshChecker();
                break;
            }

            case 8: {
                comparator = new DateTimeComparator();
                break;
            }
        }
        return null != comparator ? comparator.checkRefresh(movedX, receivedX) : null;
    }


    /**
     * Returns 0 to drop, 1 to update the last candle or 2 to append, for the aligned time movedX
     * and the raw push time receivedX.
     */
    private interface TimeComparator {

        //更新时间到哪里，是否需要刷新k线图
        CompareResult checkRefresh(long movedX, long receivedX);
    }

    /**
     * Supplies the candle time a push belongs to, or -1 when it cannot be resolved.
     */
    private interface TimeSource {

        long getTime2();
    }

    /** 分钟图，根据时间进行处理
     */
    private class MinuteTimeSource implements TimeSource {

        private long base;
        private int offset;

        public MinuteTimeSource(long base, int offset) {
            this.base = base;
            this.offset = offset;
        }

        @Override
        public long getTime2() {
            // With config loaded, the time snaps to the period inside the trading sessions;
            // otherwise it uses plain grid alignment.
            return isGetConfigSucess ? getNextRefreshTime(base, offset) : alignToPeriod(base);
        }
    }

    private class DayOffsetSupplier implements TimeSource {

        private long base;
        private int count;

        public DayOffsetSupplier(long base, int count) {
            this.base = base;
            this.count = count;
        }

        @Override
        public long getTime2() {
            // 按交易日偏移天数换算成毫秒
            return isGetConfigSucess ? base + count * 3600 * 24 * 1000L : alignToPeriod(base);
        }
    }

    private class BaseTimeSource implements TimeSource {

        private long base;

        public BaseTimeSource(long base) {
            this.base = base;
        }

        @Override
        public long getTime2() {
            // Type 1 always uses grid alignment, even with config loaded.
            return alignToPeriod(base);
        }
    }

    /**
     * Comparator for type 7. After config loads, a later field-1 value appends. The same field-1
     * value appends when field 3 is later, updates when it is equal, and drops when it is earlier.
     */
    private class DayMinuteRefreshChecker implements TimeComparator {  //周

        @Override
        public CompareResult checkRefresh(long movedX, long receivedX) {
            if (!isGetConfigSucess) {
                return checkRefreshState(receivedX);
            }
            long last = getLastTimestamp();
            if (last == -1) return CompareResult.of(0);
            if (getDayUnit(movedX) > getDayUnit(last)) {
                return CompareResult.of(2);
            } else if (getDayUnit(movedX) == getDayUnit(last)) {

                if (DateUtils.getField(movedX, 3) > DateUtils.getField(last, 3)) {
                    return CompareResult.of(2);
                } else if (DateUtils.getField(movedX, 3) == DateUtils.getField(last, 3)) {
                    return CompareResult.of(1);
                } else {
                    return CompareResult.of(0);
                }
            } else {
                return CompareResult.of(0);
            }
        }
    }

    /**
     * 分钟、小时
     */
    private class IntradayClassifier implements TimeComparator {

        /**
         * Comparator for the minute periods. After config loads, any candle time after the last
         * candle appends and anything else updates the last one; nothing is dropped here.
         */
        @Override
        public CompareResult checkRefresh(long movedX, long receivedX) {
            if (!isGetConfigSucess) {
                return checkRefreshState(receivedX);
            }
            long last = getLastTimestamp();
            if (last == -1) return CompareResult.of(0);

            if (movedX > last) {// 更新的时间大于最后记录最后时间
                return CompareResult.of(2);
            } else {
                return CompareResult.of(1);
            }
        }
    }

    /**
     * Created once by getNextRefreshTime and kept for the activity's life.
     */
    private PointRange cursorInfo;

    private List<TimeBean> beforeDayBeans;
    private List<TimeBean> afterDayBeans;
    private List<TimeBean> fiveDayBeans;

    @Override
    public void tradeStateChange(int state, boolean cgCheckOn) {
        //交易状态改变，委托、持仓、盈亏需要重新加载
        getTradeRecords(false);
        getTradePrice();

        QuotesDataHelper presenter = quotesPresenter;
        if (presenter != null && currentType == 101 && !cgCheckOn) {
            presenter.requestQuotes(bean.getQuoteType(), currentType, qid);
        }
    }

    /**
     * Closed entries are skipped, so the array lists only the indicators still switched on, in
     * their saved order.
     */
    protected String[] getIndicatorNameArray(List<IndicatorCacheBean> selectedIndicators) {
        List<String> indicatorList = new ArrayList<>();
        for (IndicatorCacheBean info : selectedIndicators) {
            if (!info.isClosed) {
                indicatorList.add(IndicatorTypes.getName(info.type));
            }
        }
        return indicatorList.toArray(new String[indicatorList.size()]);
    }

    /**
     * Position of the type's name in datas, or -1 when absent; updateIndicatorIndex treats -1 as a
     * signal to fall back.
     */
    protected int getIndicatorIndex(String[] datas, int type) {
        String typeStr = IndicatorTypes.getName(type);
        for (int i = 0; i < datas.length; i++) {
            if (TextUtils.equals(datas[i], typeStr)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Computes deputy types 9 to 12 on just enough recent beans for their longest lookback. When
     * fewer beans exist the whole list is used: with a window of 18 and 200 beans, only the last
     * 18 are passed. Other types return null.
     */
    public HashMap<String, List<Double>> dealAddingIndicatorData(int type) {
        int maxIndex;
        switch (type) {
            case 9:
                maxIndex = Math.max(IndicatorConfig.DMA_SHORT_PERIOD, IndicatorConfig.DMA_LONG_PERIOD)
                        + IndicatorConfig.DMA_AVERAGE_PERIOD;
                break;
            case 11:
                maxIndex = IndicatorConfig.PSY_PERIOD + IndicatorConfig.PSY_AVERAGE_PERIOD + 1;
                break;
            case 10:
                maxIndex = Math.max(6 * IndicatorConfig.TRIX_PERIOD, IndicatorConfig.TRIX_AVERAGE_PERIOD);
                break;
            case 12:
                maxIndex = IndicatorConfig.MTM_PERIOD + IndicatorConfig.MTM_AVERAGE_PERIOD;
                break;
            default:
                return null;
        }
        if (maxIndex >= candleBeans.size()) {
            return indicatorManager.calculate(type, candleBeans);
        } else {
            return indicatorManager.calculate(type, candleBeans.subList(candleBeans.size() - maxIndex, candleBeans.size()));
        }
    }

    /**
     * Merges the latest computed value into the renderer's series for types 9 to 12, keyed by each
     * type's two line names. A TCP append adds a value, and an update replaces the last one.
     * Missing or empty series leave the old data unchanged.
     */
    public void updateIndicatorData(int type, HashMap<String, List<Double>> old, HashMap<String, List<Double>> news, boolean isFromTcp) {
        if (old == null || news == null || old.size() == 0 || news.size() == 0) return;
        List<Double> values1;
        List<Double> values2;
        List<Double> newValues1;
        List<Double> newValues2;

        switch (type) {
            case 9:
                values1 = old.get("DDD");
                values2 = old.get("AMA");

                newValues1 = news.get("DDD");
                newValues2 = news.get("AMA");
                if (values1 == null || values2 == null || newValues1 == null || newValues2 == null) {
                    return;
                }
                if (values1.size() == 0 || values2.size() == 0
                        || newValues1.size() == 0 || newValues2.size() == 0) return;
                if (isFromTcp) {
                    values1.add(newValues1.get(newValues1.size() - 1));
                    values2.add(newValues2.get(newValues2.size() - 1));
                } else {
                    values1.set(values1.size() - 1, newValues1.get(newValues1.size() - 1));
                    values2.set(values2.size() - 1, newValues2.get(newValues2.size() - 1));
                }

                break;
            case 10:
                values1 = old.get("TRIX");
                values2 = old.get("TRMA");

                newValues1 = news.get("TRIX");
                newValues2 = news.get("TRMA");
                if (values1 == null || values2 == null || newValues1 == null || newValues2 == null) {
                    return;
                }
                if (values1.size() == 0 || values2.size() == 0
                        || newValues1.size() == 0 || newValues2.size() == 0) return;
                if (isFromTcp) {
                    values1.add(newValues1.get(newValues1.size() - 1));
                    values2.add(newValues2.get(newValues2.size() - 1));
                } else {
                    values1.set(values1.size() - 1, newValues1.get(newValues1.size() - 1));
                    values2.set(values2.size() - 1, newValues2.get(newValues2.size() - 1));
                }
                break;
            case 11:
                values1 = old.get("PSY");
                values2 = old.get("PSYMA");

                newValues1 = news.get("PSY");
                newValues2 = news.get("PSYMA");

                if (values1 == null || values2 == null || newValues1 == null || newValues2 == null) {
                    return;
                }
                if (values1.size() == 0 || values2.size() == 0
                        || newValues1.size() == 0 || newValues2.size() == 0) return;
                if (isFromTcp) {
                    values1.add(newValues1.get(newValues1.size() - 1));
                    values2.add(newValues2.get(newValues2.size() - 1));
                } else {
                    values1.set(values1.size() - 1, newValues1.get(newValues1.size() - 1));
                    values2.set(values2.size() - 1, newValues2.get(newValues2.size() - 1));
                }
                break;
            case 12:
                values1 = old.get("MTM");
                values2 = old.get("MTMMA");

                newValues1 = news.get("MTM");
                newValues2 = news.get("MTMMA");
                if (values1 == null || values2 == null || newValues1 == null || newValues2 == null) {
                    return;
                }
                if (values1.size() == 0 || values2.size() == 0
                        || newValues1.size() == 0 || newValues2.size() == 0) return;
                if (isFromTcp) {
                    values1.add(newValues1.get(newValues1.size() - 1));
                    values2.add(newValues2.get(newValues2.size() - 1));
                } else {
                    values1.set(values1.size() - 1, newValues1.get(newValues1.size() - 1));
                    values2.set(values2.size() - 1, newValues2.get(newValues2.size() - 1));
                }
                break;
        }

    }

    /**
     * Comparator for type 8. After config loads, a later field-1 value appends. The same field-1
     * value appends when field 2 is later, updates when it is equal, and drops otherwise.
     */
    private class DateTimeComparator implements TimeComparator {

        @Override
        public CompareResult checkRefresh(long newTime, long currentTime) {
            if (!isGetConfigSucess) {
                return checkRefreshState(currentTime);
            }
            long baseTime = getLastTimestamp();
            if (baseTime == -1L) {
                return CompareResult.of(0);
            } else if (getDayUnit(newTime) > getDayUnit(baseTime)) {
                return CompareResult.of(2);
            } else if (getDayUnit(newTime) == getDayUnit(baseTime)) {
                if (getWeekUnit(newTime) > getWeekUnit(baseTime)) {
                    return CompareResult.of(2);
                } else if (getWeekUnit(newTime) == getWeekUnit(baseTime)) {
                    return CompareResult.of(1);
                } else {
                    return CompareResult.of(0);
                }
            } else {
                return CompareResult.of(0);
            }
        }
    }

    /**
     * Subclass hook for the price view; not called in this class.
     */
    protected abstract void refreshTradePrice(QuotesBean bean);


    /**
     * 添加tcp接受到的交易状态
     */
    protected void addTcpRecordModule(TradeRecordModule recordModule, QuotesBean bean) {
    }

    /**
     * Empty hook run at the start of every OnLeftIndexChange that gets past the showType check.
     */
    public void cgCheckSubcribe() {
    }

    /**
     * Called first in refreshDetail with the merged bean, before any trade or chart work.
     */
    protected abstract void QuotesDetailSuccess(QuotesBean bean);


    /**
     * Empty hooks run after the detail merge. The attached-info hook runs right after
     * handleDetailSuccess.
     */
    protected void handleDetailSuccess(GetQuotesDetailModule data) {
    }

    /**
     * 其他信息返回
     */
    protected void handleAttachedQuoteInfo(GetQuotesDetailModule.AttachedQuoteInfo info) {
    }

    /**
     * Runs after detailError has shown the error view.
     */
    protected void handleDetailError() {

    }


    /**
     * Receives a list position in the main indicator names; onOptionReset calls it after clearing
     * the option.
     */
    public abstract void setLeftOptionSelect(int i);


    /**
     * Empty hook run when an option is chosen without login, before the overlay changes.
     */
    public void resetEmptyOption() {

    }

    /**
     * Card width used by getStrs to wrap calendar titles, read when each title is wrapped.
     */
    public abstract float getCalendarWidth();

    /**
     * Pattern for the date prefix that session times are joined to.
     */
    private static final String STANDARD_DATE_FORMAT = "yyyy-MM-dd";
    private Date cachedDate = null;

    //按交易时段把时间对齐到所在周期的起点
    private long getNextRefreshTime(long time, long interval) {
        // Snaps time to the start of its period inside the trading sessions of its trading day,
        // counting each session's last minute. With 15-minute periods and sessions 09:00–10:15 and
        // 10:30–11:30, the first adds 76 minutes, so next is 10:15. In the second, 76 mod 15 = 1,
        // so periods start at 10:44: a push at 10:50 gives 10:44 and one at 10:40 gives 10:15. No
        // matching session gives 0.
        long next = 0;
        long totalInterval = 0;

        List<TimeBean> list = getTimeBeansForDay(time);
        // interval arrives in minutes and is turned into milliseconds here.
        interval *= 60000L;

        if (cursorInfo == null) {
            cursorInfo = new PointRange();
        }

        Date ts = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat(STANDARD_DATE_FORMAT);

        int index = 0;
        for (TimeBean begin : list) {
            String startDate = begin.day + " " + begin.startTime;
            String endDate = begin.day + " " + begin.endTime;
            long start = DateUtils.parseTime(startDate);
            long end = DateUtils.parseTime(endDate);
            if (index == 0) {
                next = start;
            }
            if (DateUtils.isBetween(time, toTimestamp(time, begin.startTime, true),
                    toTimestamp(time, begin.endTime, false))) {//处于交易时间中
                long margin = totalInterval % interval;
                long newStart = start + (margin > 0 ? interval - margin : margin);
                if (time < newStart) {
                    return next;
                }
                return newStart + (int) ((time - newStart) / interval) * interval;
            }
            long oneMinute = 60000;
            totalInterval += end - start + oneMinute;//增加一个最后一分钟
            if (totalInterval >= interval) {
                next = end - (totalInterval - oneMinute) % interval;
            }
            index++;
        }
        return next;
    }

    //从时间单元中查询出这天的全部时间
    private List<TimeBean> getTimeBeansForDay(long time) {
        // Builds the ordered session list getNextRefreshTime walks through. Today's sessions are
        // split by addOrSubtractDay into before, same-day and after groups. The result depends on
        // the group of the session containing time; a time in no session gives an empty list. Each
        // TimeBean's day field is overwritten with the date it was filed under.
        if (beforeDayBeans == null) {
            beforeDayBeans = new ArrayList<>();
        }

        if (cachedTimeBeans == null) {
            cachedTimeBeans = new ArrayList<>();
        }

        if (afterDayBeans == null) {
            afterDayBeans = new ArrayList<>();
        }

        if (fiveDayBeans == null) {
            fiveDayBeans = new ArrayList<>();
        }

        beforeDayBeans.clear();
        cachedTimeBeans.clear();
        afterDayBeans.clear();
        fiveDayBeans.clear();

        int day = DateUtils.getField(time, 7);
        String dateStart = DateUtils.format(time, STANDARD_DATE_FORMAT);
        List<TimeBean> leftTimes = new ArrayList<>();
        List<TimeBean> timeBeans = loadDayTimeBeans(day);
        leftTimes.addAll(timeBeans);

        for (TimeBean timeBean : leftTimes) {
            timeBean.day = dateStart;
            if (timeBean.addOrSubtractDay < 0) {
                beforeDayBeans.add(timeBean);
            } else if (timeBean.addOrSubtractDay == 0) {
                cachedTimeBeans.add(timeBean);
            } else {
                afterDayBeans.add(timeBean);
            }
        }
        for (TimeBean begin : leftTimes) {
            long start = toTimestamp(time, begin.startTime, true);
            long end = toTimestamp(time, begin.endTime, false);
            if (DateUtils.isBetween(time, start, end)) {
                // A negative offset takes the before sessions and prepends sessions from the day
                // at time plus offset. That day's own negative sessions are used when it has
                // same-day sessions; otherwise the walk goes back one day at a time, prepending
                // after-sessions until a day with same-day sessions appears.
                if (begin.addOrSubtractDay < 0) {
                    fiveDayBeans.addAll(beforeDayBeans);
                    long b = time + begin.addOrSubtractDay * 86400000;
                    int d = DateUtils.getField(b, 7);
                    dateStart = DateUtils.format(b, STANDARD_DATE_FORMAT);
                    List<TimeBean> list2 = loadDayTimeBeans(d);
                    List<TimeBean> ts, centers, as;
                    ts = new ArrayList<>();
                    centers = new ArrayList<>();
                    as = new ArrayList<>();
                    for (TimeBean tb : list2) {
                        tb.day = dateStart;
                        if (tb.addOrSubtractDay < 0) {
                            ts.add(tb);
                        } else if (tb.addOrSubtractDay == 0) {
                            centers.add(tb);
                        } else if (tb.addOrSubtractDay > 0) {
                            as.add(tb);
                        }
                    }
                    if (centers.size() > 0) {
                        fiveDayBeans.addAll(0, ts);
                    }
                    if (ts.size() == 0) {
                        do {//连续向前放入时间
                            b = b - 86400000L;
                            String s = DateUtils.format(b, STANDARD_DATE_FORMAT);
                            d = DateUtils.getField(b, 7);
                            List<TimeBean> timeBeans1 = loadDayTimeBeans(d);
                            List<TimeBean> ts1, centers1, as1;
                            ts1 = new ArrayList<>();
                            centers1 = new ArrayList<>();
                            as1 = new ArrayList<>();
                            for (TimeBean tb1 : timeBeans1) {
                                tb1.day = s;
                                if (tb1.addOrSubtractDay < 0) {
                                    ts1.add(tb1);
                                } else if (tb1.addOrSubtractDay == 0) {
                                    centers1.add(tb1);
                                } else if (tb1.addOrSubtractDay > 0) {
                                    as1.add(tb1);
                                }
                            }

                            if (as1.size() > 0) {
                                fiveDayBeans.addAll(0, as1);
                            }
                            if (centers1.size() == 0) {
                                continue;
                            }

                            break;
                        } while (true);

                    }
                } else if (begin.addOrSubtractDay == 0) {
                    // Offset 0 takes today's same-day sessions. With no before sessions, the walk
                    // goes back the same way, prepending earlier days' after-sessions until a day
                    // with same-day sessions is reached.
                    fiveDayBeans.addAll(cachedTimeBeans);
                    if (beforeDayBeans.size() == 0) {
                        long b = time;
                        do {//连续向前放入时间
                            b = b - 86400000L;
                            String s = DateUtils.format(b, STANDARD_DATE_FORMAT);
                            int d = DateUtils.getField(b, 7);
                            List<TimeBean> timeBeansInDay = loadDayTimeBeans(d);

                            List<TimeBean> l2, centers1, l4;
                            l2 = new ArrayList<>();
                            centers1 = new ArrayList<>();
                            l4 = new ArrayList<>();
                            for (TimeBean tb : timeBeansInDay) {
                                tb.day = s;
                                if (tb.addOrSubtractDay < 0) {
                                    l2.add(tb);
                                } else if (tb.addOrSubtractDay == 0) {
                                    centers1.add(tb);
                                } else if (tb.addOrSubtractDay > 0) {
                                    l4.add(tb);
                                }
                            }
                            if (l4.size() > 0) {
                                fiveDayBeans.addAll(0, l4);
                            }
                            if (centers1.size() == 0) {
                                continue;
                            }
                            break;
                        } while (true);
                    }
                } else {
                    fiveDayBeans.addAll(afterDayBeans);
                }
            }
        }
        return fiveDayBeans;
    }


    /**
     * getDayUnit and getWeekUnit return DateUtils fields 1 and 2, the first and second keys the
     * date comparators check.
     */
    private int getDayUnit(long timestamp) {
        return DateUtils.getField(timestamp, 1);
    }


    private int getWeekUnit(long timestamp) {
        return DateUtils.getField(timestamp, 2);
    }

    /**
     * 判断新的数据是否需要刷新最新的值(有一些行情没有拆分日期，只有时间,这里通过时间戳判断)
     */
    private CompareResult checkRefreshState(long timestamp) {
        // Fallback used before config loads. A push at least one period after the last candle
        // appends, a push within the period updates, and an earlier one drops. With a 60 000 ms
        // period, a push 90 000 ms after the last candle gives 2 and one 30 000 ms after gives 1.
        long lastTimestamp = getLastTimestamp();
        if (timestamp >= lastTimestamp) {
            long interval = timestamp - lastTimestamp;
            long currentInterval = getCurrentIntervalMillis();
            if (interval >= currentInterval) {
                Logger.debug("CheckRefreshOrAddModel ts=" + timestamp +
                        "last=" + lastTimestamp + "ts-last=" + interval);
                return CompareResult.of(2);
            } else {
                return CompareResult.of(1);
            }
        } else {
            return CompareResult.of(0);
        }
    }

    /**
     * Before config loads every offset counts as usable, since day offsets only matter for the
     * session-aware path.
     */
    private boolean isUsableValue(int offset) {
        return !isGetConfigSucess || (offset != INVALID_DAY_OFFSET);
    }


    /**
     * Formats and reparses with yyyy-MM-dd to strip the time of day, then moves to the month's
     * last day. A mid-month time gives midnight at the start of that month's final day. A parse
     * failure returns -1.
     */
    private long getMonthEndTime(long time) {
        Date date;
        Calendar cal;
        long lastDay = -1;
        //格式化时间类型
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(format.format(time));
            cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
            lastDay = cal.getTime().getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lastDay;
    }

    protected void checkLogin() {
        // Opens login with empty extras and -1 as the third argument.
        AccountRouter.toLogin(this, "", -1);
    }


    /**
     * 已登录、已绑定手机号并已修改昵称
     */
    protected boolean checkSuccess() {
        // Requires an access token, then a bound phone, then a nickname that differs from the user
        // name. The first missing step opens its prompt and returns false.
        if (TextUtils.isEmpty(UserData.getInstance(this).getUserInfo().accessToken)) {
            checkLogin();
            return false;
        }

        if (!UserData.getInstance(getApplicationContext()).getUserInfo().phoneValide) {

            checkBlindPhone("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
            return false;
        }
        if (TextUtils.equals(UserData.getInstance(getApplicationContext()).getUserInfo().nick,
                UserData.getInstance(getApplicationContext()).getUserInfo().user)) {
            checkNickName("修改昵称", "您还未修改昵称，请修改后在进行操作，谢谢！");
            return false;
        }
        return true;
    }

    /**
     * 已登录并已绑定手机号，无需修改昵称
     */
    protected boolean checkWithOutNick() {
        // Same as checkSuccess without the nickname step; CG and option changes use this one.
        if (TextUtils.isEmpty(UserData.getInstance(this).getUserInfo().accessToken)) {
            checkLogin();
            return false;
        }

        if (!UserData.getInstance(getApplicationContext()).getUserInfo().phoneValide) {

            checkBlindPhone("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
            return false;
        }
        return true;
    }

    /**
     * The dialog is kept in alertDialog so the confirm handler can dismiss it. Confirm opens the
     * bind-phone screen when the router provides one.
     */
    protected void checkBlindPhone(String title, String content) {
        alertDialog = DialogBuilder.with(this).showDialog(getResources().getString(R.string.tr_bind_phone_title),
                content, title, getResources().getString(R.string.tr_bind_phone_btnno),
                new DialogBuilder.DialogConfirmListener() {
                    @Override
                    public void onConfirm(View v, AlertDialog dialog) {
                        alertDialog.dismiss();
                        Class AuthActivity = LoginRouter.getBindPhoneActivity();
                        if (null != AuthActivity) {
                            Intent intent = new Intent(QuotesBaseActivity.this, AuthActivity);
                            startActivity(intent);
                        }
                    }
                }, null);
    }


    /**
     * Confirm only dismisses the dialog; nothing else is opened.
     */
    protected void checkNickName(String title, String content) {
        alertDialog = DialogBuilder.with(this).showDialog(title,
                content, "前往修改", "残忍拒绝",
                new DialogBuilder.DialogConfirmListener() {
                    @Override
                    public void onConfirm(View v, AlertDialog dialog) {
                        alertDialog.dismiss();
                    }
                }, null);
    }


    /**
     * One formatter is created once and reused with a new pattern on each call, so a returned
     * formatter is only valid until the next call. Every caller here formats or parses at once.
     */
    private SimpleDateFormat getPatternFormat(String pattern) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(pattern, Locale.US);
        } else {
            dateFormat.applyLocalizedPattern(pattern);
        }
        return dateFormat;
    }

    /**
     * One Date object is reused, and each call overwrites its time, so callers pass it straight to
     * a formatter.
     */
    private Date getCachedDate(long time) {
        if (cachedDate == null) {
            cachedDate = new Date(time);
        } else {
            cachedDate.setTime(time);
        }
        return cachedDate;
    }

    /**
     * Filters pushes to the current qid and posts them as 1722. The activity is held weakly and
     * checked on each callback. While scrolling, the push is stored in mCacheQuotesBean instead,
     * and only the newest is kept.
     */
    public static class QuotesListener implements TcpQuotesListener<QuotesBean> {
        WeakReference<QuotesBaseActivity> activityRef;

        QuotesListener(QuotesBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(ArrayList<String> arrayList, QuotesBean obj) {
            QuotesBaseActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || obj == null) {
                return;
            }

            if (!TextUtils.equals(obj.getId(), activity.qid)) {
                return;
            }

            // 滑动中先缓存行情
            if (activity.mIsScrolling) {
                Logger.log("scroll-quote::", "need to cache!" + obj.getSell());
                activity.mCacheQuotesBean = obj;
                return;
            }

            Logger.log("tcpReceiver", DensityUtil.formatTime(obj.updatetime, "HH:mm:ss"));
            activity.handler.obtainMessage(1722, obj).sendToTarget();
        }

        @Override
        public void onFail(ArrayList<String> arrayList) {
            QuotesBaseActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Failure is posted as 1723; the handler does nothing while offline.
            activity.handler.obtainMessage(1723).sendToTarget();
        }
    }

    /**
     * Filters price-table pushes to the current qid and posts them as 1724, or 1725 on failure.
     * The activity is read from the weak reference once, when the listener is built.
     */
    public static class TradePriceListener implements TcpQuotesListener<TradePriceModel> {
        WeakReference<QuotesBaseActivity> activityRef;
        QuotesBaseActivity activity;

        TradePriceListener(QuotesBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void onReceive(ArrayList<String> arrayList, TradePriceModel obj) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (!TextUtils.equals(obj.qid, activity.qid)) {
                return;
            }
            activity.handler.obtainMessage(1724, obj).sendToTarget();
        }

        @Override
        public void onFail(ArrayList<String> arrayList) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.handler.obtainMessage(1725).sendToTarget();
        }
    } // 是否更新了实时行情

    /**
     * Applies every posted result on its looper. Messages are ignored once the activity is gone or
     * finishing. Codes: 1722 quote push, 1723 push failure, 1724 and 1725 price table, 1727 empty
     * five-day, 1733 five-day ready, 3452 time data, 7000 indicator result and 7011 indicator
     * update.
     */
    static class ActivityHandler extends Handler {

        WeakReference<QuotesBaseActivity> activityRef;

        ActivityHandler(QuotesBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final QuotesBaseActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 1727: { // 5日图显示空数据图表
                    // Only for five-day: an empty module list sizes the label arrays to zero, then
                    // the chart is reset, shown and refreshed.
                    if (activity.currentType == 105) {
                        activity.isRespond = true;
                        activity.showChart();
                        activity.init5DayTimeData(new ArrayList<TimeModule>());
                        activity.candleChart.resetChart();
                        activity.candleChart.setVisibility(View.VISIBLE);
                        activity.candleChart.refreshChart();
                    }
                    break;
                }
                case 3452: { // 分时数据返回
                    // The response is cached before any check, so quotesDetailHttpSuccess can
                    // redraw from it.
                    activity.cacheTimeModuleList = (ArrayList<TimeModule>) msg.obj;

                    final int index = msg.arg1;

                    if (!activity.isAlreadyReport && activity.isDetailLoaded) {
                        activity.isAlreadyReport = true;
                    }

                    activity.isRespond = true;

                    final List<TimeModule> timeModules = (ArrayList<TimeModule>) msg.obj;
                    // 与当前周期或品种不符的数据丢弃
                    if (timeModules.size() > 0 && ((timeModules.get(0).type != activity.currentType)
                            || (!TextUtils.isEmpty(timeModules.get(0).id) && activity.bean != null && !timeModules.get(0).id.equals(activity.bean.id)))) {
                        return;
                    }

                    // Time-sharing builds the day, then enables the indicator strip when the quote
                    // has an index list. The default period is checked, and indicator data is
                    // requested when the saved type is a time-chart indicator.
                    if (activity.currentType == 101 && timeModules.size() > 0) {
                        activity.setTradeRecordVisible(true);
                        Logger.debug("xyz －－－ｈｔｔｐ　ｔｉｍｅ　ｃｈａｒｔ　ｒｅｓｐ");
                        activity.initTimeData(timeModules.get(0));

                        if (activity.quotesPresenter != null) {

                            if (activity.bean != null && activity.bean.getQuoteType() == QuotesBean.QuoteType.NORMAL) {
                                activity.quotesPresenter.onTimeChartLoaded();
                            }

                            if (activity.indicatorManager != null && activity.bean != null) {
                                GetQuotesDetailModule.QuoteIndexList quoteIndexList = IndicatorTypes.getQuoteIndexList(activity
                                        .bean.quoteIndexList);
                                if (quoteIndexList != null) {
                                    activity.setIndicatorVisible(View.VISIBLE);
                                    activity.setIndicatorChecked(BeanListUtils.indicatorChecked); // 默认选择指标
                                    // The configured default period is replaced by one the period
                                    // helper accepts, before it is requested.
                                    int index1 = activity.indicatorManager.getPeriodHelper().getValidPeriod(
                                            NumberParseUtil.parseInt(quoteIndexList.indicatorDefaultPeriod));
                                    quoteIndexList.indicatorDefaultPeriod = index1 + "";

                                    int indicatorType = IndicatorTypes.getSavedIndicatorType(activity.getApplicationContext(), 0);
                                    if (IndicatorTypes.isTimeChartIndicator(indicatorType)) {
                                        activity.quotesPresenter.requestIndicatorData(activity.bean.getQuoteType(),
                                                activity.qid, NumberParseUtil.parseInt(quoteIndexList.indicatorDefaultPeriod), activity
                                                        .bean.code);
                                    }

                                } else {
                                    activity.setIndicatorVisible(View.GONE);
                                }
                            }
                        }
                        activity.mIsGettingTimeChart = false;
                    } else if (timeModules.size() > 0 && activity.currentType == 105) {
                        activity.candleChart.setVisibility(View.VISIBLE);
                        // The five-day and multi-day data are prepared in a runnable posted to the
                        // handler. The chart is made visible first, on the handler thread.
                        activity.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.init5DayTimeData(timeModules);
                            }
                        });

                    } else {
                        // Multi-day needs more than one module; one or none only toasts and shows
                        // the record panel.
                        if (timeModules.size() > 1) {
                            activity.candleChart.setVisibility(View.VISIBLE);
                            activity.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    activity.initMultiTimeData(timeModules, index);
                                }
                            });
                        } else {
                            ToastUtil.show(activity.getApplicationContext(), activity.getString(R.string
                                    .m_trade_k_chart_no_data));
                            activity.setTradeRecordVisible(true);
                        }
                    }
                    break;
                }

                case 1733: { // 分时图数据准备完成
                    if (activity == null || activity.isFinishing() || activity.candleChart == null) {
                        return;
                    }

                    // Builds the five-day data set from the label texts and positions
                    // init5DayTimeData prepared.
                    activity.commonTimeChart(activity.chartValues, activity.axisLabels, 211);

                    // ***** 数据完成  ****//
                    if ((activity.candleChart.getCandleData() == null ||
                            activity.candleChart.getCandleData().getDataSet() == null)) {
                        return;
                    }

                    ((CandleChartData) activity.candleChart.getCandleData().getDataSet()).showVT = activity
                            .showVT;

                    // The base price is mFiveOpen, or the first entry's open when that is 0, which
                    // then becomes mFiveOpen.
                    if (activity.mFiveOpen != 0) {
                        activity.candleChart.getCandleData().getDataSet().setOpenPrice(activity.mFiveOpen);

                    } else {
                        if (activity.candleEntries.size() > 0) {
                            activity.mFiveOpen = activity.candleEntries.get(0).getOpen();
                        }
                        activity.candleChart.getCandleData().getDataSet().setOpenPrice(activity.mFiveOpen);
                    }

                    // 设置文本
                    activity.candleChart.getXAxis().setTextSize(9f, activity);
                    activity.candleChart.getAxisLeft().setTextSize(9f, activity);

                    // CH quotes set contentRatio 0.73 and show right indicator 8; others use 0.95.
                    if (activity.isCH) {
                        ((CandleChartData) activity.candleChart.getCandleData().getDataSet()).contentRatio = 0.73f;
                        activity.OnRightIndexChange(8, false);// 右侧空出来
                    } else {
                        ((CandleChartData) activity.candleChart.getCandleData().getDataSet()).contentRatio = 0.95f;
                    }
                    activity.candleChart.getData().getDataSet().setScaleEnabled(true);// 缩放
                    activity.candleChart.getData().getDataSet().setDragEnabled(true);// 滚动
                    activity.reLayoutFullScreen(((CandleChartData) activity.candleChart.getCandleData().getDataSet()).contentRatio);
                    activity.candleChart.postInvalidate();
                    activity.candleChart.notifyChartChanged();

                    activity.timeChartSuccess = true;
                    activity.mIsGettingTimeChart = false;
                    break;
                }

                case 7000: { // K线指标数据返回
                    if (activity.bean == null || activity.isFinishing() || activity.indicatorManager == null) {
                        return;
                    }

                    ResultData result = (ResultData) msg.obj;
                    if (result != null) {
                        // K-chart results (candle type 202) for another period are dropped.
                        if (result.candleType == 202 &&
                                result.kType != activity.currentType) {
                            return;
                        }

                        // Main and deputy results are applied only when they match the selected
                        // type, then handed to the manager. Deputy data uses two decimals and sets
                        // its renderer type and colors first.
                        if (IndicatorType.isMainIndicator(result.indicatorType)) { // 主图指标

                            if (result.indicatorType == activity.curMainIndicatorType) {

                                KIndicatorData kIndicatorData = result.indicatorData;
                                if (kIndicatorData != null) {
                                    kIndicatorData.digits = activity.digits;
                                }

                                activity.candleChart.setKIndicatorDate(kIndicatorData);
                                activity.indicatorManager.updateMainIndicator((ResultData) msg.obj);
                            }
                            return;
                        } else if (IndicatorType.isDeputyIndicator(result.indicatorType)) {
                            if (result.indicatorType == activity.curDeputyIndicatorType) {
                                KIndicatorData kdata = result.indicatorData;
                                try {
                                    kdata.digits = 2;

                                    //设置当前副图指标
                                    ((ChartRenderer) activity.candleChart.getRenderer()).setDeputyIndicatorType(result.indicatorType);

                                    //设置指标颜色
                                    activity.applySubIndicatorColors(result.indicatorType);

                                    activity.candleChart.setDeputyIndicatorData(kdata, false);
                                    activity.indicatorManager.updateDeputyIndicator((ResultData) msg.obj);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        }

                        // For showType 3 and 4, nothing after the main and deputy cases applies.
                        if (activity.bean.showType == 3 || activity.bean.showType == 4) {
                            return;
                        }

                        // Types 3 and 2 under overlay 99 are drawn on the main chart only when
                        // they match the helper's current main indicator. Anything else goes to
                        // handleResult.
                        if (result.indicatorData != null && (result.indicatorType == 3 || result.indicatorType == 2) && activity.mainIndicatorType == 99) {
                            if (result.indicatorType != activity.quotesIndicatorsUtils.getCurrentMainIndicator()) {
                                // 非当前指标不显示
                                return;
                            }
                            // 主图指标显示
                            activity.candleChart.setKIndicatorDate(result.indicatorData);
                            activity.indicatorManager.updateIndicator((ResultData) msg.obj);
                            return;
                        }

                        activity.indicatorManager.handleResult((ResultData) msg.obj);
                    }
                    break;
                }

                case 1722: { // 刷新实时行情
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    // 收到更改数据
                    Logger.log("scroll-quote::", "refresh quote bean");
                    // The push is merged into bean, then the normal detail path draws it marked as
                    // TCP-sourced. Failures are logged so one bad push does not stop later ones.
                    if (activity.bean != null)
                        activity.bean.cloneTcpBean((QuotesBean) msg.obj);

                    try {
                        if (activity.bean != null) {
                            activity.isUpdateQuoteFromTcp = true;
                            activity.refreshDetail(activity.bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case 1723: { // tcp行情失败
                    if (!DensityUtil.isNetworkAvailable(activity.getApplicationContext())) { // 无网络
                        return;
                    }

                    if (activity.isTcp && (System.currentTimeMillis() - activity.enterTime > 5000)) {
                    }
                    break;
                }

                case 1724: { // tcp成交价返回
                    // Shares are computed before the rows are shown, so maxPercent and each row's
                    // percent are ready for the adapter.
                    TradePriceModel tradePriceModel = (TradePriceModel) msg.obj;
                    activity.tradePriceDealData(tradePriceModel);
                    activity.tradePriceSuccess(tradePriceModel, false);
                    break;
                }

                case 1725: { // tcp成交价失败，重新请求
                    // A price-table push failure asks for the table over HTTP with false as the
                    // last argument.
                    if (activity == null || activity.quotesPresenter == null || activity.bean == null) {
                        return;
                    }
                    activity.quotesPresenter.requestTradePrice(activity.bean.getQuoteType(),
                            activity.qid, false);

                    break;
                }

                case 7011: { // 指标计算完成
                    if (activity == null || activity.isFinishing() ||
                            activity.indicatorManager == null) {
                        return;
                    }
                    // Applies a computed indicator update and redraws the chart.
                    ResultData result = (ResultData) msg.obj;
                    activity.indicatorManager.updateIndicator(result);
                    activity.candleChart.invalidate();
                    break;
                }
            }
        }
    }
}
