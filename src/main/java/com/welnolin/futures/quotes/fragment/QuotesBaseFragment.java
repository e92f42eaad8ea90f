/*
 * Drives a quote page: it requests a quote detail, a recent-trades list and either a time chart
 * (currentType 101 for one day, 102 or 103 for several days) or a candlestick chart (currentType 1
 * to 12). Request callbacks wrap results in Messages that UiHandler handles on the looper that ran
 * initView, and there the draw methods rebuild the entries and xValues lists behind the chart.
 * Pushes from the shared QuotesTcpClient reach QuoteListener, become message 1722 and go through
 * refreshQuote, which edits the last time point or, through a refresh strategy, the last candle.
 * initView must run first, because it creates uiHandler, the settings objects and the views.
 */
package com.welnolin.futures.quotes.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.bean.CandleBean;
import com.welnolin.futures.quotes.bean.CandleStickModuleInfo;
import com.welnolin.futures.quotes.bean.KChartIntervalModule;
import com.welnolin.futures.quotes.widget.TimeMoreDetailView;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.charts.StarViews;
import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.data.ValueEntry;
import com.alnobex.corechart.data.Vwap;
import com.alnobex.corechart.listener.BarLineChartTouchListener;
import com.alnobex.corechart.listener.OnLoadMoreListener;
import com.alnobex.corechart.listener.OnTimeMoreDetailListener;
import com.alnobex.corechart.renderer.CandleStickRenderer;
import com.alnobex.corechart.renderer.MultiDayRenderer;
import com.alnobex.corechart.renderer.PositionMarkerRenderer;
import com.alnobex.corechart.utils.ChartColors;
import com.alnobex.corechart.utils.ChartConfig;
import com.alnobex.corechart.utils.DecimalFormatter;
import com.alnobex.corechart.utils.Highlight;
import com.alnobex.corechart.utils.StarMark;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.ViewPortHandler;
import com.veltarel.device.common.CommonConfig;
import com.veltarel.device.sysinfo.NetworkStatusMonitor;
import com.veltarel.tcpservice.quotes.OnQuotesReceiveListener;
import com.veltarel.tcpservice.quotes.QuotesTcpClient;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.adapter.multi.MultiItemTypeSupport;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.TradeRecordAdapter;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.network.ValueParser;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.trade.modules.GroupTagModule;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.quotes.detail.module.TradeRecordInfo;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DateUtils;
import org.veltarel.finance.util.DensityUtils;
import org.veltarel.finance.util.NumberUtils;
import org.veltarel.finance.view.IFLinearLayout;
import org.veltarel.tradeservice.widget.chart.ChartPeriodHelper;

