package org.veltarel.finance.quotes.detail.activity;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.data.CandleChartData;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.IndicatorType;
import com.alnobex.corechart.data.KIndicatorData;
import com.alnobex.corechart.data.KLineData;
import com.alnobex.corechart.renderer.ChartRenderer;
import com.alnobex.corechart.utils.ViewPortHandler;
import com.veltarel.tcpservice.quotes.TcpQuotesListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.ellalix.log.Logger;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.utils.ToastUtil;
import org.ellalix.utils.thread.GlobalAsyncExecutor;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.DataManager;
import org.veltarel.finance.util.BeanListUtils;
import org.veltarel.finance.util.DensityUtil;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.callback.QuotesDetailCallback;
import org.veltarel.finance.quotes.detail.presenter.QuotesDataHelper;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.indicator.IndicatorManager;
import org.veltarel.finance.quotes.indicator.IndicatorTypes;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.finance.quotes.indicator.module.ResultData;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.tradeservice.callback.TradeServiceCallbacks;

/**
 * Abstract base for quote detail screens. TCP listeners do not touch the activity directly; they
 * post messages to the handler: 1722 quote, 1723 quote failure, 1724 trade price, 1725 trade price
 * failure. The handler also takes 1727 (empty five-day chart), 3452 (time-chart data), 1733 (time
 * chart ready), 7000 (indicator result) and 7011 (indicator computed).
 */
