package org.veltarel.finance.quotes.detail.activity;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.CandleChartData;
import com.alnobex.corechart.data.IndicatorType;
import com.alnobex.corechart.data.KLineData;
import com.alnobex.corechart.data.LeftIndexEntry;
import com.alnobex.corechart.renderer.ChartRenderer;
import com.alnobex.corechart.utils.ViewPortHandler;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.ellalix.log.Logger;
import org.ellalix.utils.TimeUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.helper.ChartDimens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.callback.QuotesDetailCallback;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.presenter.QuotesDataHelper;
import org.veltarel.finance.quotes.indicator.IndicatorManager;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.finance.trade.modules.KDataBeanModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.util.DensityUtil;
import org.veltarel.tradeservice.callback.TradeServiceCallbacks;

/**
 * 详情（K线）基类
 */

public abstract class QuotesBaseActivity extends AbstractActivity implements
        QuotesDetailCallback, TradeServiceCallbacks.TradeServiceCallback {

    /**
     * findDayOffset returns this when the list is empty, the timestamp is not positive, or no
     * session window contains the timestamp.
     */
    private static int INVALID_DAY_OFFSET = -1000;

    /* ### 页面数据 ### */
    protected QuotesBean bean;
    /**
     * 快照 -  当前价格 - 更新时间 -
     */
    private QuoteSnapshot cacheQuoteSnapshot4NotScrollEnd;

    /**
     * 待刷新到K线的数据：最新价格 - 对应K线时间 - 是否超出最后一根K线
     */
    private QuoteSnapshot offerCandleSnapshot;

    /**
     * Snapshot of a pushed quote. Despite its name, volume holds a time in ms: the push time here,
     * or the aligned candle time in offerCandleSnapshot. isEnabled is set when that time falls
     * past the last candle.
     */
    public static class QuoteSnapshot {
        //推送时间
        public long time;
        //当前价格
        public float price;
        //是否是动态更新
        public boolean isRefreshed;
        //对应K线时间
        public long volume;
        //是否超出最后一根K线
        public boolean isEnabled;
        //交易日偏移天数
        public int count;

    }

    protected boolean isRespond;

    /* ### 基础配置 ### */

    protected Handler handler;
    protected boolean showVT;

    public int chartType;

    protected boolean isGetConfigSucess;


    /* ### k线配置 ### */

    /**
     * 配置信息 ， k线时间相关
     */
    protected KDataBeanModule configs = new KDataBeanModule();
    /**
     * k线表格实体
     */
    CandleStickChart candleChart;
    ViewPortHandler chartHelper;
    Matrix chartMatrix;
    /**
     * k线数据结构
     */
    ArrayList<KLineData> lineEntries;
    List<Double> priceList;
    ArrayList<CandleEntry> candleEntries;
    /**
     * 保存K线数据
     */
    ArrayList<CandleBean> candleBeans;
    /**
     * 判断k线数据是否获取成功
     */
    protected boolean timeChartSuccess;
    QuotesDataHelper quotesPresenter;

    protected IndicatorUtils quotesIndicatorsUtils;
    protected String qid = "";
    protected boolean mIsGettingTimeChart = false;
    List<TimeModule> timeModules;
    /* ### k线主辅指标 ### */
    IndicatorManager indicatorManager;

    protected int curDeputyIndicatorType = 1;// 当前显示的副指标
    /**
     * 当前K线图类型
     */
    protected int currentType = 101;

    protected int emptyRight = 1;//空右边

    private int currentOneHandWeight = 1;

    private int cachedMode;

    private List<KDataBeanModule.TimeBean> dayTimeBeans = new ArrayList<>();

    /* =========================== --用户点击行为-- ============================ */

    protected void OnRightIndexChange(int type, boolean isToast) {
        candleChart.setmAutoScaleLastLowestVisibleXIndex(null);

        com.alnobex.corechart.components.YAxis rightAxis = candleChart.getAxisRight();

        // Type 0 switches the right axis back to its default scale.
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
                // Each entry's type has to be set before its width digits are computed from the
                // new values.
                for (CandleEntry entry : entries) {
                    entry.setType(type, entries);
                    entry.culcIndexWidthDigits(valueMap, false);
                }

                renderer.getRightIndexRenderer().setIndexValues(valueMap);
                applySubIndicatorColors(type);
                // With isToast set, the redraw is skipped.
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

    protected void OnLeftIndexChange(int type, boolean isToast) {
        if (bean == null) return;
        // Show types 3 and 4 do not accept left indicator 99.
        if (bean.showType == 3 || bean.showType == 4) {
            if (type == 99) {
                return;
            }
        }
        cgCheckSubcribe();
        candleChart.setmAutoScaleLastLowestVisibleXIndex(null);
        if (type == 99) {
            indicatorManager.getLeftCalculator().setCandleBeans(candleBeans);
            // Indicator 99 is computed from the current leftIndexType before leftIndexType itself
            // is switched to 99.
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
            // With isToast set, the data and type are updated but the chart is not redrawn.
            if (!isToast) {
                candleChart.getCandleData().notifyDataChanged();
                candleChart.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void clearExtraData() {
        if (candleChart.getCandleData() == null || candleChart.getCandleData().getDataSet() == null) return;
        candleChart.setKIndicatorDate(null);
        // Pending 7000 messages are removed so they cannot repaint indicator data that was just
        // cleared.
        handler.removeMessages(7000);
        List<CandleEntry> cList = ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries();
        for (int i = 0; i < cList.size(); i++) {
            CandleEntry candleEntry = cList.get(i);
            if (candleEntry.getLeftEntry() instanceof LeftIndexEntry) {
                LeftIndexEntry k = (LeftIndexEntry) candleEntry.getLeftEntry();
                // -100000 marks a left indicator entry that has no value.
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

    private void applySubIndicatorColors(int type) {
        candleChart.getCandleData().getDataSet().setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text));
        switch (type) {
            case 3: {
                candleChart.getCandleData().getDataSet().setFirstDeputyColor(getResources().getColor(R.color.qo_indi_rsi1));
                candleChart.getCandleData().getDataSet().setSecondDeputyColor(getResources().getColor(R.color.qo_indi_rsi12));
                break;
            }
            // MACD colors are shared by types 1 and 22.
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

            // Types 9 to 12 reuse the RSI colors of type 3.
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
        if (time == 0) {
            // A zero time gets an empty label. Both lists take the candle count before the add as
            // their x index, which keeps them aligned.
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
        // A point whose day index lies before the last stored one is dropped. An equal index is
        // still appended.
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

    /**
     * Unlike addTimedata, this appends without checking the order of the day index.
     */
    protected void addFiveDayData(ArrayList<CandleEntry> candleEntries, ArrayList<KLineData> lineEntries, String l, int mCurrentDay, long time, double open, double high, double low, double close, double vol, double kLineAmout, int five_day_line) {
        lineEntries.add(new KLineData(l, mCurrentDay, time));
        CandleEntry candleEntry = new CandleEntry(candleEntries.size(), (float) open, (float) high, (float) low, (float) close, (float) vol, currentOneHandWeight, kLineAmout, chartType);
        candleEntry.setDayStartIndex(five_day_line);
        candleEntries.add(candleEntry);
    }

    protected boolean returnTradeEnable(QuotesBean bean) {
        if (bean == null) return false;
        // Only the exchange code "Future" enables trading. A null bean does not.
        return TextUtils.equals(bean.exchangeCode, "Future");
    }

    protected void getKLineConfig() {
        // Clearing the flag makes every time source and comparator use the fallback paths until
        // the config loads again.
        isGetConfigSucess = false;
        quotesPresenter.loadKLineConfig(bean.getQuoteType(), qid);
    }


    /**
     * 工具：用推送的最新行情更新最后一根K线（共用）
     */
    private void updatePendingQuote(QuotesBean bean, boolean isRefreshed) {
        if (ChartDimens.shouldSkip(qid, bean)) return;

        //当前推送时间
        long dynamicUpdateTime = bean.updatetime;
        //当前实时价格
        float dynamicPrice = (float) bean.getDoubleNowPrice();
        // Field 7 is passed as the day of week. loadDayTimeBeans maps 1 to Sunday through 7 to
        // Saturday, the java.util.Calendar numbering.
        int dayOffset = findDayOffset(loadDayTimeBeans(TimeUtils.getField(dynamicUpdateTime, 7)), dynamicUpdateTime);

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

        // A code of 0 drops the quote, 1 updates the last candle and 2 opens a candle past it. An
        // unknown currentType gets no comparator, so ret is null and the quote is dropped too.
        CompareResult ret = comparePoint(offerCandleSnapshot.volume, // 最近一条待更新数据，向右偏移的时间值
                validLatestQuote.time); //推送时间
        if (null == ret || ret.code == 0) {
            return;
        }
        offerCandleSnapshot.isEnabled = ret.code == 2; // 是否超出最后一根K线

        if (offerCandleSnapshot.isEnabled) {
            // For the weekly chart a new candle is placed exactly one week after the last one:
            // 7*24*60*60*1000 = 604,800,000 ms, which still fits in int arithmetic.
            if (currentType == 7) {
                offerCandleSnapshot.volume = getLastTimestamp() + 7 * 24 * 60 * 60 * 1000;
            } else if (currentType == 8) {
                // For the monthly chart a new candle is stamped with the month's end time. A
                // result of -1 aborts the refresh.
                long curMonthEndDay = getMonthEndTime(offerCandleSnapshot.volume);
                if (curMonthEndDay == -1) return;
                offerCandleSnapshot.volume = curMonthEndDay;
            }
        }

        msg.obj = offerCandleSnapshot;
        // The chart is refreshed with the aligned candle time, not the raw push time.
        refreshKChart(offerCandleSnapshot.price, offerCandleSnapshot.isRefreshed, offerCandleSnapshot.volume, offerCandleSnapshot.isEnabled);
    }

    /**
     * 走势图回调
     */
    @Override
    public void timeChartSuccess(ArrayList<TimeModule> timeBeans, int type, String qid) {
        // Results for a chart type or quote that is no longer shown are ignored. This prevents a
        // late response from overwriting the current chart.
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
        this.showVT = isShow;
    }

    @Override
    public void chartError(int type) {
        // The chart is only cleared when the error matches the visible type, but the loading flags
        // are always reset so a new request can start.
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
        // Ends the loading state even when there is no five-day data, so another request can be
        // made.
        android.os.Message msg = handler.obtainMessage(1727, DensityUtil.obtain());
        msg.sendToTarget();
        mIsGettingTimeChart = false;
    }


    /**
     * The same list instance is cleared and refilled on every call, so a caller must not hold the
     * result across calls. It comes back empty when configs is null, the day has no sessions, or
     * dayOfWeek is outside 1..7.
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
        if (null == dayTimeBeans || timestamp <= 0 || dayTimeBeans.size() <= 0) {
            return INVALID_DAY_OFFSET;
        }
        // The first session whose window contains the timestamp wins, so the order of the config
        // list matters.
        for (int len = dayTimeBeans.size(), i = 0; i < len; i++) {
            KDataBeanModule.TimeBean timeBean = dayTimeBeans.get(i);
            if (null == timeBean) {
                continue;
            }
            long tempStartTime = toTimestamp(timestamp, timeBean.startTime, true);
            long tempEndTime = toTimestamp(timestamp, timeBean.endTime, false);

            if (TimeUtils.isBetween(timestamp, tempStartTime, tempEndTime)) {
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
        // The start gets ":00" and the end gets ":59", so the whole end minute counts as inside.
        // For example, "09:00"–"11:30" covers 09:00:00 to 11:30:59 on the timestamp's date.
        if (head) {
            return TimeUtils.parseTime(temp + " " + qTime + ":00", "yyyy-MM-dd HH:mm:ss");
        } else {
            return TimeUtils.parseTime(temp + " " + qTime + ":59", "yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * Maps the chart type to its period: 2→5, 3→15, 4→30, 5→60, 9→240, 10→3, 11→8, 12→120, 13→10
     * and 14→180 minutes. 6/7/8 (day/week/month) shift by the trading-day offset, and 1 aligns to
     * the last candle. Any other type gives -1.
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

    private long getLastTimestamp() {
        if (lineEntries == null || candleEntries == null
                || candleChart == null
                || candleChart.getCandleData() == null
                || lineEntries.size() == 0
                || lineEntries.size() == 1 || candleEntries.size() == 0
                || candleEntries.size() == 1 || candleBeans == null) return -1;
        // The last emptyRight slots are blank padding, so the last real candle sits at
        // size-1-emptyRight. For example, size 10 with emptyRight 1 gives index 8. Both indices
        // must be above 0, so with emptyRight 1 at least 4 entries are needed; otherwise -1 is
        // returned.
        int maxXIndicatorIndex = lineEntries.size() - 1 - emptyRight;
        Logger.log("getLastTS=" + maxXIndicatorIndex);
        int minXIndicatorIndex = lineEntries.size() - 2 - emptyRight;
        if (maxXIndicatorIndex <= 0 || minXIndicatorIndex <= 0) return -1;
        long last = lineEntries.get(maxXIndicatorIndex).time;
        return last;
    }

    private long alignToPeriod(long value) {
        long last = getLastTimestamp();
        // Snaps value down to a whole interval counted from the last candle. For example, last
        // 10:00, a 5 minute interval and value 10:07 give 10:05. Java division truncates toward
        // zero, so a value before last rounds up toward last.
        return (value - last) / getCurrentIntervalMillis() * getCurrentIntervalMillis() + last;
    }

    // 最近一条待更新数据，向右偏移的时间值：isEnabled
    private CompareResult comparePoint(long movedX, long receivedX) {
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
                comparator = new MonthTimeComparator();
                break;
            }
        }
        return null != comparator ? comparator.checkRefresh(movedX, receivedX) : null;
    }


    private interface TimeComparator {

        //更新时间到哪里，是否需要刷新k线图
        CompareResult checkRefresh(long movedX, long receivedX);
    }

    /**
     * code：2 more ; 1 equal ; 0 less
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
            // Before the K-line config has loaded, the time falls back to aligning against the
            // last candle.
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
            return alignToPeriod(base);
        }
    }

    private class ChartTimeResolver implements TimeComparator {

        @Override
        public CompareResult checkRefresh(long movedX, long receivedX) {
            if (!isGetConfigSucess) {
                return checkRefreshState(receivedX);
            }
            long last = getLastTimestamp();
            if (last == -1) return CompareResult.of(0);

            // After the config has loaded, a later day unit or a different yyyy-MM-dd date means a
            // new daily candle. The same date updates the last one, and an earlier day unit drops
            // the quote.
            if (getDayUnit(movedX) > getDayUnit(last)) {
                return CompareResult.of(2);
            } else if (getDayUnit(movedX) == getDayUnit(last)) {
                String movedXTime = longToStr_k(movedX, true);
                String receivedXTime = longToStr_k(last, true);
                if (!movedXTime.equals(receivedXTime)) {
                    return CompareResult.of(2);
                } else {
                    return CompareResult.of(1);
                }
            }
            return CompareResult.of(0);
        }
    }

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

                // Inside the same day unit, field 3 decides between a new weekly candle, updating
                // the last one, or dropping the quote.
                if (TimeUtils.getField(movedX, 3) > TimeUtils.getField(last, 3)) {
                    return CompareResult.of(2);
                } else if (TimeUtils.getField(movedX, 3) == TimeUtils.getField(last, 3)) {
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

        @Override
        public CompareResult checkRefresh(long movedX, long receivedX) {
            if (!isGetConfigSucess) {
                return checkRefreshState(receivedX);
            }
            long last = getLastTimestamp();
            if (last == -1) return CompareResult.of(0);

            // Any time after the last candle opens a new one. Everything else, even a much earlier
            // time, updates the last candle, so this never returns 0 once the config has loaded.
            if (movedX > last) {// 更新的时间大于最后记录最后时间
                return CompareResult.of(2);
            } else {
                return CompareResult.of(1);
            }
        }
    }
}