public abstract class QuotesBaseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static table from a quote id string to the per-lot weight used when a detail response cannot
     * supply one. initWeightMap fills it and updateOneHandWeight reads it. Being static, it is
     * shared by all instances, and each refill puts the same pairs again.
     */
    private static final HashMap<String, Integer> ONE_HAND_WEIGHTS = new HashMap<>();
    /**
     * Sentinel that calcDayOffset returns when no trading session of the weekday contains the push
     * time. isValidDayOffset compares against it, so it must differ from every real
     * addOrSubtractDay value in the schedule.
     */
    private static int invalidDayOffset = -1000;
    private static final int[] POWERS_OF_TEN = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};

    /**
     * 上次加载的K线数量
     */
    protected int lastCandleCount;

    /**
     * 加载历史前保存的视图处理器与可视区域矩阵
     */
    ViewPortHandler savedViewPortHandler;
    /**
     * Touch matrix copied when a history load starts. The history branch of drawCandleChart reads
     * its x scale (values[0]) so the zoom level carries over once older candles are prepended.
     */
    Matrix savedMatrix;

    /**
     * Kind of chart currently built: 201 for the one-day time chart, 202 for candles and 203 for
     * the multi-day chart. The draw methods set it before creating entries, live updates pass it
     * into the CandleEntry objects they create, and addLeadingPoint branches on it.
     */
    protected int chartType;

    /**
     * 时间线偏移起点
     */
    protected long timeStart;

    /**
     * Set in initView. When cloneOtherFields is set, message 1723 compares this time with the
     * clock and asks for a detail refresh only after more than 5000 ms have passed.
     */
    protected long lastRefreshTime;

    /**
     * 是否只拷贝其他属性
     */
    protected boolean cloneOtherFields;

    //是否只更新k线数据不刷新行情
    protected boolean onlyUpdateChart;

    /**
     * 最高价格最低价格
     */
    protected float maxPrice;
    /**
     * drawCandleChart resets maxPrice to 0 and minPrice to Float.MAX_VALUE and then scans highs
     * and lows. When no candle lowers minPrice, it is put back to 0.
     */
    protected float minPrice;

    /**
     * Found in bindViews. Most methods dereference it without a null check, so they rely on
     * bindViews having run.
     */
    protected CandleStickChart chart;
    PointView pointView;
    protected TimeMoreDetailView timeMoreDetailView;
    protected LinearLayout realTradeRecordLayout;
    StarViews starViews;
    LinearLayout networkFailureLayout;
    Button networkFailureButton;
    TextView networkFailureText;
    protected int riseColor;
    protected int fallColor;
    protected int mainTextColor;
    protected boolean customLabelLoaded;
    /**
     * Baseline for secondsSinceStart and timeOfDaySeconds. drawMultiDayChart first sets it to the
     * earliest day start and then moves it to each region's start while laying out points.
     * addLeadingPoint uses it for any chartType other than 201.
     */
    private long multiDayStartTime;
    /**
     * Together with quoteDetailLoaded, this decides when the load timing is reported. Messages
     * 3102 and 3452 each set their own flag, and whichever finds the other flag already true
     * reports once and sets loadTracked.
     */
    private boolean timeChartLoaded;
    private boolean quoteDetailLoaded;
    /**
     * regionStarts, regionEnds and regionOffsets are parallel arrays that drawTimeChart builds,
     * with one slot per trading region of the one-day chart. regionOffsets holds the summed
     * seconds of all earlier regions, so x indexes skip the breaks between regions.
     * getIndexForTime and isInLoadedRange read these arrays.
     */
    private long[] regionStarts;
    private long[] regionEnds;
    private long[] regionOffsets;
    /**
     * Star marks last delivered by message 8897 and handed to the PositionMarkerRenderer.
     */
    private ArrayList<StarMark> stars;
    ImageView networkFailureImage;
    RelativeLayout chartLayout;
    RelativeLayout optionLayout;
    /**
     * Shared client obtained from QuotesTcpClient.getInstance. bindViews sets its interval and
     * replaces its listener with one that points at this fragment.
     */
    protected QuotesTcpClient<QuotesBean> quotesTcpClient;
    /**
     * Auto-refresh period in seconds, read from settings.
     */
    protected int refreshInterval;
    protected QuotesBean quotesBean;
    protected ArrayList<QuotesBean> quotesList;
    protected int quotesIndex;
    protected long loadTime;
    protected long trackTag;
    protected long timeLoadStart;
    protected boolean loadTracked;
    /**
     * Tags from the last successful detail response, or null when that response carried no data.
     */
    protected ArrayList<GroupTagModule> groupTags;
    AppSettingsCache settingsCache;
    protected long autoRefreshTime;
    /**
     * Flags that onRequestFinished uses to notice whether the time chart answered before the quote
     * detail, and in that case to ask for the chart again.
     */
    protected boolean quoteRefreshDue;
    protected boolean detailRequestDone;
    protected boolean chartRequestDone;
    protected ListView tradeRecordListView;
    protected RelativeLayout tradeRecordLayout;
    protected TradeRecordAdapter tradeRecordAdapter;
    /**
     * tcpPoint and combinedPoint are reused for each push, so candle updates create no new point
     * objects. combinedPoint carries the aligned candle time derived from tcpPoint.
     */
    private CandlePoint tcpPoint;
    private CandlePoint combinedPoint;
    /**
     * Buckets that getSortedIntervals clears and refills on each call. sortedTimes is the list it
     * returns, so a list a caller holds changes on the next call.
     */
    private List<KChartIntervalModule.DataBean.TimeBean> previousDayTimes;
    private List<KChartIntervalModule.DataBean.TimeBean> sameDayTimes;
    private List<KChartIntervalModule.DataBean.TimeBean> nextDayTimes;
    private List<KChartIntervalModule.DataBean.TimeBean> sortedTimes;
    private TimeRange timeRange;
    /**
     * True only after a session-schedule response with status 1000. While false, the period
     * helpers and refresh strategies fall back to plain arithmetic from the last candle's
     * timestamp instead of using trading sessions.
     */
    private boolean intervalLoaded;
    private boolean needScrollToEnd;
    protected AppSettings appSettings;
    public String mainContractId;
    public QuotesBean selectedQuote;
    /**
     * Single-element list holding the current quote id. loadData rebuilds it and passes it to the
     * Router subscription call.
     */
    protected ArrayList<String> quoteIds;
    /**
     * Previous close or settlement price. It is the base line of the time chart and the reference
     * for price change; 0 means it is not known yet, which makes drawTimeChart wait for it.
     */
    protected float lastClose;
    protected int position;
    protected IFLinearLayout loadingLayout;
    protected Handler uiHandler;
    protected boolean loadFinished;
    public String[] labels;
    /**
     * entries and xValues are recreated by each draw method and handed to a new CandleData. Live
     * updates index into them and expect their sizes to follow the chart data.
     */
    ArrayList<CandleEntry> entries;
    ArrayList<ValueEntry> xValues;
    /**
     * Raw candles in time order, oldest first. Page 0 replaces the list, history pages are
     * inserted at its front, and updateOrAddCandle edits or appends at its tail.
     */
    ArrayList<CandleBean> candles;
    protected String quoteName = "";
    protected String quoteId = "";
    protected PowerManager.WakeLock wakeLock = null;
    protected boolean loadingDetail = false;
    protected boolean loadingTime = false;
    protected boolean loadingCandle = false;
    /**
     * Default indicator choices: sub-indicator 1, main indicator 101 and currentType 101, so a
     * page starts on the one-day time chart.
     */
    protected int subIndicatorType = 1;
    protected int mainIndicatorType = 101;
    protected int currentType = 101;
    /**
     * 0 for a first load. requestCandleChart increments it for each history request and sends it
     * back in arg1, so the handler knows whether to replace or prepend.
     */
    protected int page = 0;
    /**
     * Gate checked by refreshQuote. drawTimeChart and the waiting branch of refreshQuote switch
     * it.
     */
    protected boolean quoteUpdateEnabled = true;
    /**
     * Set by drawTimeChart when the one-day chart has no points and no lastClose. The next
     * accepted quote then only fixes the base line.
     */
    protected boolean waitingLastClose = false;
    protected boolean mainContractChanged = false;
    /**
     * When true, loadData only recomputes indicators on the existing chart data and clears the
     * flag, so the loadData call after that reloads everything.
     */
    protected boolean reuseChart = false;
    /**
     * Count of placeholder candles kept after the last real candle. The last real candle sits at
     * xValues.size() - 1 - rightEmptyCount; with the default of 1 and 100 x values, that is index
     * 98.
     */
    protected int rightEmptyCount = 1;
    protected int timeOffset = 0;
    protected boolean firstLoad = true;
    protected boolean resetQuote = false;
    /**
     * Price decimal count from the detail response. -1 means unknown: refreshQuote then infers
     * decimals from the pushed strings and leaves chart formatting alone.
     */
    protected int digits = -1;
    protected QuotesBean simpleQuote = new QuotesBean();
    protected ArrayList<TradeRecordModule> tradeRecords = new ArrayList<>();
    /**
     * addTradeRecord ignores pushes until the first trade-record request has finished, whether or
     * not it returned data.
     */
    protected boolean tradeRecordsReady = false;
    private boolean loggedIn = false;
    protected int scrollState = 0;
    /**
     * Time of the last automatic scroll in the trade list. On the time chart, addTradeRecord drops
     * near-bottom records that arrive within 500 ms of it.
     */
    private long lastScrollTime = 0L;
    /**
     * Set by scrollToLatestRecord. addTradeRecord ignores pushes for 1000 ms after it.
     */
    private long lastRecordResetTime = 0L;
    /**
     * While true, QuoteListener stores pushes for the current quote in cachedQuote instead of
     * posting them for display.
     */
    protected boolean cacheQuotes = false;
    /**
     * showDealInfo and hasDealData start false. drawTimeChart turns them on when a point has both
     * positive volume and positive amount, and this class does not turn them off again.
     */
    protected boolean showDealInfo = false;
    /**
     * Per-lot weight passed into each time-chart entry. It comes from the detail response or from
     * ONE_HAND_WEIGHTS, and drawTimeChart raises it to 1 when it is below 1.
     */
    private int oneHandWeight = 1;
    protected boolean hasDealData = false;
    protected QuotesBean cachedQuote = null;
    /**
     * When true, updateChartLayout sizes the chart from the screen height and overrides the fixed
     * drawStyle 301 heights.
     */
    protected boolean autoChartHeight = true;
    protected boolean fromTcp = false;
    /**
     * One SimpleDateFormat and one Date shared by all formatTime and formatDate calls. Each call
     * changes the pattern and the time, so a result must be used before the next call.
     */
    private SimpleDateFormat dateFormat = null;
    private Date tempDate = null;
    /**
     * Trading-session schedule per weekday. It starts empty, so lookups find no sessions, and
     * handleIntervalResponse replaces it on success.
     */
    private KChartIntervalModule.DataBean intervalData = new KChartIntervalModule.DataBean();
    /**
     * List returned by getTimesForWeekday, cleared and refilled on each call.
     */
    private List<KChartIntervalModule.DataBean.TimeBean> dayTimes = new ArrayList<>();
    public String tradingUnit = "";

    /**
     * 价格的显示方式，取自设置
     */
    protected int priceType;

    /**
     * 从第一页重新加载当前周期的K线
     */
    protected void resetKLineRange() {
        // With page 0, requestChartByType makes a non-history candle request, so message 3442
        // clears the chart and draws the new list instead of prepending it.
        page = 0;
        requestChartByType();
    }

    /**
     * 切换周期后，上一周期的图表不再复用
     */
    protected void resetPeriodState() {
        // With reuseChart false, the next loadData does a full reload. Setting lastCandleCount to
        // 0 drops the count that the history zoom restore divides by.
        reuseChart = false;
        lastCandleCount = 0;
    }

    /**
     * 换了合约：上一个合约的行情、主力合约和成交记录都不再使用
     */
    protected void resetQuoteState() {
        // digits -1 makes refreshQuote infer decimals again. The empty mainContractId makes the
        // next detail response that has a dominant contract post 1725.
        quotesBean = null;
        cachedQuote = null;
        digits = -1;
        lastClose = 0;
        mainContractId = "";
        tradeRecords.clear();
        tradeRecordsReady = false;
    }

    /**
     * 按当前的主图、副图指标重新计算并绘制
     */
    protected void restoreChartState() {
        // The main indicator is set first, then the sub-indicator; each call recomputes all
        // entries and redraws.
        applyMainIndicator(mainIndicatorType);
        applySubIndicator(subIndicatorType);
    }

    /**
     * 合约 id 变化时调用：简要行情换成新合约的，旧图表不再复用
     */
    protected void onQuoteIdChanged(String id) {
        // The fresh QuotesBean carries only the new id until message 3102 fills in the name
        // fields.
        simpleQuote = new QuotesBean();
        simpleQuote.qid = id;
        simpleQuote.id = id;
        reuseChart = false;
    }

    /**
     * 子类在设置变化后刷新自己的视图
     */
    public void refreshViews() {
    }

    /**
     * 子类在 initView 之后查找自己的视图
     */
    public void initViews() {
    }

    /**
     * 分时图首次加载完成且未看过图表说明时显示说明
     */
    protected void showChartHelp() {
    }

    @Override
    protected void initView() {
        // Settings are read before bindViews because refreshInterval is passed to the TCP client
        // there. uiHandler must exist before any request callback posts to it.
        appSettings = AppSettings.getInstance(getContext());
        settingsCache = AppSettingsCache.getInstance(getContext());
        //每多少秒更新一次数据
        refreshInterval = settingsCache.getAutoRefreshTime();
        lastRefreshTime = System.currentTimeMillis();
        uiHandler = new UiHandler(this);
        initWeightMap();
        bindViews();
        initListeners();
    }

    /**
     * Fills the static weight table. It runs from each initView.
     */
    private void initWeightMap() {
        ONE_HAND_WEIGHTS.put("5", 1000);
        ONE_HAND_WEIGHTS.put("6", 1);
        ONE_HAND_WEIGHTS.put("144", 100);
        ONE_HAND_WEIGHTS.put("294", 100);
        ONE_HAND_WEIGHTS.put("295", 100);
        ONE_HAND_WEIGHTS.put("10", 100);
        ONE_HAND_WEIGHTS.put("8", 1000);
        ONE_HAND_WEIGHTS.put("7", 10);
        ONE_HAND_WEIGHTS.put("296", 100);
        ONE_HAND_WEIGHTS.put("297", 12500);
        ONE_HAND_WEIGHTS.put("298", 10);
        ONE_HAND_WEIGHTS.put("303", 30);
    }

    /**
     * An unknown id leaves oneHandWeight at its previous value, which may be the weight of the
     * quote shown before.
     */
    protected void updateOneHandWeight() {
        if (ONE_HAND_WEIGHTS.containsKey(quoteId)) {
            oneHandWeight = ONE_HAND_WEIGHTS.get(quoteId).intValue();
            Logger.d("oneHandWeight", "qid:\t" + quoteId, "in map:\t" + oneHandWeight);
        }
    }

    /**
     * Sets the chart's detail listener, which fills timeMoreDetailView with the price at the
     * touched time point. It returns at once when the chart view is missing.
     */
    private void setupTimeDetailListener() {
        if (chart == null) {
            return;
        }
        //时间点详细信息弹出控制
        chart.setTimeMoreDetailListener(new OnTimeMoreDetailListener() {
            @Override
            public void onDetailChanged(boolean show, int index, float ratio) {
                // Works only when the detail view is not GONE, the chart reports show, and chart
                // data with a data set exists.
                if (timeMoreDetailView != null && timeMoreDetailView.getVisibility() != View.GONE && show
                        && chart != null && chart.getCandleData() != null
                        && chart.getCandleData().getDataSet() != null) {
                    IndicatorDataSet dataSet = chart.getCandleData().getDataSet();
                    CandleEntry candleEntry = dataSet.getEntryForXIndex(index);
                    // The returned entry's x index is compared with the touched index, so only an
                    // exact match is shown.
                    if (candleEntry != null && candleEntry.getXIndex() == index) {
                        // The shown price is the entry's close times ratio; a close of 100 with
                        // ratio 1.02 gives 102.
                        float newPrice = candleEntry.getClose() * ratio;
                        double changePercent = 0.0;
                        if (quotesBean != null) {
                            // When isCH is "1" the change is measured against the settlement
                            // price, otherwise against the last close. A base of 100 and a price
                            // of 102 give 2.0 percent; a zero base leaves the percentage at 0.
                            if (TextUtils.equals("1", quotesBean.getIsCH())) {
                                double base = NumberUtils.toDouble(quotesBean.getSettlementPrice());
                                double change = newPrice - base;
                                if (base != 0.0) {
                                    changePercent = change / base * 100.0;
                                }
                            } else {
                                double base = NumberUtils.toDouble(quotesBean.getLastClose());
                                double change = (float) (newPrice - base);
                                if (base != 0.0) {
                                    changePercent = change / base * 100.0;
                                }
                            }
                        }
                        // Entries whose sub-indicator is a Vwap also fill the average-price line
                        // with its price and rate.
                        if (candleEntry.getSubIndicator() instanceof Vwap) {
                            timeMoreDetailView.setAveragePrice(((Vwap) candleEntry.getSubIndicator()).getPrice(), dataSet.digits,
                                    ((Vwap) candleEntry.getSubIndicator()).getRate());
                        }
                        // Deal volume and amount are passed with showDealInfo, which drawTimeChart
                        // turns on once the data has trades.
                        timeMoreDetailView.setNewPrice(newPrice, dataSet.digits)
                                .updateRateColor(changePercent)
                                .setConclude(showDealInfo, candleEntry.getDealVolume(), candleEntry.getDealAmount());
                    }
                }
            }
        });
    }

    /**
     * Registers the retry button and the chart's load-more listener. Both are skipped when the
     * button is missing or the activity is finishing.
     */
    protected void initListeners() {
        if (networkFailureButton != null && !getActivity().isFinishing()) {
            //刷新点击(重连刷新)
            networkFailureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry hides the error layout and repeats the three requests of a full load
                    // from page 0. Without a quote id it does nothing.
                    if (!TextUtils.isEmpty(quoteId)) {
                        networkFailureLayout.setVisibility(View.GONE);
                        page = 0;
                        requestTradeRecords();
                        requestQuoteDetail(quoteId);
                        requestChartByType();
                    }
                }
            });
            if (getActivity().isFinishing()) {
                return;
            }
            //k线自动加载更多数据监听
            chart.setLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(ViewPortHandler viewPortHandler) {
                    try {
                        // The viewport is cloned and its touch matrix copied before the request,
                        // because drawing the new candles changes the live matrix. If cloning
                        // fails, the previously saved values stay.
                        savedViewPortHandler = (ViewPortHandler) viewPortHandler.clone();
                        savedMatrix = new Matrix();
                        savedMatrix.set(savedViewPortHandler.getMatrixTouch());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Loads older candles for the current type; requestCandleChart sends the
                    // oldest candle's ts and a higher page.
                    requestCandleChart(currentType, true);
                }
            });
        }
    }

    protected void bindViews() {
        //跌涨色设置
        riseColor = getResources().getColor(R.color.public_red_color);
        fallColor = getResources().getColor(R.color.public_green_color);
        mainTextColor = getResources().getColor(R.color.sk_main_text);

        chart = (CandleStickChart) rootView.findViewById(R.id.stockChartView);
        timeMoreDetailView = (TimeMoreDetailView) rootView.findViewById(R.id.time_more_detail);
        // Bitmap that the chart keeps for the golden-section lines.
        chart.goldenSectionBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setting_golden_section);

        pointView = (PointView) rootView.findViewById(R.id.pointview);
        // Links are set both ways: the chart holds the view and the view holds the chart.
        chart.pointView = pointView;
        pointView.setmChart(chart);

        starViews = (StarViews) rootView.findViewById(R.id.star_view);
        starViews.setmChart(chart);
        chart.starViews = starViews;

        networkFailureLayout = (LinearLayout) rootView.findViewById(R.id.lly_network_failure);
        networkFailureButton = (Button) rootView.findViewById(R.id.btn_network_failure);
        networkFailureText = (TextView) rootView.findViewById(R.id.tv_network_failure);
        networkFailureImage = (ImageView) rootView.findViewById(R.id.iv_network_failure);
        networkFailureLayout.setOnClickListener(this);
        chartLayout = (RelativeLayout) rootView.findViewById(R.id.fl_chart);
        loadingLayout = (IFLinearLayout) rootView.findViewById(R.id.llyt_loading);
        optionLayout = (RelativeLayout) rootView.findViewById(R.id.ll_option);
        setupTimeDetailListener();

        //TCP
        quotesTcpClient = QuotesTcpClient.getInstance(getContext().getApplicationContext(), QuotesBean.class);
        // The client is obtained with the application context. Settings hold seconds and the
        // client gets milliseconds, so 3 s becomes 3000.
        quotesTcpClient.setRefreshInterval(refreshInterval * 1000);
        // The listener keeps only a weak reference to this fragment, so the shared client does not
        // keep it reachable.
        QuoteListener quoteListener = new QuoteListener(this);
        quotesTcpClient.setListener(quoteListener);

        tradeRecordListView = (ListView) rootView.findViewById(R.id.rv_trade_record);
        tradeRecordLayout = (RelativeLayout) rootView.findViewById(R.id.rl_trade_record);
        realTradeRecordLayout = (LinearLayout) rootView.findViewById(R.id.rl_real_trade_record);

        // Rows of type 0 use the record layout and rows of any other type use the empty layout.
        // The two view types match those two layouts, and requestTradeRecords adds a type 1 row
        // when no data came back.
        tradeRecordAdapter = new TradeRecordAdapter(getContext(), tradeRecords, new MultiItemTypeSupport<TradeRecordModule>() {
            @Override
            public int getLayoutId(int position, TradeRecordModule module) {
                if (module.type == 0) {
                    return R.layout.quotes_item_trade_record;
                }
                return R.layout.quotes_trade_record_empty;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position, TradeRecordModule module) {
                return module.type == 0 ? 0 : 1;
            }
        });
        tradeRecordListView.setAdapter(tradeRecordAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Indicator parameters are copied into ChartConfig on each resume, so values changed in
        // settings apply to the next indicator computation.
        syncChartConfig();
    }

    /**
     * 加载数据
     */
    protected void loadData() {
        // Clears mainContractChanged, then either reuses the chart or reloads everything. It then
        // takes the wake lock when the setting asks for it, subscribes the quote id and loads the
        // label names.
        mainContractChanged = false;
        if (!TextUtils.isEmpty(quoteId)) {
            //已有图表时只重新计算指标
            if (reuseChart) {
                // Reuse path: both indicators are recomputed and redrawn, then the golden-section
                // lines are rebuilt and the chart data refreshed.
                reuseChart = false;
                applySubIndicator(subIndicatorType);
                applyMainIndicator(mainIndicatorType);
                if (chart != null && chart.getCandleData() != null) {
                    setupGoldenSection(chart.getCandleData().getDataSet());
                    chart.refreshData();
                }
            } else {
                // Full reload: trade records and the quote detail are requested, the layout is set
                // for currentType, the chart is cleared, and the chart request starts at page 0.
                requestTradeRecords();
                requestQuoteDetail(quoteId);
                updateChartLayout();
                chart.clear();
                page = 0;
                requestChartByType();
            }
        }
        NetworkStatusMonitor.refreshStatus(getContext().getApplicationContext());
        // An exception from getting or acquiring the wake lock is printed and the page carries on
        // without it; onPause checks for null before releasing.
        if (appSettings.isLightAlways()) {
            try {
                wakeLock = ((PowerManager) getActivity().getSystemService("power")).newWakeLock(536870922, "MyActivity");
                //禁止引用计数，由页面逻辑控制释放
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // quoteIds is rebuilt on each load, so the subscription covers the current quote id alone.
        quoteIds = new ArrayList<>();
        quoteIds.add(quoteId);
        if (CommonConfig.enabled != -1 && quotesTcpClient != null) {
            Router.getInstance().invoke(150994944, getActivity(), quotesTcpClient, quoteIds);
        }
        labels = QuotesCustomLableFragment.getLabelNames(getContext());
    }

    @Override
    public void onPause() {
        // Pauses chart drawing, releases the wake lock taken in loadData, and makes the Router
        // call with the TCP client before the superclass pause.
        chart.setPaused(true);
        //关闭灭屏不断电
        try {
            if (appSettings.isLightAlways() && wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (quotesTcpClient != null) {
            Router.getInstance().invoke(150994945, getActivity(), quotesTcpClient);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // If the load timing was never reported but a time-chart load had started, the timing call
        // is made here, passing 0 where the handler paths pass 1.
        if (!loadTracked && timeLoadStart > 0L) {
            long end = System.currentTimeMillis();
            long pageStart = timeLoadStart;
            String str = (String) Router.getInstance().invokeForResult(50331649, timeLoadStart, getClass(), trackTag, 0, 0);
            Router.getInstance().invoke(50331650, str, getClass().getName());
        }
        // The delayed loading message is removed so it cannot show the loading layout after
        // destroy.
        uiHandler.removeMessages(7001);
        super.onDestroy();
    }

    /**
     * 最新的成交记录
     */
    protected void requestTradeRecords() {
        // Requests the latest trades with id "0"; onComplete replaces tradeRecords with the
        // result.
        ApiParams params = new ApiParams("GetRealTimeQuote");
        params.put("qid", quoteId);
        params.put("id", "0");
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(getContext(), params), params, TradeRecordInfo.class,
                new RequestManager.ResultCallback<TradeRecordInfo>() {
                    @Override
                    public void onComplete(TradeRecordInfo response) {
                        // A record is kept when its price is positive, or at any price when its id
                        // is in the special list.
                        tradeRecords.clear();
                        if (response != null && response.status == 1000 && response.data != null
                                && response.data.size() > 0) {
                            for (TradeRecordModule module : response.data) {
                                if (!isInSpecialList(module.id) && NumberUtils.toDouble(module.price) <= 0.0) {
                                    continue;
                                }
                                tradeRecords.add(module);
                            }
                            //更新涨跌色的基准
                            if (quotesBean != null) {
                                // The adapter's reference price is set before notifying, so row
                                // colors use the current quote's close or settlement.
                                tradeRecordAdapter.setCurrentPrice(quotesBean.getDoubleLastCloseOrSettlementPrice());
                            }
                            // After the notify, a task posted 100 ms later selects the last
                            // record.
                            tradeRecordAdapter.notifyDataSetChanged();
                            //滚动到记录表最后一条
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (tradeRecordListView != null) {
                                        tradeRecordListView.setSelection(tradeRecords.size() - 1);
                                    }
                                }
                            }, 100L);
                        }
                        // With no usable record, a single type 1 row is added so the adapter shows
                        // the empty layout. addTradeRecord appends no pushes while that lone row
                        // is present.
                        if (tradeRecords == null || tradeRecords.size() <= 0) {
                            TradeRecordModule empty = new TradeRecordModule();
                            empty.type = 1;
                            tradeRecords.add(empty);
                            tradeRecordAdapter.notifyDataSetChanged();
                        }
                        // Set after data or an empty result, and also in onError, so
                        // addTradeRecord starts accepting pushes once any answer has come.
                        tradeRecordsReady = true;
                    }

                    @Override
                    public void onSuccess(TradeRecordInfo response) {
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On error the list is emptied without a placeholder row.
                        tradeRecords.clear();
                        tradeRecordAdapter.notifyDataSetChanged();
                        tradeRecordsReady = true;
                    }
                });
    }

    /**
     * 分时
     */
    protected void requestTimeChart(int type) {
        // The server type is currentType minus 100, so 101 sends "1" and 103 sends "3". onSuccess
        // adds 100 back, which lets the handler compare it with currentType.
        ApiParams params = new ApiParams("TimeChartV4");
        params.put("qid", quoteId);
        params.put("type", "" + (type - 100));
        // On the one-day chart the old chart is cleared and hidden at once; other time types keep
        // the chart and show the loading layout.
        if (currentType == 101) {
            chart.clear();
            chart.setVisibility(View.GONE);
            networkFailureLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        setTradeRecordVisible(false);
        loadingTime = true;
        // 3451 runs showLoadingDelayed, which shows loading only if no answer arrives within one
        // second.
        uiHandler.sendEmptyMessage(3451);
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(getContext().getApplicationContext(), params), params,
                TimeChartModuleInfo.class, new RequestManager.ResultCallback<TimeChartModuleInfo>() {
                    @Override
                    public void onComplete(TimeChartModuleInfo response) {
                        // Both onComplete and onError mark the chart request done for
                        // onRequestFinished; onError also posts 3453 with the default error text.
                        chartRequestDone = true;
                        onRequestFinished();
                        loadingTime = false;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        chartRequestDone = true;
                        onRequestFinished();
                        uiHandler.obtainMessage(3453, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                        loadingTime = false;
                    }

                    @Override
                    public void onSuccess(TimeChartModuleInfo response) {
                        Message msg = Message.obtain();
                        // Each module gets the response's qid and type, so message 3452 can drop
                        // data for another quote or type.
                        if (response != null && response.status == 1000 && response.data != null
                                && response.data.data != null) {
                            msg.what = 3452;
                            SparseArray<TimePointModule> invalidPoints = new SparseArray<>();
                            for (int i = 0; i < response.data.data.size(); i++) {
                                TimeModule timeModule = response.data.data.get(i);
                                timeModule.id = response.data.qid;
                                timeModule.type = ValueParser.parseInt(response.data.type) + 100;
                                // starttime starts at Long.MAX_VALUE so the loop keeps the
                                // smallest region start, and endtime keeps the largest region end.
                                timeModule.starttime = Long.MAX_VALUE;
                                if (timeModule.region != null) {
                                    for (int i1 = 0; i1 < timeModule.region.size(); i1++) {
                                        TimeRegionModule timeRegionModule = timeModule.region.get(i1);
                                        //计算分时的起始时间和结束时间
                                        if (timeRegionModule.start < timeModule.starttime) {
                                            timeModule.starttime = timeRegionModule.start;
                                        }
                                        if (timeRegionModule.end > timeModule.endtime) {
                                            timeModule.endtime = timeRegionModule.end;
                                        }
                                        if (timeRegionModule.quotes != null) {
                                            int size = timeRegionModule.quotes.size();
                                            int offset = 0;
                                            for (int i2 = 0; i2 < size; i2++) {
                                                // Points with a close of zero or below are collected
                                                // as invalid.
                                                if (ValueParser.parseDouble(timeRegionModule.quotes.get(i2).c) <= 0.0) {
                                                    invalidPoints.put(offset, timeRegionModule.quotes.get(i2));
                                                    offset++;
                                                }
                                            }
                                            //特殊品种之外删除无效数据
                                            if (!isInSpecialList(response.data.qid)) {
                                                for (int i2 = 0; i2 < invalidPoints.size(); i2++) {
                                                    timeRegionModule.quotes.remove(invalidPoints.get(i2));
                                                }
                                            }
                                            // formateData runs on each point left in the region.
                                            int newSize = timeRegionModule.quotes.size();
                                            for (int i2 = 0; i2 < newSize; i2++) {
                                                timeRegionModule.quotes.get(i2).formateData();
                                            }
                                        }
                                    }
                                }
                            }
                            // The days are aligned to common start and end clock times before the
                            // list is posted.
                            fixTimeRegions(response.data.data);
                            msg.obj = response.data.data;
                            uiHandler.sendMessage(msg);
                        } else {
                            // A status other than 1000, or missing data, posts 3453 with the
                            // server description.
                            msg.what = 3453;
                            msg.obj = response.desc;
                            uiHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 对齐多日分时的起止时间
     *
     * @param timeModules
     */
    public static void fixTimeRegions(List<TimeModule> timeModules) {
        // Needs at least two days. For each day, dayTime is local midnight of its start, found by
        // formatting and parsing the date. Start and end become offsets from that midnight, with
        // whole 48-hour steps (172800000 ms) split off into offsetStartDay and offsetEndDay.
        if (timeModules != null && timeModules.size() > 1) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                long minOffset = Long.MAX_VALUE;
                long maxOffset = 0L;
                for (TimeModule t : timeModules) {
                    t.dayTime = sdf.parse(sdf.format(new Date(t.starttime))).getTime();
                    t.startOffsetTime = t.starttime - t.dayTime;
                    t.offsetStartDay = (int) (t.startOffsetTime / 172800000L);
                    t.startOffsetTime -= t.offsetStartDay * 172800000L;
                    t.endOffsetTime = t.endtime - t.dayTime;
                    t.offsetEndDay = (int) (t.endOffsetTime / 172800000L);
                    t.endOffsetTime -= t.offsetEndDay * 172800000L;
                    // minOffset keeps the earliest start offset over all days and maxOffset the
                    // latest end offset.
                    if (t.startOffsetTime < minOffset) {
                        minOffset = t.startOffsetTime;
                    }
                    if (t.endOffsetTime > maxOffset) {
                        maxOffset = t.endOffsetTime;
                    }
                }
                for (TimeModule t : timeModules) {
                    // All days then share one clock span. Days starting at 09:00 and 09:30 and
                    // ending at 15:00 and 15:15 each become 09:00 to 15:15 on their own dates.
                    t.starttime = t.dayTime + t.offsetStartDay * 172800000L + minOffset;
                    t.endtime = t.dayTime + t.offsetEndDay * 172800000L + maxOffset;
                }
            } catch (Exception e) {
                // If parsing fails, the second loop does not run and starttime and endtime stay
                // unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests candles of the given type; isLoadNext asks for candles older than the oldest one
     * held.
     */
    protected void requestCandleChart(int type, boolean isLoadNext) {
        Logger.d("QuotesTrade::", "get k chart data, is history:\t" + isLoadNext);
        ApiParams params = new ApiParams("CandleStick");
        params.put("qid", quoteId);
        params.put("type", "" + type);
        // A history request uses a non-empty candles list: it increments page and passes the
        // oldest ts.
        if (isLoadNext && candles.size() > 0) {
            page++;
            params.put("ts", "" + candles.get(0).ts);
        }
        networkFailureLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        setTradeRecordVisible(false);
        uiHandler.sendEmptyMessage(3441);
        // Type and page are captured now, so the handler can drop answers for a type the user has
        // left and knows whether to replace or prepend.
        final int currentTypeAtRequest = currentType;
        final int currentPage = page;
        loadingCandle = true;
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.candleUrl,
                CommonUtils.getCommonHttpHeaders(getContext().getApplicationContext(), params), params,
                CandleStickModuleInfo.class, new RequestManager.ResultCallback<CandleStickModuleInfo>() {
                    @Override
                    public void onComplete(CandleStickModuleInfo response) {
                        if (response != null) {
                            loadingCandle = false;
                            Message msg = Message.obtain();
                            // Status 1010 posts 3444 (no data), 1000 posts 3442 with the candles
                            // or an empty list, and any other status posts 3443.
                            if (response.status == 1010) {
                                Message emptyMsg = Message.obtain();
                                emptyMsg.what = 3444;
                                emptyMsg.obj = response.desc;
                                emptyMsg.arg1 = currentPage;
                                emptyMsg.arg2 = currentTypeAtRequest;
                                uiHandler.sendMessage(emptyMsg);
                            } else if (response.status == 1000) {
                                msg.what = 3442;
                                if (response.data != null && response.data.candle != null) {
                                    msg.obj = response.data.candle;
                                } else {
                                    msg.obj = new ArrayList<CandleBean>();
                                }
                                msg.arg1 = currentPage;
                                msg.arg2 = currentTypeAtRequest;
                                // A 1000 answer is posted only when its info id equals the current
                                // quote's id, so no message is sent for an answer about a previous
                                // quote.
                                if (response.data != null && response.data.info != null
                                        && TextUtils.equals(quotesBean != null ? quotesBean.id : quoteId, response.data.info.id)) {
                                    uiHandler.sendMessage(msg);
                                }
                            } else {
                                msg.what = 3443;
                                msg.arg1 = currentPage;
                                msg.arg2 = currentTypeAtRequest;
                                uiHandler.sendMessage(msg);
                            }
                        } else {
                            // A null response, like onError, posts 3443 without page or type, so
                            // arg1 is 0 and the handler treats it as a first page.
                            uiHandler.obtainMessage(3443, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        loadingCandle = false;
                        uiHandler.obtainMessage(3443, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }

                    @Override
                    public void onSuccess(CandleStickModuleInfo response) {
                    }
                });
    }

    /**
     * Values above 100 are time charts and go to requestTimeChart; the rest are candle periods
     * loaded from page 0. The timing start is stamped only until loadTracked is set.
     */
    protected void requestChartByType() {
        Logger.i("tracer++++++++++currentType", Integer.valueOf(currentType));
        if (currentType > 100) {
            if (!loadTracked) {
                timeLoadStart = System.currentTimeMillis();
            }
            requestTimeChart(currentType);
        } else {
            requestCandleChart(currentType, false);
        }
    }

    /**
     * 报价
     */
    protected void requestQuoteDetail(String symbol) {
        // onComplete sets oneHandWeight; onSuccess builds a QuotesBean and posts it as 3102, or
        // posts 3103 on failure.
        Logger.i("tracer+++++++++++++++qid", symbol);
        loadingDetail = true;
        ApiParams params = new ApiParams("GetQuotesDetail");
        params.put("id", symbol);
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(getContext().getApplicationContext(), params), params,
                GetQuotesDetailModuleInfo.class, new RequestManager.ResultCallback<GetQuotesDetailModuleInfo>() {
                    @Override
                    public void onComplete(GetQuotesDetailModuleInfo response) {
                        // Callbacks that arrive after the activity is gone or finishing are
                        // ignored.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            loadingDetail = false;
                            // Marks the detail as answered for onRequestFinished, which may ask
                            // for the time chart again.
                            detailRequestDone = true;
                            onRequestFinished();
                            if (response != null && response.data != null) {
                                // The weight from the answer is used only when its quote id
                                // matches the current one; otherwise the static table is
                                // consulted.
                                if (response.data.quotes != null && TextUtils.equals(quoteId, response.data.quotes.id)) {
                                    oneHandWeight = response.data.oneHandWeight;
                                    tradingUnit = response.data.tradingUnit;
                                } else {
                                    //合约切换，取map中的值
                                    updateOneHandWeight();
                                }
                            } else {
                                updateOneHandWeight();
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            loadingDetail = false;
                            detailRequestDone = true;
                            onRequestFinished();
                            uiHandler.obtainMessage(3103, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                            updateOneHandWeight();
                        }
                    }

                    @Override
                    public void onSuccess(GetQuotesDetailModuleInfo response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (response != null) {
                            Message msg = Message.obtain();
                            if (response.status == 1000) {
                                msg.what = 3102;
                                if (response.data != null) {
                                    // groupTags is set even when the quotes object turns out to be
                                    // missing below.
                                    groupTags = response.data.tags;
                                } else {
                                    groupTags = null;
                                }
                                if (response.data == null || response.data.quotes == null) {
                                    uiHandler.obtainMessage(3103, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                                    return;
                                }
                                // Flags and type fields of the response are copied onto the
                                // QuotesBean, so the handler and subclasses read one object.
                                QuotesBean quotes = response.data.quotes;
                                quotes.hasDefer = response.data.needDYFX;
                                quotes.hasBBR = response.data.needDKB;
                                quotes.hasAnalysis = response.data.needZNFX;
                                quotes.hasTradeLayout = response.data.needWD;
                                quotes.showType = response.data.showType;
                                // A new dominant-contract id posts 1725, whose handler subscribes
                                // and asks for the detail again. The second answer carries the
                                // same id, so it does not post 1725 again.
                                if (response.data.dominantContract != null) {
                                    quotes.contractQid = response.data.dominantContract.id;
                                    if (!TextUtils.equals(mainContractId, response.data.dominantContract.id)) {
                                        mainContractId = response.data.dominantContract.id;
                                        //主力合约id更新
                                        uiHandler.sendEmptyMessage(1725);
                                    }
                                }
                                if (response.data.bbrData != null) {
                                    quotes.bullNum = response.data.bbrData.bullNum;
                                    quotes.bearNum = response.data.bbrData.bearNum;
                                }
                                quotes.setIsCH(response.data.isCH);
                                // digits is saved here, before message 3102 runs refreshQuote, so
                                // the axis formatter can use it.
                                digits = quotes.digits;
                                if (response.data.market != null) {
                                    quotes.market = response.data.market.market;
                                }
                                if (response.data.type != null) {
                                    if (response.data.type.name_short != null) {
                                        quotes.name_short = response.data.type.name_short.name_short;
                                    }
                                    quotes.tradeable = response.data.type.tradeable;
                                    quotes.trade_type = response.data.type.trade_type;
                                    quotes.exchangeCode = response.data.type.exchangeCode;
                                    quotes.exchange_name = response.data.type.exchange_name;
                                    quotes.typeName = response.data.type.typeName;
                                    quotes.url = response.data.type.url;
                                    quotes.type = response.data.type.type;
                                    quotes.isLogin = response.data.type.isLogin;
                                    quotes.isPhone = response.data.type.isPhone;
                                    quotes.action = response.data.type.action;
                                }
                                quotes.minPrice = response.data.minPrice;
                                msg.obj = quotes;
                                // 1724 is sent before 3102 on the same handler, so the contract
                                // bar is updated before the quote is applied.
                                uiHandler.obtainMessage(1724, response.data.dominantContract).sendToTarget();
                                uiHandler.sendMessage(msg);
                            } else {
                                msg.what = 3103;
                                msg.obj = response.desc;
                                uiHandler.sendMessage(msg);
                            }
                        } else {
                            uiHandler.obtainMessage(3103, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                        }
                    }
                });
    }

    /**
     * Counts decimals and reports 2 when the string ends with a bare point.
     */
    private int getDecimalPlaces(String string) {
        return countDecimals(string, true);
    }

    /**
     * Counts the characters after the first point: "12.345" gives 3, "12" gives 0, and "12." gives
     * 0, or 2 when growDp is set.
     */
    private int countDecimals(String number, boolean growDp) {
        if (!number.contains(".")) {
            return 0;
        }
        int digits = number.length() - number.indexOf(".") - 1;
        //没有小数时默认2位
        return growDp && digits == 0 ? 2 : digits;
    }

    /**
     * 实时行情回调
     *
     * @param quotes
     */
    protected void refreshQuote(QuotesBean quotes) {
        // Handles only pushes for the current quote id while quoteUpdateEnabled is true. An
        // accepted quote updates the trade records, lastClose and the subclass view, and then the
        // chart.
        if (quotes != null && TextUtils.equals(quotes.getId(), quoteId) && quoteUpdateEnabled) {
            updateTradeAdapterPrice(quotes);
            addTradeRecord(quotes);
            //设置昨结
            if (!Double.isNaN(quotes.getDoubleLastCloseOrSettlementPrice())
                    && quotes.getDoubleLastCloseOrSettlementPrice() != 0.0) {
                // A usable previous close or settlement becomes lastClose directly.
                lastClose = (float) quotes.getDoubleLastCloseOrSettlementPrice();
            } else {
                //没有昨结字段时由卖价和涨跌计算
                BigDecimal lastCloseValue = new BigDecimal(quotes.getDoubleSell())
                        .subtract(new BigDecimal(quotes.getMarginDouble()));
                // Without one, the previous close is derived as sell minus change: a sell of 105.5
                // and a change of 2.25 give 103.25. With digits unknown, the decimal count is the
                // larger of the two strings' counts, here 2, capped at 5.
                int validDigits = digits;
                if (validDigits == -1) {
                    validDigits = Math.max(getDecimalPlaces(quotes.marginString), getDecimalPlaces(quotes.getSell()));
                }
                if (validDigits > 5) {
                    validDigits = 5;
                }
                lastClose = NumberUtils.toFloat(NumberUtils.formatNumber(lastCloseValue.floatValue(), validDigits, false));
                quotes.setLastClose(NumberUtils.formatNumber(lastCloseValue.floatValue(), validDigits, false));
            }
            // The subclass sees the quote, including any derived last close, before the chart is
            // touched.
            onQuoteUpdated(quotes);
            if (digits != -1) {
                // Once digits is known, the left axis and the data set format prices with it.
                chart.getAxisLeft().setValueFormatter(new DecimalFormatter(digits));
                if (chart.getCandleData() != null && chart.getCandleData().getDataSet() != null) {
                    chart.getCandleData().getDataSet().digits = digits;
                }
            }
            //等待昨结的分时，首次只更新参考线
            if (waitingLastClose && currentType == 101) {
                // This branch runs once. lastClose is written into the base line and the single
                // placeholder point, and quoteUpdateEnabled becomes false, so later pushes are
                // ignored until drawTimeChart runs again.
                waitingLastClose = false;
                quoteUpdateEnabled = false;
                if (chart != null && chart.getCandleData() != null && chart.getCandleData().getDataSet() != null
                        && chart.getCandleData().getDataSet().getEntries().size() > 0) {
                    chart.getCandleData().getDataSet().setBasePrice(lastClose);
                    chart.getCandleData().getDataSet().getEntries().get(0).setClose(lastClose);
                    chart.refreshData();
                    chart.invalidate();
                }
                return;
            }
            // A quote without a positive sell price updates the views but not the chart.
            if (quotes.getDoubleSell() <= 0.0) {
                return;
            }
            // 101 edits the one-day time chart. Minute and hour periods update candles with
            // date-time labels, and 6, 7 and 8 use date labels. Types 102 and 103 get no live
            // chart update.
            switch (currentType) {
                case 101:
                    updateTimePointFromQuote(quotes.updatetime, quotes.getDoubleNowPrice(),
                            quotes.getDoubleDealVolume(), quotes.getDoubleDealMoney());
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 9:
                case 10:
                case 11:
                case 12:
                    updateCandleFromTcp(quotes, false);
                    break;
                case 6:
                case 7:
                case 8:
                    //日、周、月
                    updateCandleFromTcp(quotes, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 更新交易记录的当前价格
     *
     * @param quotesBean
     */
    public void updateTradeAdapterPrice(QuotesBean quotesBean) {
        // The adapter colors rows against the quote's last close or settlement.
        if (quotesBean == null) {
            return;
        }
        double currentPrice = quotesBean.getDoubleLastCloseOrSettlementPrice();
        if (tradeRecordAdapter != null) {
            tradeRecordAdapter.setCurrentPrice(currentPrice);
        }
    }

    /**
     * 向交易记录添加一条交易记录
     *
     * @param quotes
     */
    public void addTradeRecord(QuotesBean quotes) {
        // A push becomes a trade record when its price is positive, or at any price when its id is
        // special. The list must be ready, at least 1000 ms must have passed since the last reset,
        // and the push must be newer than the last record.
        if (!getActivity().isFinishing() && quotes != null
                && (isInSpecialList(quotes.id) || !(quotes.getDoubleNowPrice() <= 0.0))) {
            if (!tradeRecordsReady) {
                return;
            }
            if (System.currentTimeMillis() - lastRecordResetTime < 1000L) {
                return;
            }
            // With an empty list nothing is appended.
            int tradeRecordCount = tradeRecords.size();
            if (tradeRecordCount > 0) {
                long lastRecordTime = ValueParser.parseLong(tradeRecords.get(tradeRecordCount - 1).time);
                if (quotes.updatetime <= lastRecordTime) {
                    return;
                }
                // A lone placeholder row blocks pushes.
                if (tradeRecordCount == 1 && tradeRecords.get(0).type == 1) {
                    return;
                }
                TradeRecordModule record = new TradeRecordModule();
                record.time = "" + quotes.updatetime;
                record.qid = ValueParser.parseInt(quotes.getId());
                record.price = quotes.getNowPrice();
                // When the list reports no visible row past the first, the record is added without
                // scrolling.
                int visiblePosition = tradeRecordListView.getLastVisiblePosition();
                if (visiblePosition <= 0) {
                    tradeRecords.add(record);
                    tradeRecordAdapter.notifyDataSetChanged();
                    return;
                }
                // On the one-day chart, when the last visible row is within two rows of the end,
                // the record is appended and the list scrolls to it, unless the last scroll was
                // under 500 ms ago, in which case the record is dropped. Further up, records are
                // appended without moving the list. Candle types jump to the last row each time.
                if (currentType == 101) {
                    if (visiblePosition >= tradeRecordListView.getCount() - 2) {
                        //到了底部，防抖后添加并滚动到底部
                        if (System.currentTimeMillis() - lastScrollTime <= 500L) {
                            return;
                        }
                        tradeRecords.add(record);
                        tradeRecordAdapter.notifyDataSetChanged();
                        tradeRecordListView.smoothScrollToPosition(tradeRecords.size() - 1);
                        lastScrollTime = System.currentTimeMillis();
                    } else {
                        tradeRecords.add(record);
                        tradeRecordAdapter.notifyDataSetChanged();
                    }
                } else {
                    tradeRecords.add(record);
                    tradeRecordAdapter.notifyDataSetChanged();
                    tradeRecordListView.setSelection(tradeRecords.size() - 1);
                }
            }
        }
    }

    protected void scrollToLatestRecord() {
        // Stamps the reset time, which makes addTradeRecord skip pushes for one second, then shows
        // the last record.
        lastRecordResetTime = System.currentTimeMillis();
        tradeRecordAdapter.notifyDataSetChanged();
        tradeRecordListView.setSelection(tradeRecords.size() - 1);
    }

    private void setTradeRecordVisible(boolean visible) {
        // Switches only between VISIBLE and GONE, so an INVISIBLE layout is left as it is.
        if (realTradeRecordLayout == null) {
            return;
        }
        if (visible) {
            if (realTradeRecordLayout.getVisibility() == View.GONE) {
                realTradeRecordLayout.setVisibility(View.VISIBLE);
            }
        } else if (realTradeRecordLayout.getVisibility() == View.VISIBLE) {
            realTradeRecordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 分时图实时推送更新
     *
     * @param updateTime  当前推送数据时间
     * @param price
     * @param volume      成交量
     * @param totalAmount 成交额
     */
    protected void updateTimePointFromQuote(long updateTime, double price, double volume, double totalAmount) {
        // Needs at least two points and two x values, a non-zero price, and a time inside the
        // loaded regions.
        if (xValues != null && entries != null) {
            if (chart != null && chart.getCandleData() != null && xValues.size() != 0 && xValues.size() != 1
                    && entries.size() != 0 && entries.size() != 1 && price != 0.0) {
                if (!isInLoadedRange(updateTime)) {
                    return;
                }
                // maxTs is one minute after the second-to-last point. With that point at 10:01:00,
                // a push at 10:01:40 updates the last point and a push at 10:02:05 adds a new one.
                int prevIndex = xValues.size() - 2;
                int lastIndex = xValues.size() - 1;
                long prevTs = xValues.get(prevIndex).timestamp;
                long maxTs = prevTs + getMinuteMillis();
                // The base line follows lastClose when it is known.
                if (lastClose != 0.0F) {
                    chart.getCandleData().getDataSet().setBasePrice(lastClose);
                }
                CandleEntry lastEntry = entries.get(entries.size() - 1);
                if (lastEntry != null && lastEntry.getSubIndicator() instanceof Vwap) {
                    CandleEntry entry;
                    if (updateTime > maxTs) {
                        //新的时间点产生
                        Vwap vwap = (Vwap) lastEntry.getSubIndicator();
                        // Pushed volume and amount are running totals, so a new point gets the
                        // difference from the totals stored on the last point. A total of 1250
                        // after 1200 gives 50, and a drop gives 0.
                        double amountDelta = totalAmount - vwap.getTotalAmount();
                        double volumeDelta = volume - vwap.getTotalVolume();
                        double newAmount = amountDelta <= 0.0 ? 0.0 : amountDelta;
                        double newVolume = volumeDelta <= 0.0 ? 0.0 : volumeDelta;
                        float pointVolume = (float) newVolume;
                        float pointPrice = (float) price;
                        entry = new CandleEntry(lastIndex + 1, pointPrice, pointPrice, pointPrice, pointPrice, pointVolume,
                                oneHandWeight, newAmount, chartType);
                        // A time between regions gives -1, and the new point is dropped.
                        int index = getIndexForTime(updateTime);
                        if (index == -1) {
                            return;
                        }
                        // If the last point was highlighted, the highlight moves to the new point.
                        Highlight[] highlighted = chart.getHighlighted();
                        if (highlighted != null && highlighted.length > 0 && highlighted[0].getXIndex() == lastIndex) {
                            chart.setmIndicesToHightlight(new Highlight[]{new Highlight(lastIndex + 1, 0.0F)});
                        }
                        float pointX = index;
                        chart.pointView.setPoint(pointX, pointPrice);
                        chart.getCandleData().addXValue(new ValueEntry(formatTime(updateTime), pointX, updateTime));
                        chart.getCandleData().getDataSet().addEntry(entry);
                    } else {
                        //分钟内数据更新
                        if (updateTime <= prevTs || updateTime > maxTs) {
                            // Pushes at or before the second-to-last point only redraw.
                            chart.refreshData();
                            chart.invalidate();
                            return;
                        }
                        if (chart.getCandleData().getDataSet().getEntries().size() - 1 < lastIndex
                                || chart.getCandleData().getXValues().size() - 1 < lastIndex) {
                            return;
                        }
                        // The difference is taken from the second-to-last point because the last
                        // point's totals are overwritten below with each push inside the minute.
                        Vwap vwap = (Vwap) entries.get(entries.size() - 2).getSubIndicator();
                        double amountDelta = totalAmount - vwap.getTotalAmount();
                        double volumeDelta = volume - vwap.getTotalVolume();
                        double newAmount = amountDelta <= 0.0 ? 0.0 : amountDelta;
                        double newVolume = volumeDelta <= 0.0 ? 0.0 : volumeDelta;
                        entry = chart.getCandleData().getDataSet().getEntries().get(lastIndex);
                        float pointPrice = (float) price;
                        entry.setClose(pointPrice);
                        entry.setAmount(newAmount);
                        entry.setVolume((float) newVolume);
                        ValueEntry xValue = (ValueEntry) chart.getCandleData().getXValues().get(lastIndex);
                        xValue.label = formatTime(updateTime);
                        int index = getIndexForTime(updateTime);
                        if (index == -1) {
                            return;
                        }
                        // The last x value moves to the push time and its region-based index.
                        xValue.value = index;
                        xValue.timestamp = updateTime;
                        chart.pointView.setPoint(xValue.value, pointPrice);
                    }
                    // The time indicator is recomputed for the edited entry, then the latest
                    // running totals are stored for the next difference.
                    entry.computeTimeIndicator(201, chart.getCandleData().getDataSet().getEntries(), hasDealData, digits);
                    Vwap latestVwap = (Vwap) entries.get(entries.size() - 1).getSubIndicator();
                    latestVwap.setTotalAmount(totalAmount);
                    latestVwap.setTotalVolume(volume);
                    //重绘
                    CandleStickRenderer renderer = (CandleStickRenderer) chart.getRenderer();
                    if (renderer.getIndicatorRenderer() instanceof PositionMarkerRenderer) {
                        ((PositionMarkerRenderer) renderer.getIndicatorRenderer()).setHasDealData(hasDealData);
                    }
                    renderer.getIndicatorRenderer().initBuffers();
                    chart.refreshData();
                    chart.invalidate();
                }
            }
        }
    }

    /**
     * 更新或添加k线
     *
     * @param price
     */
    protected void updateOrAddCandle(float price, boolean dayFormat, long updateTime, boolean addNew) {
        // Needs at least two x values and two entries, plus a candles list. lastIndex is the last
        // real candle: with 100 x values and one placeholder, lastIndex is 98 and index 99 is the
        // placeholder.
        if (xValues != null && entries != null) {
            if (chart != null && chart.getCandleData() != null && xValues.size() != 0 && xValues.size() != 1
                    && entries.size() != 0 && entries.size() != 1 && candles != null) {
                int lastIndex = xValues.size() - 1 - rightEmptyCount;
                int prevIndex = xValues.size() - 2 - rightEmptyCount;
                if (lastIndex >= 0 && prevIndex >= 0) {
                    // Adding turns the placeholder at lastIndex + 1 into the new candle at the
                    // pushed price, then appends new placeholders so that rightEmptyCount of them
                    // remain. With the default of 1, pass 0 fills the slot and pass 1 appends one
                    // placeholder.
                    if (addNew) {
                        Logger.d("CheckRefreshOrAddModel refreshKChart--ts=" + updateTime + "--ts-last="
                                + (updateTime - getLastTimestamp()));
                        String date = formatDate(updateTime, dayFormat);
                        for (int i = 0; i < rightEmptyCount + 1; i++) {
                            if (i == 0) {
                                //新添加的时间点
                                List<CandleEntry> list = chart.getCandleData().getDataSet().getEntries();
                                int index = lastIndex + 1;
                                CandleEntry candleEntry = list.get(index);
                                ValueEntry xValue = chart.getXValue(index);
                                xValue.label = date;
                                xValue.timestamp = updateTime;
                                candleEntry.setClose(price);
                                candleEntry.setHigh(price);
                                candleEntry.setLow(price);
                                candleEntry.setOpen(price);
                            } else {
                                // Each appended placeholder also adds a CandleBean at the price to
                                // candles, and lastCandleCount follows the list size.
                                CandleBean newCandle = new CandleBean();
                                double value = price;
                                newCandle.close = value;
                                newCandle.open = value;
                                newCandle.high = value;
                                newCandle.low = value;
                                newCandle.volume = 0.0;
                                newCandle.date = date;
                                newCandle.ts = updateTime;
                                candles.add(newCandle);
                                lastCandleCount = candles.size();
                                //添加到末尾一个空的
                                CandleEntry candleEntry = new CandleEntry(lastIndex + 1 + i, price, price, price, price,
                                        0.0F, chartType);
                                // The new x value's position is the x value count at that moment.
                                chart.getCandleData().addXValue(new ValueEntry(date, xValues.size(), updateTime));
                                chart.getCandleData().getDataSet().addEntry(candleEntry);
                                Transformer trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
                                ViewPortHandler handler = chart.getViewPortHandler();
                                Matrix touchMatrix = handler.getMatrixTouch();
                                // Scale limits are recomputed for the new candle count.
                                handler.setMaxScaleX(calcMaxScale((float) xValues.size()));
                                handler.setMinScaleX(calcMinScale((float) xValues.size()));
                                // The x scale then grows by (count − 2) / (count − 3); with 103 x
                                // values that is 101/100.
                                float count = xValues.size();
                                //缩短原来数据的宽度，给增加的数据留出空间
                                touchMatrix.postScale((count - 2.0F) / (count - 3.0F), 1.0F);
                                // Mapping x 0 and x 1 to pixels gives the width of one candle
                                // step; offsetX is the chart width minus that step.
                                float[] pts = {0.0F, 1.0F, 1.0F, 1.0F};
                                trans.pointValuesToPixel(pts, Transformer.MODE_MAIN);
                                float diffSpace = pts[2] - pts[0];
                                float offsetX = handler.getChartWidth() - diffSpace;
                                if (offsetX <= 0.0F && needScrollToEnd) {
                                    needScrollToEnd = false;
                                    chart.moveToEnd();
                                }
                                // With spare width the view shifts right by half a step. Otherwise
                                // it shifts left by half a step when the end is not visible. A
                                // negative offset is passed on as 0.
                                if (offsetX > 0.0F) {
                                    touchMatrix.postTranslate(diffSpace / 2.0F, 0.0F);
                                } else if (chart.getHighestVisibleXIndex() < xValues.size() - rightEmptyCount) {
                                    touchMatrix.postTranslate(-diffSpace / 2.0F, 0.0F);
                                }
                                if (offsetX < 0.0F) {
                                    offsetX = 0.0F;
                                }
                                chart.setDragOffsetX(offsetX);
                                // Indicators are computed for the appended placeholder.
                                candleEntry.computeSubIndicator(subIndicatorType,
                                        chart.getCandleData().getDataSet().getEntries());
                                candleEntry.computeMainIndicator(mainIndicatorType,
                                        chart.getCandleData().getDataSet().getEntries());
                            }
                        }
                    } else {
                        // Update path: the last real candle and its bean take the price as close,
                        // and high or low widen when the price goes past them.
                        if (chart.getCandleData().getDataSet().getEntries().size() - 1 < lastIndex
                                || chart.getCandleData().getXValues().size() - 1 < lastIndex) {
                            return;
                        }
                        CandleEntry candle = chart.getCandleData().getDataSet().getEntries().get(lastIndex);
                        int lastCandleIndex = candles.size() - 1;
                        if (lastCandleIndex < candles.size()) {
                            CandleBean lastCandle = candles.get(lastCandleIndex);
                            double value = price;
                            lastCandle.close = value;
                            candle.setClose(price);
                            if (price > candle.getHigh()) {
                                candle.setHigh(price);
                                lastCandle.high = value;
                            }
                            if (price < candle.getLow()) {
                                candle.setLow(price);
                                lastCandle.low = value;
                            }
                        }
                        candle.computeSubIndicator(subIndicatorType, chart.getCandleData().getDataSet().getEntries());
                        candle.computeMainIndicator(mainIndicatorType, chart.getCandleData().getDataSet().getEntries());
                    }
                    //重绘
                    ((CandleStickRenderer) chart.getRenderer()).getIndicatorRenderer().initBuffers();
                    chart.refreshData();
                    chart.invalidate();
                }
            }
        }
    }

    /**
     * Returns the position of the first label whose period type equals currentType, or 0 when none
     * matches.
     */
    int findChartTypeIndex(String[] array) {
        int index = 0;
        for (int i = 0; i < array.length; i++) {
            if (currentType == ChartPeriodHelper.getPeriodType(array[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 是否为日、周、月K线
     */
    boolean isDayOrLonger() {
        // Types 6, 7 and 8, which use date labels and DayPeriod.
        return currentType == 6 || currentType == 8 || currentType == 7;
    }

    /**
     * 当前K线周期的毫秒数
     */
    long getPeriodMillis() {
        // Period length in milliseconds. Type 1 is 1 minute, 10 is 3, 2 is 5, 11 is 8, 3 is 15, 4
        // is 30, 5 is 60, 12 is 120 and 9 is 240 minutes; 7 is 7 days and 8 is 30 days. Type 6 and
        // any other type use one day.
        long ms = 86400000L;
        switch (currentType) {
            case 1:
                ms = 60000L;
                break;
            case 2:
                ms = 300000L;
                break;
            case 3:
                ms = 900000L;
                break;
            case 4:
                ms = 1800000L;
                break;
            case 5:
                ms = 3600000L;
                break;
            case 7:
                ms = 604800000L;
                break;
            case 8:
                ms = 2592000000L;
                break;
            case 9:
                ms = 14400000L;
                break;
            case 10:
                ms = 180000L;
                break;
            case 11:
                ms = 480000L;
                break;
            case 12:
                ms = 7200000L;
                break;
            default:
                break;
        }
        return ms;
    }

    protected int getSubIndicatorType(String indicator) {
        // Maps an indicator name to its code. Unknown names give 0, the same code as VOL, and BOLL
        // and SAR get codes above 100.
        int type = 0;
        if ("VOL".equals(indicator)) {
            type = 0;
        } else if ("MACD".equals(indicator)) {
            type = 1;
        } else if ("BOLL".equals(indicator)) {
            type = 101;
        } else if ("KDJ".equals(indicator)) {
            type = 2;
        } else if ("RSI".equals(indicator)) {
            type = 3;
        } else if ("WR".equals(indicator)) {
            type = 4;
        } else if ("VR".equals(indicator)) {
            type = 5;
        } else if ("CCI".equals(indicator)) {
            type = 6;
        } else if ("BIAS".equals(indicator)) {
            type = 7;
        } else if ("SAR".equals(indicator)) {
            type = 104;
        }
        return type;
    }

    /**
     * 根据图表类型调整图表区域高度
     */
    protected void updateChartLayout() {
        // The base height is the screen height minus 280 dp and the status bar, capped at 360 dp.
        // On a 2000 px screen at density 3 with a 72 px bar, that is 1088, capped to 1080.
        int staticChartHeight = CommonConfig.screenHeight
                - ToastUtils.dp2px(getContext().getApplicationContext(), 280.0F)
                - getStatusBarHeight(getContext());
        if (staticChartHeight >= ToastUtils.dp2px(getContext().getApplicationContext(), 360.0F)) {
            staticChartHeight = ToastUtils.dp2px(getContext().getApplicationContext(), 360.0F);
        }
        // Heights are written into the existing layout params object.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chartLayout.getLayoutParams();
        switch (currentType) {
            case 101:
                // One-day chart: the detail bar is shown, the options are hidden, the trade list
                // is scrolled to the end, and the height is 14 dp below the base.
                timeMoreDetailView.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.GONE);
                scrollToLatestRecord();
                if (chart.getCandleData() != null && chart.getCandleData().getDataSet() != null
                        && chart.getCandleData().getDataSet().getDrawStyle() == 301) {
                    // A fixed height is set for drawStyle 301 but is replaced when autoChartHeight
                    // is on.
                    layoutParams.height = ToastUtils.dp2px(getContext(), 298.0F);
                }
                if (autoChartHeight) {
                    layoutParams.height = staticChartHeight - ToastUtils.dp2px(getContext(), 14.0F);
                }
                break;
            case 102:
            case 103:
                // Multi-day charts hide the touch point and use the full base height.
                timeMoreDetailView.setVisibility(View.GONE);
                chart.hidePoint();
                optionLayout.setVisibility(View.GONE);
                if (chart.getCandleData() != null && chart.getCandleData().getDataSet() != null
                        && chart.getCandleData().getDataSet().getDrawStyle() == 301) {
                    layoutParams.height = ToastUtils.dp2px(getContext(), 298.0F);
                }
                if (autoChartHeight) {
                    layoutParams.height = staticChartHeight;
                }
                break;
            default:
                // Candle periods show the option bar and take 28 dp less than the base height.
                timeMoreDetailView.setVisibility(View.GONE);
                //移除分时的点
                chart.hidePoint();
                optionLayout.setVisibility(View.VISIBLE);
                if (chart.getCandleData() != null && chart.getCandleData().getDataSet() != null
                        && chart.getCandleData().getDataSet().getDrawStyle() == 301) {
                    layoutParams.height = ToastUtils.dp2px(getContext(), 270.0F);
                }
                if (autoChartHeight) {
                    layoutParams.height = staticChartHeight - ToastUtils.dp2px(getContext(), 28.0F);
                }
                break;
        }
    }

    /**
     * 格式化时间
     *
     * @return
     */
    protected String formatTime(long time) {
        // Seconds are included by default.
        return formatTime(time, false);
    }

    protected String formatTime(long time, boolean onlyShowMinutes) {
        // Applies "HH:mm" or "HH:mm:ss" to the shared formatter.
        return getFormat(onlyShowMinutes ? "HH:mm" : "HH:mm:ss").format(getTempDate(time));
    }

    /**
     * 格式化时间(月日时分)
     *
     * @return
     */
    protected String formatDate(long time, boolean yearFormat) {
        // yearFormat gives "yyyy-MM-dd", otherwise "MM-dd HH:mm". DayRefresh compares the
        // yyyy-MM-dd strings to detect a new day.
        return getFormat(yearFormat ? "yyyy-MM-dd" : "MM-dd HH:mm").format(getTempDate(time));
    }

    /**
     * 设置黄金分割线
     */
    protected void setupGoldenSection(IndicatorDataSet dataSet) {
        // Fills goldenValues and goldenLabels as [high, ratios…, low], with labels "1.000", each
        // ratio to 3 decimals, and "0.000". A disabled setting, a zero high or low, or no ratios
        // give empty arrays. The middle order follows the HashSet's iteration.
        if (dataSet == null) {
            return;
        }
        if (!TextUtils.isEmpty(quoteId) && settingsCache.isGoldenSectionEnabled(quoteId)) {
            float high = settingsCache.getGoldenHigh(quoteId);
            float low = settingsCache.getGoldenLow(quoteId);
            if (high != 0.0F && low != 0.0F) {
                HashSet<Float> ratios = settingsCache.getGoldenRatios(quoteId);
                int size = ratios.size();
                if (size == 0) {
                    dataSet.goldenValues = new float[0];
                    dataSet.goldenLabels = new String[0];
                    return;
                }
                int count = size + 2;
                dataSet.goldenValues = new float[count];
                dataSet.goldenLabels = new String[count];
                dataSet.goldenValues[0] = high;
                int lastPosition = size + 1;
                dataSet.goldenValues[lastPosition] = low;
                dataSet.goldenLabels[0] = "1.000";
                dataSet.goldenLabels[lastPosition] = "0.000";
                int i = 1;
                for (Float ratio : ratios) {
                    // Each ratio's price lies between low and high; see calcGoldenPrice.
                    dataSet.goldenValues[i] = calcGoldenPrice(high, low, ratio.floatValue());
                    dataSet.goldenLabels[i] = CommonUtils.formatNumber(ratio.floatValue(), 3, false);
                    i++;
                }
                return;
            }
            dataSet.goldenValues = new float[0];
            dataSet.goldenLabels = new String[0];
            return;
        }
        dataSet.goldenValues = new float[0];
        dataSet.goldenLabels = new String[0];
    }

    float calcGoldenPrice(float high, float low, float ratio) {
        // The price is low + (high − low) × ratio, rounded to the larger decimal count of the
        // plain strings of high and low. With high 120.5, low 100.25 and ratio 0.618, that is
        // 112.7645, rounded to 2 decimals as 112.76.
        return ValueParser.parseFloat(CommonUtils.formatNumber(low + (high - low) * ratio,
                Math.max(countDecimals(CommonUtils.toPlainString("" + high), false),
                        countDecimals(CommonUtils.toPlainString("" + low), false)), false));
    }

    protected boolean isInLoadedRange(long time) {
        // True from the first region's start to the last region's end inclusive, so the breaks
        // between regions count as loaded. False before drawTimeChart has built the arrays.
        if (regionStarts != null && regionEnds != null && regionStarts.length != 0 && regionEnds.length != 0) {
            long start = regionStarts[0];
            long end = regionEnds[regionEnds.length - 1];
            if (time >= start && time <= end) {
                return true;
            }
        }
        return false;
    }

    protected void removeInvalidCandles(ArrayList<CandleBean> list) {
        // Walks backwards so removals do not shift items not yet visited. A candle with any price
        // at zero or below is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            CandleBean bean = list.get(i);
            if (bean.open <= 0.0 || bean.close <= 0.0 || bean.high <= 0.0 || bean.low <= 0.0) {
                list.remove(bean);
            }
        }
    }

    protected void removeInvalidPoints(TimeModule module) {
        // Each region gets a non-null quotes list, which addLeadingPoint and the draw loops
        // dereference. Walking backwards, points priced at zero or below are removed unless the
        // quote id is special; other points are removed when they fall outside the region or when
        // the earlier neighbour has a later time.
        for (int i = 0; i < module.region.size(); i++) {
            TimeRegionModule region = module.region.get(i);
            long start = region.start;
            long end = region.end;
            if (region.quotes == null) {
                region.quotes = new ArrayList<>();
            }
            for (int j = region.quotes.size() - 1; j >= 0; j--) {
                TimePointModule point = region.quotes.get(j);
                if (!isInSpecialList(module.id) && point.price <= 0.0) {
                    region.quotes.remove(point);
                } else {
                    if (point.time < start || point.time > end) {
                        region.quotes.remove(point);
                    }
                    if (j > 0 && region.quotes.get(j - 1).time > point.time) {
                        region.quotes.remove(point);
                    }
                }
            }
        }
    }

    protected void showLoadingDelayed() {
        // Loading appears through 7001 after one second, unless a handler path sets loadFinished
        // first.
        loadFinished = false;
        networkFailureLayout.setVisibility(View.GONE);
        uiHandler.sendEmptyMessageDelayed(7001, 1000L);
    }

    protected void showCandles(ArrayList<CandleBean> list, boolean isHistory) {
        // Makes the chart visible before drawing, since page-0 handling hid it.
        chart.setVisibility(View.VISIBLE);
        drawCandleChart(list, isHistory);
    }

    protected void syncChartConfig() {
        // The ChartConfig fields are assigned through the class name, so these values are
        // process-wide rather than per chart. specialQids also feeds isInSpecialList.
        ChartConfig.maPeriod1 = settingsCache.getMaPeriod1();
        ChartConfig.maPeriod2 = settingsCache.getMaPeriod2();
        ChartConfig.maPeriod3 = settingsCache.getMaPeriod3();
        ChartConfig.maPeriod4 = settingsCache.getMaPeriod4();
        ChartConfig.maPeriod5 = settingsCache.getMaPeriod5();
        ChartConfig.maPeriod6 = settingsCache.getMaPeriod6();
        ChartConfig.bollPeriod = settingsCache.getBollPeriod();
        ChartConfig.bollWidth = settingsCache.getBollWidth();
        ChartConfig.macdShort = settingsCache.getMacdShort();
        ChartConfig.macdLong = settingsCache.getMacdLong();
        ChartConfig.macdMid = settingsCache.getMacdMid();
        ChartConfig.kdjN = settingsCache.getKdjN();
        ChartConfig.kdjM1 = settingsCache.getKdjM1();
        ChartConfig.kdjM2 = settingsCache.getKdjM2();
        ChartConfig.rsiPeriod1 = settingsCache.getRsiPeriod1();
        ChartConfig.rsiPeriod3 = settingsCache.getRsiPeriod3();
        ChartConfig.rsiPeriod2 = settingsCache.getRsiPeriod2();
        ChartConfig.wrPeriod = settingsCache.getWrPeriod();
        ChartConfig.vrPeriod = settingsCache.getVrPeriod();
        ChartConfig.cciPeriod = settingsCache.getCciPeriod();
        ChartConfig.specialQids = settingsCache.getSpecialQids();
        ChartConfig.biasPeriod1 = settingsCache.getBiasPeriod1();
        ChartConfig.biasPeriod2 = settingsCache.getBiasPeriod2();
        ChartConfig.biasPeriod3 = settingsCache.getBiasPeriod3();
        ChartConfig.envPeriod = settingsCache.getEnvPeriodsCount();
        ChartConfig.envDeviation = settingsCache.getEnvPeriodsCount1();
        ChartConfig.sarPeriod = settingsCache.getSarPeriodsCount();
        ChartConfig.sarStep = settingsCache.getSarStep();
        ChartConfig.sarMaxStep = settingsCache.getSarMoveValue();
    }

    protected void styleDataSet(IndicatorDataSet dataSet) {
        // Applies colors, line widths and axis settings to a new data set and the chart. The
        // price-axis formatter is set only when digits is known, and the golden-section lines are
        // rebuilt last.
        dataSet.setBackgroundColor(getResources().getColor(R.color.sk_card_color));
        dataSet.textColor = getResources().getColor(R.color.sk_main_text);
        chart.getAxisLeft().setGridLineWidth(0.55F);
        chart.getXAxis().setGridLineWidth(0.55F);
        chart.getAxisLeft().setAxisLineWidth(0.8F);
        chart.getAxisLeft().setLabelSpace(5.0F);
        chart.getXAxis().setAxisLineWidth(0.8F);
        Color.rgb(40, 45, 59);
        dataSet.setHighlightColor(Color.parseColor("#997C838A"));
        dataSet.setHighlightTextColor(getResources().getColor(R.color.public_white_color));
        dataSet.setMaskColor(Color.argb(128, 0, 0, 0));
        dataSet.setMarkerColor(getResources().getColor(R.color.tr_main_color_gray_light));
        dataSet.markerTextColor = getResources().getColor(R.color.tr_main_color_gray_light);
        dataSet.setLegendTextColor(Color.argb(255, 135, 151, 173));
        dataSet.setFillColor(Color.parseColor("#242731"));
        dataSet.setAreaColor(Color.argb(0, 0, 0, 0));
        dataSet.setAverageLineColor(Color.rgb(188, 131, 0));
        dataSet.gapColor = Color.rgb(101, 108, 114);
        dataSet.regionColors = new int[]{Color.argb(76, 14, 72, 122), Color.argb(76, 14, 72, 122),
                Color.argb(76, 72, 109, 56), Color.argb(76, 139, 177, 74), Color.argb(102, 120, 66, 44)};
        dataSet.setMainLine3Color(Color.rgb(25, 163, 214));
        dataSet.setMainLine2Color(Color.rgb(207, 125, 200));
        dataSet.setMainLine1Color(Color.rgb(241, 134, 31));
        dataSet.setMainLine5Color(Color.rgb(244, 135, 30));
        dataSet.setMainLine4Color(Color.rgb(16, 146, 192));
        dataSet.setMainLine6Color(Color.rgb(203, 99, 194));
        dataSet.upColor = Color.parseColor("#F63838");
        dataSet.downColor = Color.parseColor("#06BD63");
        dataSet.setIncreasingColor(Color.parseColor("#F63838"));
        dataSet.setDecreasingColor(Color.parseColor("#06BD63"));
        dataSet.setLastPriceColor(getResources().getColor(R.color.public_red_color));
        dataSet.setValueTextColor(getResources().getColor(R.color.sk_main_sub_text));
        chart.getXAxis().setTextColor(Color.parseColor("#D8818487"));
        chart.getXAxis().setGridColor(getResources().getColor(R.color.sk_card_line));
        chart.getXAxis().setAxisLineColor(getResources().getColor(R.color.sk_card_line));
        chart.getAxisLeft().setTextColor(Color.parseColor("#D8818487"));
        chart.getAxisLeft().setGridColor(getResources().getColor(R.color.sk_card_line));
        chart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.sk_card_line));
        dataSet.primaryColor = ChartColors.DEFAULT_PRIMARY;
        dataSet.secondaryColor = ChartColors.DEFAULT_SECONDARY;
        if (digits != -1) {
            chart.getAxisLeft().setValueFormatter(new DecimalFormatter(digits));
            dataSet.digits = digits;
        }
        dataSet.goldenLineColor = Color.rgb(232, 179, 105);
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
        dataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        dataSet.setNeutralPaintStyle(Paint.Style.STROKE);
        dataSet.setShadowWidth((float) ToastUtils.dp2px(getContext().getApplicationContext(), 0.8F));
        dataSet.setLeftSpace(DensityUtils.dp2px(getContext(), 4.0F));
        dataSet.setRightSpace(DensityUtils.dp2px(getContext(), 4.0F));
        dataSet.setDrawValues(false);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisRight().setDrawLabels(true);
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setmTouchUpClear(true);
        chart.halfScreenEnabled = true;
        // The half-screen offset is half of the content width at the time of styling.
        chart.halfScreenOffset = chart.getViewPortHandler().getContentRect().width() * 0.5F;
        setupGoldenSection(dataSet);
    }

    /**
     * 分时总秒数
     */
    protected long calcTotalSeconds(TimeModule module) {
        // Seconds covered by the sessions, plus the lead from the day's start to the first session
        // and the tail after the last one. A 09:00–15:00 day with sessions 09:00–11:30 and
        // 13:00–15:00 gives 9000 + 7200 = 16200, leaving out the break.
        int size = module.region.size();
        long seconds = 0L;
        for (int i = 0; i < size; i++) {
            TimeRegionModule region = module.region.get(i);
            seconds += (region.end - region.start) / 1000L;
            if (i == 0) {
                seconds += (region.start - module.starttime) / 1000L;
            }
            if (i == size - 1) {
                seconds += (module.endtime - region.end) / 1000L;
            }
        }
        return seconds;
    }

    /**
     * 绘制分时图
     */
    protected void drawTimeChart(TimeModule module) {
        chart.setVisibility(View.VISIBLE);
        if (module != null && module.region != null && module.region.size() > 0 && module.region.get(0).quotes != null) {
            module.region.get(0).quotes.size();
        }
        chart.pointView.timeMode = true;
        chart.markerView.timeMode = true;
        chart.starViews.timeMode = true;
        // Invalid points are removed before anything is counted; with no regions left, nothing is
        // drawn.
        removeInvalidPoints(module);
        if (module.region.size() == 0) {
            return;
        }
        entries = new ArrayList<>();
        xValues = new ArrayList<>();
        // chartType must be 201 before addLeadingPoint, which then stamps the leading point with
        // timeStart.
        chartType = 201;
        chart.minTime = 0L;
        chart.totalSeconds = calcTotalSeconds(module);
        timeStart = module.region.get(0).start;
        addLeadingPoint(module);
        // labelPositions holds an (x, 0) pair per boundary and timeLabels one text per boundary:
        // the first region's start, each later region's start, and the last region's end.
        float[] labelPositions = new float[(module.region.size() + 1) * 2];
        String[] timeLabels = new String[module.region.size() + 1];
        regionStarts = new long[module.region.size()];
        regionEnds = new long[module.region.size()];
        regionOffsets = new long[module.region.size()];
        if (labelPositions.length > 0) {
            labelPositions[0] = 0.0F;
            labelPositions[1] = 0.0F;
            timeLabels[0] = formatTime(module.region.get(0).start, true);
            regionOffsets[0] = 0L;
        }
        int i = 0;
        int secondsOffset = 0;
        while (i < module.region.size()) {
            TimeRegionModule region = module.region.get(i);
            // timeStart moves to each region's start, so timeToIndex counts seconds into that
            // region, and secondsOffset adds the earlier regions' lengths. With sessions
            // 09:00–11:30 and 13:00–15:00, a point at 13:10 gets 600 + 9000 = 9600.
            timeStart = region.start;
            regionStarts[i] = timeStart;
            regionEnds[i] = region.end;
            if (i > 0) {
                TimeRegionModule previous = module.region.get(i - 1);
                secondsOffset = (int) (secondsOffset + (previous.end - previous.start) / 1000L);
                regionOffsets[i] = secondsOffset;
                timeLabels[i] = formatTime(region.start, true);
                if (i == module.region.size() - 1) {
                    timeLabels[i + 1] = formatTime(region.end, true);
                }
            }
            if (module.region.size() == 1) {
                timeLabels[1] = formatTime(region.end, true);
            }
            i++;
            int labelIndex = i * 2;
            // The boundary after region i sits at that region's end index.
            labelPositions[labelIndex] = timeToIndex(region.end) + secondsOffset;
            labelPositions[labelIndex + 1] = 0.0F;
            for (int j = 0; j < region.quotes.size(); j++) {
                TimePointModule point = region.quotes.get(j);
                int index = timeToIndex(point.time) + secondsOffset;
                double price = point.price;
                double volume = NumberUtils.toDouble(point.v);
                if (oneHandWeight < 1) {
                    oneHandWeight = 1;
                }
                double amount = NumberUtils.toDouble(point.a);
                // addTimeEntry skips points whose index goes backwards.
                addTimeEntry(formatTime(point.time), index, point.time, price, price, price, price, volume, amount);
                if (j == region.quotes.size() - 1) {
                    // The touch point is set at the last point of each region, so the last
                    // region's point remains.
                    chart.pointView.setPoint(index, (float) point.price);
                }
                if (!hasDealData) {
                    double pointVolume = NumberUtils.toDouble(point.v);
                    double pointAmount = NumberUtils.toDouble(point.a);
                    if (pointVolume > 0.0 && pointAmount > 0.0) {
                        hasDealData = true;
                    }
                }
                if (!showDealInfo) {
                    double pointVolume = NumberUtils.toDouble(point.v);
                    double pointAmount = NumberUtils.toDouble(point.a);
                    if (pointVolume > 0.0 && pointAmount > 0.0) {
                        showDealInfo = true;
                    }
                }
            }
        }
        // With no points, a single point at lastClose is placed at the first region's start. An
        // unknown lastClose arms waitingLastClose so the next quote fixes the point; a known one
        // turns live updates off.
        if (entries.size() == 0) {
            //没有数据时用昨收画一个点
            if (lastClose == 0.0F) {
                quoteUpdateEnabled = true;
                waitingLastClose = true;
            } else {
                quoteUpdateEnabled = false;
                waitingLastClose = false;
            }
            double base = lastClose;
            addTimeEntry(formatTime(regionStarts[0]), 0, regionStarts[0], base, base, base, base, 0.0, 0.0);
        } else {
            quoteUpdateEnabled = true;
            waitingLastClose = false;
            // With data, live updates are turned on and the last point is highlighted.
            chart.setmIndicesToHightlight(new Highlight[]{new Highlight(entries.size() - 1, 0.0F)});
        }
        // The first close is the data set's reference value; lastClose replaces the base line when
        // it is known.
        IndicatorDataSet dataSet = new IndicatorDataSet(entries, entries.get(0).getClose());
        styleDataSet(dataSet);
        if (lastClose != 0.0F) {
            dataSet.setBasePrice(lastClose);
        }
        chart.setmTouchUpClear(false);
        dataSet.setChartType(201);
        dataSet.drawTimeLabels = true;
        dataSet.xLabels = timeLabels;
        dataSet.xRangeValues = labelPositions;
        dataSet.setDrawStyle(301);
        dataSet.setHighlightEnabled(true);
        dataSet.setRightSpace(1.0F);
        // dragEnabled and scaleEnabled are off and the scale limits are fixed at 1.
        chart.dragEnabled = false;
        chart.scaleEnabled = false;
        CandleData data = new CandleData(xValues, dataSet);
        chart.getViewPortHandler().setScaleLimits(1.0F, 1.0F);
        chart.setData(data);
        List<CandleEntry> list = chart.getCandleData().getDataSet().getEntries();
        // The time indicator is computed for each entry over the whole list;
        // updateTimePointFromQuote later expects Vwap sub-indicators on these entries.
        for (CandleEntry entry : list) {
            entry.computeTimeIndicator(201, list, hasDealData, digits);
        }
        CandleStickRenderer renderer = (CandleStickRenderer) chart.getRenderer();
        // Main indicator 201 and sub-indicator -1.
        renderer.setMainIndicatorType(201);
        renderer.setSubIndicatorType(-1);
        if (renderer.getIndicatorRenderer() instanceof PositionMarkerRenderer) {
            ((PositionMarkerRenderer) renderer.getIndicatorRenderer()).setHasDealData(hasDealData);
        }
        chart.getXAxis().setTextSize(8.0F);
        chart.getAxisLeft().setTextSize(8.0F);
        chart.getCandleData().getDataSet().barRatio = 0.96F;
        chart.invalidate();
        chart.startPointAnimation();
    }

    /**
     * 绘制多日分时图
     */
    protected void drawMultiDayChart(List<TimeModule> list) {
        // Runs on the UI thread (posted from 3452). Toasts are posted through uiHandler, and
        // drawing ends with postInvalidate.
        if (uiHandler == null) {
            return;
        }
        // The time axis length comes from the first day.
        chartType = 203;
        if (list != null && list.size() != 0) {
            for (TimeModule module : list) {
                removeInvalidPoints(module);
            }
            chart.minTime = 0L;
            chart.totalSeconds = calcTotalSeconds(list.get(0));
            long starttime = list.get(0).starttime;
            // starttime becomes the earliest start over all days; a value of 0 ends with the
            // no-data toast.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).starttime < starttime) {
                    starttime = list.get(i).starttime;
                }
            }
            if (starttime == 0L) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getContext().getApplicationContext(),
                                getString(R.string.m_trade_k_chart_no_data));
                    }
                });
                return;
            }
            entries = new ArrayList<>();
            xValues = new ArrayList<>();
            multiDayStartTime = starttime;
            // Leading points are stamped with the earliest start, because chartType is not 201.
            for (TimeModule module : list) {
                addLeadingPoint(module);
            }
            // Labels and boundary positions come from the first day's regions only.
            float[] labelPositions = new float[(list.get(0).region.size() + 1) * 2];
            String[] timeLabels = new String[list.get(0).region.size() + 1];
            long leadingSeconds = 0L;
            long trailingSeconds = 0L;
            for (int i = 0; i < list.size(); i++) {
                TimeModule module = list.get(i);
                // Between days a separator entry with volume -1 is added at the last close, or at
                // the first price of this day or of the third day. A failure is printed and the
                // day is drawn without the separator.
                if (i != 0) {
                    //每天之间插入一个分隔点
                    try {
                        if (entries.size() != 0) {
                            CandleEntry last = entries.get(entries.size() - 1);
                            entries.add(new CandleEntry(entries.size(), last.getClose(), last.getClose(), last.getClose(),
                                    last.getClose(), -1.0F, chartType));
                        } else if (module.region.size() > 0) {
                            float firstPrice = (float) module.region.get(0).quotes.get(0).price;
                            entries.add(new CandleEntry(entries.size(), firstPrice, firstPrice, firstPrice, firstPrice,
                                    -1.0F, chartType));
                        } else if (list.size() > 2 && list.get(2).region.size() > 0) {
                            float firstPrice = (float) list.get(2).region.get(0).quotes.get(0).price;
                            entries.add(new CandleEntry(entries.size(), firstPrice, firstPrice, firstPrice, firstPrice,
                                    -1.0F, chartType));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (i == 0 && labelPositions.length > 0) {
                    labelPositions[0] = 0.0F;
                    labelPositions[1] = 0.0F;
                    timeLabels[0] = formatTime(module.starttime, true);
                }
                int size = module.region.size();
                long regionSeconds = 0L;
                for (int j = 0; j < size; j++) {
                    TimeRegionModule region = module.region.get(j);
                    // multiDayStartTime moves to the region start, so timeOfDaySeconds measures
                    // from there, modulo one day.
                    multiDayStartTime = region.start;
                    if (j == 0) {
                        leadingSeconds = (region.start - module.starttime) / 1000L;
                    }
                    int lastRegion = size - 1;
                    if (j == lastRegion) {
                        trailingSeconds = (module.endtime - region.end) / 1000L;
                    }
                    if (j > 0) {
                        TimeRegionModule previous = module.region.get(j - 1);
                        regionSeconds += (previous.end - previous.start) / 1000L;
                        if (i == 0) {
                            timeLabels[j] = formatTime(region.start, true);
                            if (j == module.region.size() - 1) {
                                timeLabels[j + 1] = formatTime(module.endtime, true);
                            }
                        }
                    }
                    if (i == 0 && module.region.size() == 1) {
                        timeLabels[1] = formatTime(module.endtime, true);
                    }
                    // x values are built from the first day only: one every 30 s before the first
                    // region, one every 5 minutes across each region, and one every 30 s after the
                    // last region up to the day's end. A two-hour region adds 24.
                    if (i == 0) {
                        if (j == 0) {
                            int labelIndex = (j + 1) * 2;
                            labelPositions[labelIndex] = secondsSinceStart(region.end, true) + regionSeconds + leadingSeconds;
                            labelPositions[labelIndex + 1] = 0.0F;
                            long time = module.starttime;
                            while (time < region.start) {
                                time += 30000L;
                                long pointX = (time - module.starttime) / 1000L;
                                xValues.add(new ValueEntry(formatTime(time), pointX, time));
                            }
                        }
                        int labelIndex = (j + 1) * 2;
                        labelPositions[labelIndex] = secondsSinceStart(region.end, true) + regionSeconds + leadingSeconds;
                        int nextIndex = labelIndex + 1;
                        labelPositions[nextIndex] = 0.0F;
                        long start = region.start;
                        long pointX = 0L;
                        while (start < region.end) {
                            start += 300000L;
                            // pointX adds the lengths of earlier regions and the lead before the
                            // first region.
                            pointX = timeOfDaySeconds(start) + regionSeconds + leadingSeconds;
                            xValues.add(new ValueEntry(formatTime(start), pointX, start));
                        }
                        if (j == lastRegion) {
                            labelPositions[labelIndex] = secondsSinceStart(region.end, true) + regionSeconds
                                    + leadingSeconds + trailingSeconds;
                            labelPositions[nextIndex] = 0.0F;
                            long end = region.end;
                            while (end < module.endtime) {
                                end += 30000L;
                                long endX = (end - region.end) / 1000L + pointX;
                                xValues.add(new ValueEntry(formatTime(end), endX, end));
                            }
                        }
                    }
                    // Points of all days are added to entries, each with its x position and time;
                    // only the first day adds x values.
                    for (int k = 0; k < region.quotes.size(); k++) {
                        TimePointModule point = region.quotes.get(k);
                        long pointX = timeOfDaySeconds(point.time) + regionSeconds + leadingSeconds;
                        double price = point.price;
                        float pointPrice = (float) price;
                        entries.add(new CandleEntry(entries.size(), pointPrice, pointPrice, pointX, pointPrice,
                                point.time, chartType));
                    }
                }
            }
            // With no points, one x value and one entry at lastClose mark the first day's start.
            if (entries.size() == 0) {
                double base = lastClose;
                xValues.clear();
                long start = list.get(0).starttime;
                xValues.add(new ValueEntry(formatTime(start), 0.0F, start));
                float basePrice = (float) base;
                entries.add(new CandleEntry(entries.size(), basePrice, basePrice, 0.0F, basePrice, start, chartType));
            }
            IndicatorDataSet dataSet = new IndicatorDataSet(entries, 0.0F);
            styleDataSet(dataSet);
            dataSet.setChartType(203);
            dataSet.drawTimeLabels = true;
            dataSet.xLabels = timeLabels;
            dataSet.xRangeValues = labelPositions;
            dataSet.setDrawStyle(301);
            dataSet.setHighlightEnabled(true);
            chart.dragEnabled = false;
            chart.scaleEnabled = false;
            CandleData data = new CandleData(xValues, dataSet);
            chart.getViewPortHandler().setScaleLimits(1.0F, 1.0F);
            chart.setData(data);
            List<CandleEntry> chartEntries = chart.getCandleData().getDataSet().getEntries();
            // The day dates are joined with "|" for the multi-day renderer.
            String dates = "";
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    dates = dates + list.get(i).date;
                } else {
                    dates = dates + "|" + list.get(i).date;
                }
            }
            for (CandleEntry entry : chartEntries) {
                // Main indicator 203 is computed for each entry over the whole list.
                entry.computeMainIndicator(203, chartEntries);
            }
            CandleStickRenderer renderer = (CandleStickRenderer) chart.getRenderer();
            renderer.setMainIndicatorType(203);
            renderer.setSubIndicatorType(-1);
            ((MultiDayRenderer) renderer.getIndicatorRenderer()).setDates(dates);
            chart.getCandleData().getDataSet().barRatio = 0.96F;
            // postInvalidate requests the redraw.
            chart.postInvalidate();
            return;
        }
        // A null or empty list shows the no-data toast.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(getContext().getApplicationContext(),
                        getString(R.string.m_trade_k_chart_no_data));
            }
        });
    }

    protected void prependCandles(ArrayList<CandleBean> list) {
        // lastCandleCount keeps the count from before the older page is inserted at the front;
        // drawCandleChart uses it to restore the zoom.
        lastCandleCount = candles.size();
        candles.addAll(0, list);
        showCandles(candles, true);
    }

    /**
     * 绘制K线图
     */
    protected void drawCandleChart(ArrayList<CandleBean> list, boolean isHistory) {
        // Unless the quote is special, candles with a price at zero or below are removed first.
        if (!isInSpecialList(quoteId)) {
            removeInvalidCandles(list);
        }
        entries = new ArrayList<>();
        xValues = new ArrayList<>();
        chartType = 202;
        maxPrice = 0.0F;
        minPrice = Float.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            CandleBean bean = list.get(i);
            if (bean.high > maxPrice) {
                maxPrice = (float) bean.high;
            }
            if (bean.low < minPrice) {
                minPrice = (float) bean.low;
            }
            addCandleEntry(bean.ts, bean.high, bean.low, bean.open, bean.close, bean.volume);
            // After the last candle, rightEmptyCount placeholders copy its prices with zero volume
            // and ts 0, which gives them empty labels.
            if (i == list.size() - 1) {
                //右侧留空的K线
                for (int j = 0; j < rightEmptyCount; j++) {
                    addCandleEntry(0L, bean.high, bean.low, bean.open, bean.close, 0.0);
                }
            }
        }
        if (minPrice == Float.MAX_VALUE) {
            minPrice = 0.0F;
        }
        IndicatorDataSet dataSet = new IndicatorDataSet(entries);
        styleDataSet(dataSet);
        dataSet.setChartType(202);
        dataSet.drawTimeLabels = false;
        dataSet.rightEmptyCount = rightEmptyCount;
        dataSet.setDrawStyle(301);
        dataSet.setHighlightEnabled(true);
        chart.dragEnabled = true;
        chart.scaleEnabled = true;
        CandleData data = new CandleData(xValues, dataSet);
        chart.setData(data);
        // Indicators are set without a redraw; the chart is invalidated at the end.
        setSubIndicator(subIndicatorType, true);
        setMainIndicator(mainIndicatorType, true);
        chart.getAxisRight().setTextSize(8.0F);
        chart.getAxisLeft().setTextSize(8.0F);
        chart.getXAxis().setTextSize(8.0F);
        chart.getCandleData().getDataSet().barRatio = 0.74F;
        if (isHistory) {
            // Without a saved viewport the method returns before the zoom restore and the
            // invalidate.
            if (savedViewPortHandler == null) {
                return;
            }
            //保持加载历史前的缩放与位置
            float[] values = new float[9];
            savedMatrix.getValues(values);
            Logger.w("QuotesTrade::", "values:\t" + Arrays.toString(values));
            // The saved scale is stretched by the count ratio: 2.0 with 200 old candles and 300 x
            // values gives 3.0. The shift left is content width × scale × (300 − 200 − 1) / 300,
            // which moves the view past the newly added older candles.
            float savedScaleX = values[0];
            ViewPortHandler handler = chart.getViewPortHandler();
            handler.setMaxScaleX(calcMaxScale((float) xValues.size()));
            handler.setMinScaleX(calcMinScale((float) xValues.size()));
            float scaleX = savedScaleX * xValues.size() / lastCandleCount;
            Matrix matrix = handler.getMatrixTouch();
            matrix.setScale(1.0F, 1.0F);
            matrix.postScale(scaleX, 1.0F);
            float newRatio = (float) (xValues.size() - lastCandleCount - rightEmptyCount) / xValues.size();
            matrix.postTranslate(-((savedViewPortHandler.contentRight() - savedViewPortHandler.contentLeft())
                    * scaleX * newRatio), 0.0F);
        } else {
            ViewPortHandler handler = chart.getViewPortHandler();
            handler.setMaxScaleX(calcMaxScale((float) xValues.size()));
            handler.setMinScaleX(calcMinScale((float) xValues.size()));
            Matrix matrix = handler.getMatrixTouch();
            // A first load shows about 57 candles: 570 x values give scale 10, and a shift of 9
            // widths puts the newest candles at the right edge.
            float scaleX = calcInitialScale((float) xValues.size());
            matrix.setScale(1.0F, 1.0F);
            matrix.postScale(scaleX, 1.0F);
            float translateX;
            // With the right-space setting on the trade page, the shift is half a width less,
            // leaving space after the last candle; the touch listener is reset and the subclass is
            // told the chart is at its latest candles.
            if (this instanceof QuotesTradeFragment && settingsCache.isChartRightSpaceEnabled()) {
                translateX = (handler.contentRight() - handler.contentLeft())
                        * (calcInitialScale((float) xValues.size()) - 0.5F);
                ((BarLineChartTouchListener) chart.getmChartTouchListener()).reset();
                onChartScrolledToLatest();
            } else {
                translateX = (handler.contentRight() - handler.contentLeft())
                        * (calcInitialScale((float) xValues.size()) - 1.0F);
            }
            matrix.postTranslate(-translateX, 0.0F);
        }
        chart.invalidate();
    }

    /**
     * 首个点晚于区间起点时，在开头补一个点
     */
    protected TimeModule addLeadingPoint(TimeModule module) {
        // Expects non-null quotes lists, as removeInvalidPoints leaves them. The first region with
        // points supplies a price; when its first point's time is at or after that region's start,
        // a point with that price is inserted at the front of region 0 at the chart's start time.
        if (module.region.size() == 0) {
            return module;
        }
        TimeRegionModule firstRegion = null;
        for (int i = 0; i < module.region.size(); i++) {
            TimeRegionModule region = module.region.get(i);
            if (region.quotes.size() > 0) {
                firstRegion = region;
                break;
            }
        }
        if (firstRegion == null) {
            return module;
        }
        TimePointModule firstPoint = firstRegion.quotes.get(0);
        if (NumberUtils.toLong(firstPoint.t) >= firstRegion.start) {
            TimePointModule point = new TimePointModule();
            point.c = firstPoint.c;
            if (chartType == 201) {
                point.t = "" + timeStart;
            } else {
                point.t = "" + multiDayStartTime;
            }
            point.formateData();
            module.region.get(0).quotes.add(0, point);
        }
        return module;
    }

    public int timeToIndex(long time) {
        // Seconds since timeStart: with timeStart at 09:00:00, 09:01:30 gives 90.
        return (int) ((time - timeStart) / 1000L);
    }

    int getIndexForTime(long time) {
        // Uses the region arrays when they are filled: the index is the seconds into the matching
        // region plus that region's offset, and a time between regions gives -1. With empty arrays
        // it falls back to timeToIndex.
        if (regionStarts.length != 0 && regionEnds.length != 0 && regionOffsets.length != 0) {
            for (int i = 0; i < regionStarts.length; i++) {
                if (time >= regionStarts[i] && time <= regionEnds[i]) {
                    return calcIndex(time, regionStarts[i], regionOffsets[i]);
                }
            }
            return -1;
        }
        return timeToIndex(time);
    }

    private int calcIndex(long time, long loadTime, long secondsOffset) {
        // Truncates to whole seconds.
        return (int) ((time - loadTime) / 1000L + secondsOffset);
    }

    public int timeOfDaySeconds(long time) {
        // Seconds from multiDayStartTime, wrapped at one day.
        return secondsSinceStart(time, false);
    }

    public int secondsSinceStart(long time, boolean fullRange) {
        // fullRange keeps the whole difference; otherwise it wraps at 24 hours, so a time one day
        // and ten minutes later gives 600.
        long diff = time - multiDayStartTime;
        return (int) ((!fullRange ? diff % 86400000L : diff) / 1000L);
    }

    protected void applySubIndicator(int type) {
        // Recomputes and redraws.
        setSubIndicator(type, false);
    }

    protected void setSubIndicator(int type, boolean skipRefresh) {
        // The right axis shows labels only for type 0. Failures, such as missing chart data, are
        // printed and ignored.
        chart.setmAutoScaleLastLowestVisibleXIndex(null);
        YAxis axisRight = chart.getAxisRight();
        if (type == 0) {
            axisRight.setDrawLabels(true);
        } else {
            axisRight.setDrawLabels(false);
        }
        try {
            List<CandleEntry> list = chart.getCandleData().getDataSet().getEntries();
            for (CandleEntry entry : list) {
                entry.computeSubIndicator(type, list);
            }
            ((CandleStickRenderer) chart.getRenderer()).setSubIndicatorType(type);
            applySubIndicatorColors(type);
            if (!skipRefresh) {
                chart.getCandleData().notifyDataChanged();
                chart.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void applyMainIndicator(int type) {
        // Recomputes and redraws.
        setMainIndicator(type, false);
    }

    protected void setMainIndicator(int type, boolean skipRefresh) {
        // Recomputes the main indicator for each entry and sets the renderer type and colors;
        // skipRefresh leaves the redraw to the caller.
        chart.setmAutoScaleLastLowestVisibleXIndex(null);
        try {
            List<CandleEntry> list = chart.getCandleData().getDataSet().getEntries();
            for (CandleEntry entry : list) {
                entry.computeMainIndicator(type, list);
            }
            ((CandleStickRenderer) chart.getRenderer()).setMainIndicatorType(type);
            applyMainIndicatorColors(type);
            if (!skipRefresh) {
                chart.getCandleData().notifyDataChanged();
                chart.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyMainIndicatorColors(int type) {
        // Legend colors are reset each time; types without a case keep the colors set by
        // styleDataSet.
        IndicatorDataSet dataSet = chart.getCandleData().getDataSet();
        dataSet.setLegendTextColor(getResources().getColor(R.color.sk_main_text));
        dataSet.setLegendLabelColor(Color.argb(255, 135, 151, 173));
        switch (type) {
            case 100:
                dataSet.setMainLine1Color(getResources().getColor(R.color.setting_quota_ma5));
                dataSet.setMainLine2Color(getResources().getColor(R.color.setting_quota_dif));
                dataSet.setMainLine3Color(getResources().getColor(R.color.setting_quota_ma20));
                break;
            case 101:
                dataSet.setMainLine2Color(getResources().getColor(R.color.setting_quota_up));
                dataSet.setMainLine1Color(getResources().getColor(R.color.setting_quota_mid));
                dataSet.setMainLine3Color(getResources().getColor(R.color.setting_quota_low));
                break;
            case 102:
                dataSet.setMainLine1Color(getResources().getColor(R.color.setting_quota_ma5));
                dataSet.setMainLine2Color(getResources().getColor(R.color.setting_quota_dif));
                dataSet.setMainLine3Color(getResources().getColor(R.color.setting_quota_ma20));
                dataSet.setMainLine4Color(getResources().getColor(R.color.setting_quota_up));
                dataSet.setMainLine5Color(getResources().getColor(R.color.setting_quota_mid));
                dataSet.setMainLine6Color(getResources().getColor(R.color.setting_quota_low));
                break;
            case 103:
                dataSet.setMainLine3Color(getResources().getColor(R.color.setting_quota_dea));
                dataSet.setMainLine2Color(getResources().getColor(R.color.setting_quota_dif));
                break;
            default:
                break;
        }
    }

    private void applySubIndicatorColors(int type) {
        // Type 0 and unknown types keep the existing sub-line colors.
        IndicatorDataSet dataSet = chart.getCandleData().getDataSet();
        dataSet.setLegendTextColor(getResources().getColor(R.color.sk_main_text));
        dataSet.setLegendLabelColor(Color.argb(255, 135, 151, 173));
        switch (type) {
            case 0:
                break;
            case 1:
                dataSet.setSubLine1Color(getResources().getColor(R.color.setting_quota_macd));
                dataSet.setSubLine2Color(getResources().getColor(R.color.setting_quota_dif));
                dataSet.setSubLine3Color(getResources().getColor(R.color.setting_quota_dea));
                break;
            case 2:
                dataSet.setSubLine1Color(getResources().getColor(R.color.setting_quota_dif));
                dataSet.setSubLine2Color(getResources().getColor(R.color.setting_quota_dea));
                dataSet.setSubLine3Color(getResources().getColor(R.color.setting_quota_j));
                break;
            case 3:
                dataSet.setSubLine1Color(getResources().getColor(R.color.setting_quota_ma5));
                dataSet.setSubLine2Color(getResources().getColor(R.color.setting_quota_dif));
                break;
            case 4:
                dataSet.setSubLine1Color(getResources().getColor(R.color.setting_quota_dif));
                break;
            case 5:
                dataSet.setSubLine1Color(getResources().getColor(R.color.setting_quota_ma5));
                break;
            case 6:
                dataSet.setSubLine1Color(getResources().getColor(R.color.setting_quota_dif));
                break;
            case 7:
                dataSet.setSubLine1Color(getResources().getColor(R.color.setting_quota_dif));
                dataSet.setSubLine2Color(getResources().getColor(R.color.setting_quota_dea));
                dataSet.setSubLine3Color(getResources().getColor(R.color.setting_quota_j));
                break;
            default:
                break;
        }
    }

    protected void addCandleEntry(long ts, double high, double low, double open, double close, double volume) {
        // The x value's position is the entry index. A ts of 0 gives an empty label; otherwise the
        // label is a date or a date-time, depending on the period.
        if (ts == 0L) {
            xValues.add(new ValueEntry("", entries.size(), ts));
        } else {
            xValues.add(new ValueEntry(formatDate(ts, isDayOrLonger()), entries.size(), ts));
        }
        entries.add(new CandleEntry(entries.size(), (float) high, (float) low, (float) open, (float) close,
                (float) volume, chartType));
    }

    protected void addTimeEntry(String label, int index, long time, double high, double low, double open, double close,
                                double volume, double amount) {
        // An index lower than the last x value is rejected, which keeps the x values in order; an
        // equal index is accepted.
        if (xValues.size() > 0) {
            if (index < xValues.get(xValues.size() - 1).value) {
                return;
            }
        }
        xValues.add(new ValueEntry(label, index, time));
        entries.add(new CandleEntry(entries.size(), (float) high, (float) low, (float) open, (float) close,
                (float) volume, oneHandWeight, amount, chartType));
    }

    protected boolean isFuture(QuotesBean bean) {
        // Compares exchangeCode with "Future"; a null bean gives false.
        if (bean == null) {
            return false;
        }
        return TextUtils.equals(bean.exchangeCode, "Future");
    }

    protected void onRequestFinished() {
        // refreshDue is read before the flags are reset, so the decision uses the state from
        // before this answer.
        boolean refreshDue = quoteRefreshDue;
        if (chartRequestDone && !detailRequestDone) {
            // the time chart answered first: its points lack the detail's oneHandWeight
            quoteRefreshDue = true;
        } else if (detailRequestDone && chartRequestDone) {
            detailRequestDone = chartRequestDone = quoteRefreshDue = false;
            if (refreshDue) {
                // asked again once the detail has set oneHandWeight (after this call returns)
                uiHandler.post(() -> {
                    if (isAdded() && currentType > 100) {
                        requestTimeChart(currentType);
                    }
                });
            }
        }
    }

    protected void requestKChartInterval(String api) {
        // intervalLoaded is cleared at once, so period logic uses plain arithmetic until a good
        // answer arrives.
        intervalLoaded = false;
        ApiParams params = new ApiParams(api);
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.intervalUrl,
                CommonUtils.getCommonHttpHeaders(getContext(), params), params, KChartIntervalModule.class,
                new RequestManager.ResultCallback<KChartIntervalModule>() {
                    @Override
                    public void onComplete(KChartIntervalModule response) {
                        handleIntervalResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        intervalLoaded = false;
                    }

                    @Override
                    public void onSuccess(KChartIntervalModule response) {
                    }
                });
    }

    private void handleIntervalResponse(KChartIntervalModule module) {
        // Only status 1000 with data replaces the schedule; other answers keep the old data but
        // mark it as not loaded.
        if (module != null && module.status == 1000 && module.data != null) {
            intervalData = module.data;
            intervalLoaded = true;
        } else {
            intervalLoaded = false;
        }
    }

    /**
     * TCP推送更新K线
     */
    private void updateCandleFromTcp(QuotesBean quotesBean, boolean dayFormat) {
        // Drops pushes with a non-positive price, low, open or high unless the quote is special.
        // Once the schedule is loaded, it also drops pushes outside all sessions, and it drops
        // pushes when no last candle exists.
        if (isQuoteInvalid(quoteId, quotesBean)) {
            return;
        }
        long updatetime = quotesBean.updatetime;
        float price = (float) quotesBean.getDoubleNowPrice();
        int dayOffset = calcDayOffset(getTimesForWeekday(DateUtils.getCalendarField(updatetime, Calendar.DAY_OF_WEEK)),
                updatetime);
        if (!isValidDayOffset(dayOffset)) {
            return;
        }
        if (getLastTimestamp() == -1L) {
            return;
        }
        //超过5分钟的推送不更新
        if (updatetime < new Date().getTime() - 300000L) {
            return;
        }
        // The point object is reused across pushes.
        if (tcpPoint == null) {
            tcpPoint = new CandlePoint();
        }
        CandlePoint point = tcpPoint;
        point.dayFormat = dayFormat;
        point.price = price;
        point.candleTime = updatetime;
        point.time = updatetime;
        point.dayOffset = dayOffset;
        updateTimePoint(point);
    }

    /**
     * 用于K线图刷新
     *
     * @param point
     */
    private void updateTimePoint(CandlePoint point) {
        // candleTime is the aligned time of the candle the push belongs to. The strategy for
        // currentType decides 0 (ignore), 1 (update the last candle) or 2 (add one).
        if (point == null) {
            return;
        }
        Message msg = Message.obtain();
        if (combinedPoint == null) {
            combinedPoint = new CandlePoint();
        }
        combinedPoint.dayFormat = point.dayFormat;
        combinedPoint.price = point.price;
        //下个k线点的时间戳
        combinedPoint.candleTime = getNextCandleTime(currentType, point.time, point.dayOffset);
        RefreshResult refreshResult = checkRefreshAction(combinedPoint.candleTime, point.time);
        if (refreshResult != null && refreshResult.action != 0) {
            combinedPoint.addNew = refreshResult.action == 2;
            if (combinedPoint.addNew) {
                // A new week candle is stamped seven days after the last one. A new month candle
                // is stamped at the month's last day, or dropped when that date cannot be
                // computed.
                if (currentType == 7) {
                    combinedPoint.candleTime = getLastTimestamp() + 604800000L;
                } else if (currentType == 8) {
                    long monthEnd = getMonthEnd(combinedPoint.candleTime);
                    if (monthEnd == -1L) {
                        return;
                    }
                    combinedPoint.candleTime = monthEnd;
                }
            }
            msg.obj = combinedPoint;
            updateOrAddCandle(combinedPoint.price, combinedPoint.dayFormat, combinedPoint.candleTime, combinedPoint.addNew);
        }
    }

    private List<KChartIntervalModule.DataBean.TimeBean> getTimesForWeekday(int day) {
        // Picks the schedule list for a Calendar weekday. The result is the shared dayTimes list,
        // empty when no schedule is known.
        if (dayTimes != null) {
            dayTimes.clear();
            List<KChartIntervalModule.DataBean.TimeBean> times = null;
            if (intervalData != null) {
                switch (day) {
                    case Calendar.SUNDAY:
                        times = intervalData.sun;
                        break;
                    case Calendar.MONDAY:
                        times = intervalData.mon;
                        break;
                    case Calendar.TUESDAY:
                        times = intervalData.tue;
                        break;
                    case Calendar.WEDNESDAY:
                        times = intervalData.wed;
                        break;
                    case Calendar.THURSDAY:
                        times = intervalData.thu;
                        break;
                    case Calendar.FRIDAY:
                        times = intervalData.fri;
                        break;
                    case Calendar.SATURDAY:
                        times = intervalData.sat;
                        break;
                    default:
                        break;
                }
            }
            if (times != null) {
                dayTimes.addAll(times);
            }
        }
        return dayTimes;
    }

    private int calcDayOffset(List<KChartIntervalModule.DataBean.TimeBean> times, long time) {
        // The first session whose start-to-end range on the push's date contains the time gives
        // its addOrSubtractDay; a session "09:00" to "10:14" covers 09:00:00 to 10:14:59. No
        // match, an empty list or a non-positive time gives invalidDayOffset.
        if (times != null && time > 0L && times.size() > 0) {
            int size = times.size();
            for (int i = 0; i < size; i++) {
                KChartIntervalModule.DataBean.TimeBean t = times.get(i);
                if (t != null && DateUtils.isInRange(time, parseIntervalTime(time, t.startTime, true),
                        parseIntervalTime(time, t.endTime, false))) {
                    return t.addOrSubtractDay;
                }
            }
        }
        return invalidDayOffset;
    }

    private long parseIntervalTime(long time, String t, boolean isStart) {
        // Builds "yyyy-MM-dd HH:mm:00" for a start or "…:59" for an end, on the time's own date.
        String date = formatDate(time, true);
        return isStart ? DateUtils.parseTime(date + " " + t + ":00", "yyyy-MM-dd HH:mm:ss")
                : DateUtils.parseTime(date + " " + t + ":59", "yyyy-MM-dd HH:mm:ss");
    }

    private long getNextCandleTime(int type, long time, int dayOffset) {
        // Picks the period helper for the type, with the same minute lengths as getPeriodMillis.
        // Type 101 and unknown types give -1.
        PeriodTime period;
        if (type != 101) {
            switch (type) {
                case 1:
                    period = new OneMinutePeriod(time);
                    break;
                case 2:
                    period = new MinutePeriod(time, 5);
                    break;
                case 3:
                    period = new MinutePeriod(time, 15);
                    break;
                case 4:
                    period = new MinutePeriod(time, 30);
                    break;
                case 5:
                    period = new MinutePeriod(time, 60);
                    break;
                case 6:
                case 7:
                case 8:
                    period = new DayPeriod(time, dayOffset);
                    break;
                case 9:
                    period = new MinutePeriod(time, 240);
                    break;
                case 10:
                    period = new MinutePeriod(time, 3);
                    break;
                case 11:
                    period = new MinutePeriod(time, 8);
                    break;
                case 12:
                    period = new MinutePeriod(time, 120);
                    break;
                default:
                    period = null;
                    break;
            }
        } else {
            period = null;
        }
        return period != null ? period.getTimestamp() : -1L;
    }

    /**
     * 最后一根K线的时间戳
     */
    private long getLastTimestamp() {
        // Returns the timestamp of the last real candle, or -1 when there are too few points. Both
        // lastIndex and prevIndex must be above 0, so with one placeholder at least four x values
        // are needed.
        if (xValues != null && entries != null) {
            if (chart != null && chart.getCandleData() != null && xValues.size() != 0 && xValues.size() != 1
                    && entries.size() != 0 && entries.size() != 1 && candles != null) {
                int lastIndex = xValues.size() - 1 - rightEmptyCount;
                Logger.d("getLastTS=" + lastIndex);
                int prevIndex = xValues.size() - 2 - rightEmptyCount;
                if (lastIndex > 0 && prevIndex > 0) {
                    return xValues.get(lastIndex).timestamp;
                }
            }
        }
        return -1L;
    }

    private long alignToPeriod(long time) {
        // Snaps to whole periods counted from the last candle: last at 10:00, 5-minute periods and
        // a time of 10:13 give 10:10. Division truncates toward zero, so 09:57 gives 10:00.
        long last = getLastTimestamp();
        return (time - last) / getPeriodMillis() * getPeriodMillis() + last;
    }

    private RefreshResult checkRefreshAction(long candleTime, long time) {
        // Type 1 uses MinuteRefresh, the other intraday periods IntradayRefresh, and 6, 7 and 8
        // the day, week and month strategies. 101 and unknown types give null, which
        // updateTimePoint treats as no action.
        RefreshStrategy refresh;
        if (currentType != 101) {
            switch (currentType) {
                case 1:
                    refresh = new MinuteRefresh();
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 9:
                case 10:
                case 11:
                case 12:
                    refresh = new IntradayRefresh();
                    break;
                case 6:
                    refresh = new DayRefresh();
                    break;
                case 7:
                    refresh = new WeekRefresh();
                    break;
                case 8:
                    refresh = new MonthRefresh();
                    break;
                default:
                    refresh = null;
                    break;
            }
        } else {
            refresh = null;
        }
        return refresh != null ? refresh.decide(candleTime, time) : null;
    }

    private long alignToMinutes(long time, int minutes) {
        // Aligns to period boundaries counted in trading minutes. With 135 minutes before the
        // current session and 60-minute periods, the leftover 15 puts the first boundary in this
        // session 45 minutes after its start. A time 50 minutes in gives that boundary; a time 30
        // minutes in gives 15 minutes before the end of the previous session.
        TimeRange range = getTimeRange(time);
        int remainder = range.minutes % minutes;
        if (remainder > 0) {
            remainder = minutes - remainder;
        }
        long alignedStart = range.start + remainder * 60 * 1000L;
        long diff = time - alignedStart;
        if (diff < 0L) {
            return range.lastEnd - (minutes - remainder) * 60 * 1000L;
        }
        return alignedStart + diff / (minutes * 60 * 1000L) * minutes * 60L * 1000L;
    }

    /**
     * 顺序返回list, order by 明日，今日，昨日
     *
     * @param time 毫秒数
     * @return
     */
    private List<KChartIntervalModule.DataBean.TimeBean> getSortedIntervals(long time) {
        // The lists are created once and cleared on each call; within each sign group the buckets
        // keep the schedule's order.
        if (previousDayTimes == null) {
            previousDayTimes = new ArrayList<>();
        }
        if (sameDayTimes == null) {
            sameDayTimes = new ArrayList<>();
        }
        if (nextDayTimes == null) {
            nextDayTimes = new ArrayList<>();
        }
        if (sortedTimes == null) {
            sortedTimes = new ArrayList<>();
        }
        previousDayTimes.clear();
        sameDayTimes.clear();
        nextDayTimes.clear();
        sortedTimes.clear();
        for (KChartIntervalModule.DataBean.TimeBean bean : getTimesForWeekday(
                DateUtils.getCalendarField(time, Calendar.DAY_OF_WEEK))) {
            if (bean.addOrSubtractDay < 0) {
                previousDayTimes.add(bean);
                continue;
            }
            if (bean.addOrSubtractDay > 0) {
                nextDayTimes.add(bean);
                continue;
            }
            sameDayTimes.add(bean);
        }
        sortedTimes.addAll(nextDayTimes);
        sortedTimes.addAll(sameDayTimes);
        sortedTimes.addAll(previousDayTimes);
        return sortedTimes;
    }

    /**
     * 返回当前时间点之前已经过的交易分钟数与所处区间
     *
     * @param time
     * @return
     */
    private TimeRange getTimeRange(long time) {
        // Walks the sessions in sorted order. Each session passed adds its inclusive length in
        // minutes, so "09:00" to "10:14" adds 75, and sets lastEnd to its end at :59. The matching
        // session sets start and stops the walk.
        List<KChartIntervalModule.DataBean.TimeBean> times = getSortedIntervals(time);
        if (timeRange == null) {
            timeRange = new TimeRange();
        }
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        int minutes = 0;
        for (KChartIntervalModule.DataBean.TimeBean t : times) {
            if (DateUtils.isInRange(time, parseIntervalTime(time, t.startTime, true),
                    parseIntervalTime(time, t.endTime, false))) {
                String str = format.format(date) + " " + t.startTime + ":00";
                timeRange.start = DateUtils.parseTime(str, "yyyy-MM-dd HH:mm:ss");
                break;
            }
            minutes += timeStringToMinutes(t.endTime) - timeStringToMinutes(t.startTime) + 1;
            String str = format.format(date) + " " + t.endTime + ":59";
            timeRange.lastEnd = DateUtils.parseTime(str, "yyyy-MM-dd HH:mm:ss");
        }
        TimeRange range = timeRange;
        range.minutes = minutes;
        return range;
    }

    private int getYear(long time) {
        // Calendar field helpers used by the week, month and day strategies.
        return DateUtils.getCalendarField(time, Calendar.YEAR);
    }

    private int getMonth(long time) {
        return DateUtils.getCalendarField(time, Calendar.MONTH);
    }

    /**
     * 按周期判断K线是否需要刷新或新增
     *
     * @param time
     * @return
     */
    private RefreshResult getRefreshAction(long time) {
        // Fallback used without a schedule: with the last candle at 10:00 and 5-minute periods,
        // 10:04:59 updates, 10:05:00 adds, and 09:59 is ignored.
        long last = getLastTimestamp();
        if (time >= last) {
            long diff = time - last;
            if (diff >= getPeriodMillis()) {
                Logger.d("CheckRefreshOrAddModel ts=" + time + "last=" + last + "ts-last=" + diff);
                return RefreshResult.of(2);
            }
            return RefreshResult.of(1);
        }
        return RefreshResult.of(0);
    }

    private int timeStringToMinutes(String time) {
        // Hour × 60 + minute, so 10 h 14 min gives 614.
        return DateUtils.getHour(time) * 60 + DateUtils.getMinute(time);
    }

    public static boolean isInSpecialList(String qid) {
        // Parses the id to an int and looks it up in ChartConfig.specialQids, which
        // syncChartConfig fills. An empty id or an empty set gives false.
        if (!TextUtils.isEmpty(qid) && ChartConfig.specialQids != null && ChartConfig.specialQids.size() > 0) {
            return ChartConfig.specialQids.contains(NumberUtils.toInt(qid));
        }
        return false;
    }

    private boolean isQuoteInvalid(String qid, QuotesBean quotes) {
        // Special quotes are not treated as invalid.
        return !isInSpecialList(qid) && (quotes.getDoubleNowPrice() <= 0.0 || quotes.getDoubleLow() <= 0.0
                || quotes.getDoubleOpen() <= 0.0 || quotes.getDoubleTop() <= 0.0);
    }

    private boolean isValidDayOffset(int dayOffset) {
        // Before the schedule loads, any offset passes.
        return !intervalLoaded || dayOffset != invalidDayOffset;
    }

    /**
     * 所在月份最后一天
     */
    private long getMonthEnd(long time) {
        // Returns midnight, in the default time zone, of the last day of the time's month, or -1
        // when parsing fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date curr = sdf.parse(sdf.format(Long.valueOf(time)));
            Calendar cale = Calendar.getInstance();
            cale.setTime(curr);
            cale.set(Calendar.DATE, cale.getActualMaximum(Calendar.DATE));
            return cale.getTime().getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1L;
        }
    }

    private SimpleDateFormat getFormat(String pattern) {
        // The single formatter is created with Locale.US; later calls swap its pattern through
        // applyLocalizedPattern.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(pattern, Locale.US);
        } else {
            dateFormat.applyLocalizedPattern(pattern);
        }
        return dateFormat;
    }

    private Date getTempDate(long time) {
        // Reuses one Date object.
        if (tempDate == null) {
            tempDate = new Date(time);
        } else {
            tempDate.setTime(time);
        }
        return tempDate;
    }

    protected void showEmptyData() {
        // The empty-data view hides the retry button, while showNetworkError shows it; both hide
        // the option bar.
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureText.setText(getResources().getString(R.string.public_default_empty_data));
        networkFailureImage.setImageResource(R.drawable.public_default_empty_data);
        networkFailureButton.setVisibility(View.GONE);
        optionLayout.setVisibility(View.GONE);
    }

    protected void showNetworkError() {
        networkFailureLayout.setVisibility(View.VISIBLE);
        networkFailureText.setText(getResources().getString(R.string.public_default_net_error));
        networkFailureImage.setImageResource(R.drawable.public_default_net_error);
        networkFailureButton.setVisibility(View.VISIBLE);
        optionLayout.setVisibility(View.GONE);
    }

    float calcMaxScale(float length) {
        // The largest zoom is count / 127 × 5: 254 x values allow 10 and 100 allow about 3.94, and
        // a result below 1 becomes 2.
        float scale = length / 127.0F * 5.0F;
        return scale < 1.0F ? 2.0F : scale;
    }

    /**
     * Called from refreshQuote for each accepted quote, before the chart update.
     */
    protected abstract void onQuoteUpdated(QuotesBean quotesBean);

    float calcMinScale(float length) {
        // The smallest zoom is count / 255, at least 1: 510 x values give 2.
        float scale = length / 255.0F;
        return scale < 1.0F ? 1.0F : scale;
    }

    /**
     * Hook with no behaviour here.
     */
    public void onSwipeStateChanged(int state) {
    }

    /**
     * Called from message 3102 with the merged quote, before refreshQuote.
     */
    protected abstract void onQuoteLoaded(QuotesBean quotesBean);

    float calcInitialScale(float length) {
        // The initial zoom shows about 57 candles, with a minimum scale of 1.
        float scale = length / 57.0F;
        return scale < 1.0F ? 1.0F : scale;
    }

    /**
     * Called from message 1724 with a push for another id, a main-contract push, or the detail's
     * dominant contract.
     */
    protected void updateContractBar(QuotesBean quotesBean) {
    }

    /**
     * Called from message 3101.
     */
    protected abstract void showRefreshLoading();

    /**
     * Called from message 3103 after a failed detail request.
     */
    protected abstract void onLazyLoad();

    /**
     * Called from messages 3102 and 3103.
     */
    protected abstract void hideRefreshLoading();

    /**
     * Called when the first candle draw on the trade page scrolls to the newest candles with right
     * space.
     */
    protected abstract void onChartScrolledToLatest();

    /**
     * Called from message 1725 when the dominant contract changes.
     */
    protected void subscribeContract() {
    }

    long getMinuteMillis() {
        // Step between one-day time points in updateTimePointFromQuote.
        return 60000L;
    }

    /**
     * Mutable carrier for one push: raw time, price, label style, aligned candle time, whether to
     * add a candle, and the session day offset.
     */
    private class CandlePoint {
        public long time;
        public float price;
        public boolean dayFormat;
        public long candleTime;
        public boolean addNew;
        public int dayOffset;
    }

    /**
     * Without the schedule it uses getRefreshAction. Otherwise a later year or month than the last
     * candle adds, the same month updates, and anything earlier is ignored.
     */
    private class MonthRefresh implements RefreshStrategy {
        @Override
        public RefreshResult decide(long candleTime, long time) {
            if (!intervalLoaded) {
                return getRefreshAction(time);
            }
            long last = getLastTimestamp();
            if (last == -1L) {
                return RefreshResult.of(0);
            }
            if (getYear(candleTime) > getYear(last)) {
                return RefreshResult.of(2);
            }
            if (getYear(candleTime) == getYear(last)) {
                if (getMonth(candleTime) > getMonth(last)) {
                    return RefreshResult.of(2);
                }
                if (getMonth(candleTime) == getMonth(last)) {
                    return RefreshResult.of(1);
                }
                return RefreshResult.of(0);
            }
            return RefreshResult.of(0);
        }
    }

    /**
     * Compares the year, then WEEK_OF_YEAR, of the aligned time against the last candle, in the
     * same way as MonthRefresh.
     */
    private class WeekRefresh implements RefreshStrategy {
        @Override
        public RefreshResult decide(long candleTime, long time) {
            if (!intervalLoaded) {
                return getRefreshAction(time);
            }
            long last = getLastTimestamp();
            if (last == -1L) {
                return RefreshResult.of(0);
            }
            if (getYear(candleTime) > getYear(last)) {
                return RefreshResult.of(2);
            }
            if (getYear(candleTime) == getYear(last)) {
                if (DateUtils.getCalendarField(candleTime, Calendar.WEEK_OF_YEAR)
                        > DateUtils.getCalendarField(last, Calendar.WEEK_OF_YEAR)) {
                    return RefreshResult.of(2);
                }
                if (DateUtils.getCalendarField(candleTime, Calendar.WEEK_OF_YEAR)
                        == DateUtils.getCalendarField(last, Calendar.WEEK_OF_YEAR)) {
                    return RefreshResult.of(1);
                }
                return RefreshResult.of(0);
            }
            return RefreshResult.of(0);
        }
    }

    /**
     * A later year, or a different yyyy-MM-dd date in the same year, adds; the same date updates;
     * an earlier year is ignored.
     */
    private class DayRefresh implements RefreshStrategy {
        @Override
        public RefreshResult decide(long candleTime, long time) {
            if (!intervalLoaded) {
                return getRefreshAction(time);
            }
            long last = getLastTimestamp();
            if (last == -1L) {
                return RefreshResult.of(0);
            }
            if (getYear(candleTime) > getYear(last)) {
                return RefreshResult.of(2);
            }
            if (getYear(candleTime) == getYear(last)) {
                if (!formatDate(candleTime, true).equals(formatDate(last, true))) {
                    return RefreshResult.of(2);
                }
                return RefreshResult.of(1);
            }
            return RefreshResult.of(0);
        }
    }

    /**
     * Result of getTimeRange: trading minutes before the current session, that session's start,
     * and the end of the last session passed.
     */
    private class TimeRange {
        public int minutes;
        public long start;
        public long lastEnd;
    }

    /**
     * With the schedule, an aligned time after the last candle adds and other times update; no
     * last candle gives 0.
     */
    private class IntradayRefresh implements RefreshStrategy {
        @Override
        public RefreshResult decide(long candleTime, long time) {
            if (intervalLoaded) {
                //按开盘时间更新
                long last = getLastTimestamp();
                if (last != -1L) {
                    if (candleTime > last) {
                        return RefreshResult.of(2);
                    }
                    return RefreshResult.of(1);
                }
                return RefreshResult.of(0);
            }
            return getRefreshAction(time);
        }
    }

    /**
     * Needs more than rightEmptyCount + 2 x values and a last candle, and passes the aligned time
     * to getRefreshAction.
     */
    private class MinuteRefresh implements RefreshStrategy {
        @Override
        public RefreshResult decide(long candleTime, long time) {
            if (xValues != null && xValues.size() > rightEmptyCount + 2 && getLastTimestamp() != -1L) {
                return getRefreshAction(candleTime);
            }
            return RefreshResult.of(0);
        }
    }

    /**
     * Carries the action code 0, 1 or 2.
     */
    private static class RefreshResult {
        /**
         * 0 不需要刷新, 1 更新最后一根, 2 新增一根
         */
        private int action = 0;

        private RefreshResult(int action) {
            this.action = action;
        }

        static RefreshResult of(int action) {
            return new RefreshResult(action);
        }
    }

    /**
     * One implementation per period: given the aligned candle time and the raw push time, it
     * returns the action.
     */
    private interface RefreshStrategy {
        RefreshResult decide(long candleTime, long time);
    }

    /**
     * 日、周、月K线的下个更新点
     */
    private class DayPeriod implements PeriodTime {
        private long time;
        private int dayOffset;

        public DayPeriod(long time, int dayOffset) {
            this.time = time;
            this.dayOffset = dayOffset;
        }

        @Override
        public long getTimestamp() {
            // With the schedule, the push time is shifted by dayOffset days, so an offset of 1
            // adds 86400000 ms; without it, alignToPeriod is used.
            return intervalLoaded ? time + dayOffset * 3600 * 24 * 1000L : alignToPeriod(time);
        }
    }

    /**
     * 分钟K线的下个更新点
     */
    private class MinutePeriod implements PeriodTime {
        private long time;
        private int minutes;

        public MinutePeriod(long time, int minutes) {
            this.time = time;
            this.minutes = minutes;
        }

        @Override
        public long getTimestamp() {
            // Session-aware alignment when the schedule is loaded, alignToPeriod otherwise.
            return intervalLoaded ? alignToMinutes(time, minutes) : alignToPeriod(time);
        }
    }

    /**
     * 1分钟K线的下个更新点
     */
    private class OneMinutePeriod implements PeriodTime {
        private long time;

        public OneMinutePeriod(long time) {
            this.time = time;
        }

        @Override
        public long getTimestamp() {
            // One-minute candles are aligned from the last candle whether or not the schedule is
            // loaded.
            return alignToPeriod(time);
        }
    }

    private interface PeriodTime {
        long getTimestamp();
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it reachable, and drops a message
     * when the fragment is gone or its activity is missing or finishing.
     */
    static class UiHandler extends Handler {
        WeakReference<QuotesBaseFragment> fragmentRef;

        UiHandler(QuotesBaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final QuotesBaseFragment fragment = this.fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Shows loading once the delay has passed and no answer has set loadFinished. The
                // gone listener is set once and turns load-more back on when loading hides while
                // loadFinished is still false.
                case 7001:
                    //延时显示加载中
                    if (!fragment.loadFinished && fragment.loadingLayout != null) {
                        if (fragment.loadingLayout.getOnGoneListener() == null) {
                            fragment.loadingLayout.setOnGoneListener(new IFLinearLayout.OnGoneListener() {
                                @Override
                                public void onGone() {
                                    if (!fragment.loadFinished) {
                                        ((BarLineChartTouchListener) fragment.chart.getTouchListener())
                                                .setLoadMoreEnabled(true);
                                    }
                                }
                            });
                        }
                        if (fragment.loadingLayout.getVisibility() != View.VISIBLE) {
                            fragment.loadingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Stores the stars and passes them on when the position-marker renderer is active.
                case 8897: {
                    ArrayList<StarMark> list = (ArrayList<StarMark>) msg.obj;
                    fragment.stars = list;
                    CandleStickRenderer renderer = (CandleStickRenderer) fragment.chart.getRenderer();
                    if (renderer.getIndicatorRenderer() instanceof PositionMarkerRenderer) {
                        ((PositionMarkerRenderer) renderer.getIndicatorRenderer()).setStars(list);
                        fragment.chart.invalidate();
                    }
                    break;
                }
                // Push fields are copied into quotesBean, then refreshQuote runs; before the first
                // detail answer quotesBean is null and the push is skipped.
                case 1722:
                    Logger.d("scroll-quote::", "refresh quote bean");
                    if (fragment.quotesBean != null) {
                        fragment.quotesBean.cloneTcpBean((QuotesBean) msg.obj);
                    }
                    try {
                        if (fragment.quotesBean != null) {
                            fragment.fromTcp = true;
                            fragment.refreshQuote(fragment.quotesBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The contract bar gets the message object.
                case 1724:
                    if (fragment != null && fragment.getActivity() != null) {
                        fragment.updateContractBar((QuotesBean) msg.obj);
                    }
                    break;
                case 1725:
                    if (fragment != null && fragment.getActivity() != null) {
                        fragment.subscribeContract();
                    }
                    // 继续执行行情详情刷新
                case 1723:
                    // Asks for the detail when the network is usable and either cloneOtherFields
                    // is off or more than 5 s have passed since lastRefreshTime.
                    if (CommonUtils.canUseNetwork(fragment.getContext())
                            && (!fragment.cloneOtherFields || System.currentTimeMillis() - fragment.lastRefreshTime > 5000L)) {
                        fragment.requestQuoteDetail(fragment.quoteId);
                    }
                    break;
                case 3101:
                    fragment.showRefreshLoading();
                    break;
                case 3102: {
                    // Timing is reported once, and only when the time chart has also loaded.
                    fragment.quoteDetailLoaded = true;
                    if (!fragment.loadTracked && fragment.timeChartLoaded) {
                        fragment.loadTracked = true;
                        long end = System.currentTimeMillis();
                        long pageStart = fragment.timeLoadStart;
                        String str = (String) Router.getInstance().invokeForResult(50331649, fragment.timeLoadStart,
                                getClass(), fragment.trackTag, 1, 0);
                        Router.getInstance().invoke(50331650, str, getClass().getName());
                    }
                    fragment.hideRefreshLoading();
                    // An answer for a quote other than the one held is ignored.
                    QuotesBean response = (QuotesBean) msg.obj;
                    //切换合约后上一个合约的消息
                    if (response != null && fragment.quotesBean != null
                            && !TextUtils.equals(response.id, fragment.quotesBean.id)) {
                        return;
                    }
                    try {
                        // The first answer becomes quotesBean and fills simpleQuote, and
                        // resetQuote forces the same replacement once. Otherwise cloneOtherFields
                        // merges the other fields, and a newer updatetime merges the whole bean.
                        if (fragment.quotesBean == null) {
                            fragment.quotesBean = response;
                            fragment.simpleQuote.qid = fragment.quoteId;
                            fragment.simpleQuote.id = fragment.quoteId;
                            fragment.simpleQuote.name = response.name;
                            fragment.simpleQuote.tname = response.tname;
                        } else {
                            if (response == null || !response.id.equals(fragment.quotesBean.id)) {
                                return;
                            }
                            if (fragment.resetQuote) {
                                fragment.resetQuote = false;
                                fragment.quotesBean = response;
                                fragment.simpleQuote.qid = fragment.quoteId;
                                fragment.simpleQuote.id = fragment.quoteId;
                                fragment.simpleQuote.name = response.name;
                                fragment.simpleQuote.tname = response.tname;
                            } else {
                                if (fragment.cloneOtherFields) {
                                    fragment.quotesBean.cloneOtherBean(response);
                                }
                                if (fragment.quotesBean.updatetime < response.updatetime) {
                                    fragment.quotesBean.cloneBean(response);
                                }
                            }
                        }
                        // isCH is copied from the answer; then the subclass is told and
                        // refreshQuote runs with fromTcp false.
                        fragment.quotesBean.setIsCH(response.getIsCH());
                        fragment.onQuoteLoaded(fragment.quotesBean);
                        fragment.fromTcp = false;
                        fragment.refreshQuote(fragment.quotesBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 3103:
                    // Failed detail: loading is hidden and the lazy-load hook runs.
                    fragment.hideRefreshLoading();
                    fragment.onLazyLoad();
                    break;
                case 3441:
                    fragment.showLoadingDelayed();
                    break;
                case 3442: {
                    // arg1 is the page and arg2 the type captured at request time.
                    int page = msg.arg1;
                    int type = msg.arg2;
                    fragment.loadFinished = true;
                    if (fragment.loadingLayout != null && fragment.loadingLayout.getVisibility() != View.GONE) {
                        fragment.loadingLayout.setGone();
                    }
                    // After loading is hidden, answers for another type are dropped.
                    ArrayList<CandleBean> candleList = (ArrayList<CandleBean>) msg.obj;
                    //切换type之后的旧数据不显示
                    if (type != fragment.currentType) {
                        return;
                    }
                    // A non-empty page 0 replaces candles and draws; a later page turns load-more
                    // off while prepending. An empty later page means no older data: load-more is
                    // turned back on and a message is shown. An empty first page shows the empty
                    // view.
                    if (candleList.size() > 0) {
                        fragment.networkFailureLayout.setVisibility(View.GONE);
                        if (page == 0) {
                            fragment.chart.clear();
                            fragment.chart.setVisibility(View.GONE);
                            fragment.candles = candleList;
                            fragment.lastCandleCount = candleList.size();
                            fragment.showCandles(candleList, false);
                        } else {
                            ((BarLineChartTouchListener) fragment.chart.getTouchListener()).setLoadMoreEnabled(false);
                            fragment.prependCandles(candleList);
                        }
                    } else if (page > 0) {
                        //已经加载过，表示拉到头
                        ((BarLineChartTouchListener) fragment.chart.getTouchListener()).setLoadMoreEnabled(true);
                        ToastUtils.show(fragment.getContext(), "暂无更多数据");
                    } else {
                        fragment.showEmptyData();
                    }
                    fragment.updateChartLayout();
                    break;
                }
                case 3443:
                    fragment.loadFinished = true;
                    if (fragment.loadingLayout != null && fragment.loadingLayout.getVisibility() != View.GONE) {
                        fragment.loadingLayout.setGone();
                    }
                    // arg1 0, a first page or no page set, hides the options. When candles exist
                    // the chart stays and a toast is shown; otherwise candle types show the
                    // network error.
                    if (msg.arg1 == 0) {
                        fragment.optionLayout.setVisibility(View.GONE);
                    }
                    if (fragment.candles != null && fragment.candles.size() > 0) {
                        ToastUtils.show(fragment.getContext(), "加载数据失败");
                        fragment.networkFailureLayout.setVisibility(View.GONE);
                    } else if (fragment.currentType != 101 && fragment.currentType != 102 && fragment.currentType != 103) {
                        fragment.showNetworkError();
                    }
                    ((BarLineChartTouchListener) fragment.chart.getTouchListener()).setLoadMoreEnabled(true);
                    break;
                case 3444: {
                    // Answers for another type are dropped. Page 0 shows the no-data text and
                    // later pages the no-more text, and load-more is turned back on.
                    int page = msg.arg1;
                    if (msg.arg2 != fragment.currentType) {
                        return;
                    }
                    fragment.loadFinished = true;
                    if (fragment.loadingLayout != null && fragment.loadingLayout.getVisibility() != View.GONE) {
                        fragment.loadingLayout.setGone();
                    }
                    fragment.chart.invalidate();
                    if (page == 0) {
                        fragment.optionLayout.setVisibility(View.GONE);
                        ToastUtils.show(fragment.getContext(), fragment.getString(R.string.m_trade_k_chart_no_data));
                    } else {
                        ToastUtils.show(fragment.getContext(), "暂无更多数据");
                    }
                    ((BarLineChartTouchListener) fragment.chart.getTouchListener()).setLoadMoreEnabled(true);
                    break;
                }
                case 3451:
                    fragment.showLoadingDelayed();
                    break;
                case 3452: {
                    // The help hook runs when the stored setting returns true; the timing is
                    // reported once the detail has also loaded.
                    fragment.timeChartLoaded = true;
                    if (fragment.settingsCache.isTradeChartHelpShown()) {
                        fragment.showChartHelp();
                    }
                    if (!fragment.loadTracked && fragment.quoteDetailLoaded) {
                        fragment.loadTracked = true;
                        long end = System.currentTimeMillis();
                        long pageStart = fragment.timeLoadStart;
                        String str = (String) Router.getInstance().invokeForResult(50331649, fragment.timeLoadStart,
                                getClass(), fragment.trackTag, 1, 0);
                        Router.getInstance().invoke(50331650, str, getClass().getName());
                    }
                    fragment.loadFinished = true;
                    if (fragment.loadingLayout != null && fragment.loadingLayout.getVisibility() != View.GONE) {
                        fragment.loadingLayout.setGone();
                    }
                    // Data is dropped when the first module's type differs from currentType or its
                    // id differs from the held quote.
                    final List<TimeModule> timeList = (List<TimeModule>) msg.obj;
                    //非当前类型或合约的数据不展示
                    if (timeList.size() > 0 && (timeList.get(0).type != fragment.currentType
                            || !TextUtils.isEmpty(timeList.get(0).id) && fragment.quotesBean != null
                            && !timeList.get(0).id.equals(fragment.quotesBean.id))) {
                        return;
                    }
                    fragment.chart.clear();
                    fragment.chart.setVisibility(View.GONE);
                    fragment.networkFailureLayout.setVisibility(View.GONE);
                    // The one-day chart draws here. Multi-day charts draw in a runnable posted
                    // to the UI thread, and a single day for a multi-day type shows no data.
                    if (fragment.currentType == 101 && timeList.size() > 0) {
                        fragment.setTradeRecordVisible(true);
                        fragment.tradeRecordLayout.setVisibility(View.VISIBLE);
                        fragment.drawTimeChart(timeList.get(0));
                        return;
                    }
                    if (timeList.size() > 1) {
                        fragment.chart.setVisibility(View.VISIBLE);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.drawMultiDayChart(timeList);
                            }
                        });
                        return;
                    }
                    // A single day for a multi-day type, or an empty list, shows the no-data text
                    // and hides the trade list.
                    ToastUtils.show(fragment.getContext(), fragment.getString(R.string.m_trade_k_chart_no_data));
                    fragment.setTradeRecordVisible(true);
                    fragment.tradeRecordLayout.setVisibility(View.GONE);
                    break;
                }
                case 3453:
                    // Failed time chart: the one-day chart is cleared, trade records are hidden,
                    // and time types show the network error.
                    if (fragment.currentType == 101) {
                        fragment.chart.clear();
                        fragment.chart.setVisibility(View.GONE);
                    }
                    fragment.setTradeRecordVisible(false);
                    fragment.loadFinished = true;
                    if (fragment.currentType == 101 || fragment.currentType == 102 || fragment.currentType == 103) {
                        fragment.showNetworkError();
                    }
                    if (fragment.loadingLayout != null && fragment.loadingLayout.getVisibility() != View.GONE) {
                        fragment.loadingLayout.setGone();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives pushes from the TCP client and forwards them to uiHandler; the only field it writes
     * directly is cachedQuote.
     */
    public static class QuoteListener implements OnQuotesReceiveListener<QuotesBean> {
        WeakReference<QuotesBaseFragment> fragmentRef;

        QuoteListener(QuotesBaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onQuoteReceived(ArrayList<String> ids, QuotesBean quotesBean) {
            final QuotesBaseFragment fragment = fragmentRef.get();
            Logger.w("quote-listener", fragment != null ? fragment.getActivity() : null);
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                    && quotesBean != null) {
                // A push for the current quote is cached or posted as 1722, plus 1724 when the
                // quote is the main contract. Pushes for other ids go to 1724.
                if (TextUtils.equals(quotesBean.getId(), fragment.quoteId)) {
                    if (fragment.cacheQuotes) {
                        Logger.d("scroll-quote::", "need to cache!" + quotesBean.getSell());
                        fragment.cachedQuote = quotesBean;
                    } else {
                        Logger.d("scroll-quote::", "not cache, refresh UI now!");
                        fragment.uiHandler.obtainMessage(1722, quotesBean).sendToTarget();
                        if (TextUtils.equals(fragment.mainContractId, fragment.quoteId)) {
                            fragment.uiHandler.obtainMessage(1724, quotesBean).sendToTarget();
                        }
                    }
                } else {
                    fragment.uiHandler.obtainMessage(1724, quotesBean).sendToTarget();
                }
            }
        }

        @Override
        public void onQuoteError(ArrayList<String> ids) {
            // A push error posts 1723, which asks for the detail again.
            final QuotesBaseFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.uiHandler.obtainMessage(1723).sendToTarget();
            }
        }
    }
}