public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailCallback,
        TradeServiceCallbacks.TradeServiceCallback {

    protected Handler handler;

    IndicatorManager indicatorManager;
    protected IndicatorUtils quotesIndicatorsUtils;
    protected DataManager data;

    protected String qid = "";
    protected boolean isTcp;
    protected boolean isAlreadyReport;
    protected boolean isRespond;
    private boolean isDetailLoaded;
    QuotesDataHelper quotesPresenter;

    protected long enterTime;
    protected QuotesBean bean;
    protected boolean mIsGettingTimeChart = false;  // 是否在更新分时

    // K线指标
    protected int curDeputyIndicatorType = 1; // 当前k线副图指标id
    protected int curMainIndicatorType = 101; // 当前k线主图指标id
    protected int mainIndicatorType = -1;
    protected boolean isCH;

    // 解析
    ArrayList<CandleBean> candleBeans; // k线数据
    List<TimeModule> timeModules; // 分时数据
    protected ArrayList<TimeModule> cacheTimeModuleList; // 分时list

    // 曲线
    protected int currentType = 101;

    //画布变换对象
    Matrix chartMatrix;
    int chartIndex;

    float[] chartValues;
    String[] axisLabels;

    protected boolean showVT;
    protected float mFiveOpen;
    protected int emptyRight = 1; // 右侧空行数
    protected boolean timeChartSuccess;
    protected int digits = -1;
    protected boolean isGetConfigSucess;

    ArrayList<CandleEntry> candleEntries;
    ArrayList<KLineData> lineEntries;
    ViewPortHandler viewPortHandler;
    CandleStickChart candleChart;
    PointView pointView;

    /**
     * Holds the activity weakly so a live TCP subscription does not keep a finished activity in
     * memory. Quotes for any other qid are ignored.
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

            // TextUtils.equals treats two nulls as equal. While qid is still its empty default, a
            // quote with a null id is dropped.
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
            // The bean is applied in handleMessage, on the handler's looper, in order with the
            // other messages.
            activity.handler.obtainMessage(1722, obj).sendToTarget();
        }

        @Override
        public void onFail(ArrayList<String> arrayList) {
            QuotesBaseActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.handler.obtainMessage(1723).sendToTarget();
        }
    }

    /**
     * Posts 1724 or 1725; trade prices for other qids are ignored.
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
    }

    public static class QuoteSnapshot {
        public float price;
        public long volume;
        public long time;
        public int count;
        public boolean isRefreshed;
        public boolean isEnabled;
    }

    /**
     * Read by QuotesListener inside its receive callback to decide whether to cache the quote
     * instead of posting it.
     */
    public boolean mIsScrolling = false;
    protected QuotesBean mCacheQuotesBean = null;
    protected boolean isUpdateQuoteFromTcp = false; // 是否更新了实时行情

    /**
     * Holds the activity weakly, and every message is ignored once the activity is gone or
     * finishing.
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
                // Acts only on the five-day type 105; any other current type ignores the message.
                case 1727: { // 5日图显示空数据图表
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
                    activity.cacheTimeModuleList = (ArrayList<TimeModule>) msg.obj;

                    // arg1 carries the index handed to initMultiTimeData.
                    final int index = msg.arg1;

                    // Set once, and only after the detail has loaded; it is not reset here.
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

                    // The intraday chart uses only the first element of the list.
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
                                    // The default period is passed through getValidPeriod and
                                    // written back as a string. The request below then uses the
                                    // validated value.
                                    int index1 = activity.indicatorManager.getPeriodHelper().getValidPeriod(
                                            NumberParseUtil.parseInt(quoteIndexList.indicatorDefaultPeriod));
                                    quoteIndexList.indicatorDefaultPeriod = index1 + "";

                                    int indicatorType = IndicatorTypes.getSavedIndicatorType(activity.getApplicationContext(), 0);
                                    // Indicator data is requested only when the saved type
                                    // (default 0) is a time-chart indicator.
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
                        // Cleared here only for the intraday branch; the five-day and multi-day
                        // paths clear it in 1733.
                        activity.mIsGettingTimeChart = false;
                    } else if (timeModules.size() > 0 && activity.currentType == 105) {
                        activity.candleChart.setVisibility(View.VISIBLE);
                        // The five-day and multi-day data are prepared on GlobalAsyncExecutor. The
                        // chart is made visible first, on the handler thread.
                        GlobalAsyncExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                activity.init5DayTimeData(timeModules);
                            }
                        });

                    } else {
                        // A multi-day chart needs at least two entries; one entry or none shows
                        // the no-data toast.
                        if (timeModules.size() > 1) {
                            activity.candleChart.setVisibility(View.VISIBLE);
                            GlobalAsyncExecutor.getInstance().execute(new Runnable() {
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

                    activity.commonTimeChart(activity.chartValues, activity.axisLabels, 211);

                    // ***** 数据完成  ****//
                    if ((activity.candleChart.getCandleData() == null ||
                            activity.candleChart.getCandleData().getDataSet() == null)) {
                        return;
                    }

                    ((CandleChartData) activity.candleChart.getCandleData().getDataSet()).showVT = activity
                            .showVT;

                    // Zero means no open price is set yet, so the first candle's open is used
                    // instead. For example, a first open of 3850.5 becomes mFiveOpen and is reused
                    // on later renders. With no candles it stays 0.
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

                    // 0.73 leaves room on the right with 8 empty slots; otherwise the content
                    // fills 0.95. The ratio must be set before reLayoutFullScreen reads it.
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

                    // Reached only when a data set exists; the early return above leaves both
                    // flags unchanged.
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
                        // Results with candleType 202 are dropped when their kType no longer
                        // matches the current period.
                        if (result.candleType == 202 &&
                                result.kType != activity.currentType) {
                            return;
                        }

                        if (IndicatorType.isMainIndicator(result.indicatorType)) { // 主图指标

                            // Main-chart results are applied only when they match the selected
                            // main indicator; either way the handling stops here. digits is copied
                            // from the activity and is -1 until set.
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
                            // Deputy data is shown with a fixed 2 digits. The renderer type is set
                            // before the colors and data so they are drawn for the same indicator.
                            // Any exception is caught so it does not leave handleMessage.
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

                        // Show types 3 and 4 take no further indicator handling.
                        if (activity.bean.showType == 3 || activity.bean.showType == 4) {
                            return;
                        }

                        // Types 2 and 3 with mainIndicatorType 99 are drawn as a main-chart
                        // indicator, but only the one quotesIndicatorsUtils reports as current.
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
                    // The TCP quote is merged into the existing bean; with no bean the quote is
                    // dropped and the detail is not refreshed.
                    if (activity.bean != null)
                        activity.bean.cloneTcpBean((QuotesBean) msg.obj);

                    try {
                        if (activity.bean != null) {
                            // Set before refreshDetail runs and not cleared here.
                            activity.isUpdateQuoteFromTcp = true;
                            activity.refreshDetail(activity.bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case 1723: { // tcp行情失败
                    // With no network the failure is ignored.
                    if (!DensityUtil.isNetworkAvailable(activity.getApplicationContext())) { // 无网络
                        return;
                    }

                    if (activity.isTcp && (System.currentTimeMillis() - activity.enterTime > 5000)) {
                    }
                    break;
                }

                case 1724: { // tcp成交价返回
                    TradePriceModel tradePriceModel = (TradePriceModel) msg.obj;
                    activity.tradePriceDealData(tradePriceModel);
                    activity.tradePriceSuccess(tradePriceModel, false);
                    break;
                }

                // A failed TCP trade price falls back to a request through the presenter, and only
                // when both the presenter and the bean exist.
                case 1725: { // tcp成交价失败，重新请求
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
                    ResultData result = (ResultData) msg.obj;
                    activity.indicatorManager.updateIndicator(result);
                    activity.candleChart.invalidate();
                    break;
                }
            }
        }
    }

    private class ChartTimeResolver implements TimeComparator {
        @Override
        public CompareResult checkRefresh(long time1, long time2) {
            // Without a loaded config the decision falls back to checkRefreshState on time2.
            if (!isGetConfigSucess) { // 无网或者无配置
                return checkRefreshState(time2);
            }

            long timestamp = getLastTimestamp();
            // -1 means the chart has no last timestamp, which always yields code 0.
            if (timestamp == -1) {
                return CompareResult.of(0);
            }

            // Code 2 when the quote falls in a later day unit than the last chart timestamp, 0
            // when earlier. Within the same day unit, code 1 only when both times format to the
            // same longToStr_k string, otherwise 2.
            if (getDayUnit(time1) > getDayUnit(timestamp)) {
                return CompareResult.of(2);
            }

            if (getDayUnit(time1) == getDayUnit(timestamp)) {
                String time1Str = longToStr_k(time1, true);
                String time2Str = longToStr_k(timestamp, true);
                if (!time1Str.equals(time2Str)) {
                    return CompareResult.of(2);
                }
                return CompareResult.of(1);
            } else {
                return CompareResult.of(0);
            }
        }
    }

    private class IntradayClassifier implements TimeComparator {

        @Override
        public CompareResult checkRefresh(long time1, long time2) {

            if (!isGetConfigSucess) { // 无网或者无配置
                return checkRefreshState(time2);
            }

            long timestamp = getLastTimestamp();
            if (timestamp == -1) {
                return CompareResult.of(0);
            }

            // Once a last timestamp exists this never returns 0. A strictly later quote gives 2;
            // an equal or earlier one gives 1.
            if (time1 > timestamp) {
                return CompareResult.of(2);
            } else {
                return CompareResult.of(1);
            }
        }
    }

    private class ActiveDataMatcher implements TimeComparator {

        @Override
        public CompareResult checkRefresh(long time1, long time2) {
            // Needs more than emptyRight + 2 line entries: with the default emptyRight of 1, at
            // least 4. Unlike the other comparators it ignores isGetConfigSucess and passes time1,
            // not time2, to checkRefreshState.
            if (lineEntries == null
                    || lineEntries.size() <= emptyRight + 2
                    || getLastTimestamp() == -1) {
                return CompareResult.of(0);
            }

            return checkRefreshState(time1);
        }
    }

    private class MinuteTimeSource implements TimeSource {

        private long baseTime;
        private int dayOffset;

        public MinuteTimeSource(long baseTime, int dayOffset) {
            this.baseTime = baseTime;
            this.dayOffset = dayOffset;
        }

        @Override
        public long getTime2() {
            // With config, the next refresh time is computed from baseTime and dayOffset. Without
            // it, baseTime is only aligned to the period.
            return isGetConfigSucess ? getNextRefreshTime(baseTime, dayOffset) :
                    alignToPeriod(baseTime);
        }
    }

    private class DayOffsetSupplier implements TimeSource {

        private long baseTime;
        private int dayCount;

        public DayOffsetSupplier(long time, int dayCount) {
            this.baseTime = time;
            this.dayCount = dayCount;
        }

        @Override
        public long getTime2() {
            // Adds dayCount whole days in milliseconds, so 5 days adds 432,000,000 ms. Only the
            // last multiplication by 1000L is long. dayCount * 86400 is still int, which stays in
            // range for counts below 24855.
            return isGetConfigSucess ? (baseTime + dayCount * 3600 * 24 * 1000L) :
                    alignToPeriod(baseTime);
        }
    }

    private class BaseTimeSource implements TimeSource {

        private long baseTime;

        public BaseTimeSource(long time) {
            this.baseTime = time;
        }

        @Override
        public long getTime2() {
            // Always aligned, whether or not the config was loaded.
            return alignToPeriod(baseTime);
        }
    }

    private interface TimeSource {
        long getTime2();
    }

    public static class CompareResult {
        /**
         * Returns a new instance on every call; no instances are shared.
         */
        public static CompareResult of(int code) {

            return new CompareResult(code);
        }

        public int code = 0;

        private CompareResult(int code) {
            this.code = code;
        }
    }

    // 比较行情时间与分时最后时间，给出处理结果
    private interface TimeComparator {
        CompareResult checkRefresh(long time1, long time2);
    }

    private class DateTimeComparator implements TimeComparator {

        @Override
        public CompareResult checkRefresh(long time1, long time2) {
            if (!isGetConfigSucess) { // 无网或者无配置
                return checkRefreshState(time2);
            }
            long timestamp = getLastTimestamp();

            if (timestamp == -1) {
                return CompareResult.of(0);
            }

            if (getDayUnit(time1) > getDayUnit(timestamp)) {
                return CompareResult.of(2);
            }

            // Within the same day unit the week unit decides: later gives 2, equal gives 1,
            // earlier gives 0.
            if (getDayUnit(time1) == getDayUnit(timestamp)) {
                if (getWeekUnit(time1) > getWeekUnit(timestamp)) {
                    return CompareResult.of(2);
                } else if (getWeekUnit(time1) == getWeekUnit(timestamp)) {
                    return CompareResult.of(1);
                } else {
                    return CompareResult.of(0);
                }
            } else {
                return CompareResult.of(0);
            }
        }
    }
}
