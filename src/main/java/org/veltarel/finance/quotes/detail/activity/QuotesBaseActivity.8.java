package org.veltarel.finance.quotes.detail.activity;

import android.app.AlertDialog;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.CandleChartData;
import com.alnobex.corechart.data.CandleData;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.KIndicatorData;
import com.alnobex.corechart.data.KLineData;
import com.alnobex.corechart.data.TimeMainEntry;
import com.alnobex.corechart.renderer.ChartRenderer;
import com.alnobex.corechart.renderer.DateAxisRenderer;
import com.alnobex.corechart.renderer.TimeIndicatorRenderer;
import com.alnobex.corechart.utils.CalendarItem;
import com.alnobex.corechart.utils.CalendarLight;
import com.alnobex.corechart.utils.ViewPortHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.ellalix.log.Logger;
import org.ellalix.utils.DensityUtil;
import org.ellalix.utils.NumberFormatter2;
import org.ellalix.utils.NumberParseUtil;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.chart.ChartDimens;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.quotes.cache.QuoteAdCache;
import org.veltarel.finance.quotes.detail.callback.QuotesDetailCallback;
import org.veltarel.finance.quotes.detail.data.QuotesDataHelper;
import org.veltarel.finance.quotes.detail.manager.DrawLineDataManager;
import org.veltarel.finance.quotes.detail.module.CalendarEventItemModel;
import org.veltarel.finance.quotes.detail.module.CalendarEventModel;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.widget.QuoteChartExtraView;
import org.veltarel.finance.quotes.detail.widget.QuotesTipPopup;
import org.veltarel.finance.quotes.indicator.IndicatorManager;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.BeanListUtils;
import org.veltarel.finance.util.DateUtil;
import org.veltarel.tradeservice.callback.TradeServiceCallbacks;

/**
 * Subclasses supply the data loading. This base class turns quote data into chart entries, maps
 * timestamps to x values and places calendar events on the time chart.
 */
public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailCallback,
        TradeServiceCallbacks.TradeServiceCallback {

    int chartIndex;
    float[] chartValues;
    String[] axisLabels;
    protected int tempstart;

    QuotesDataHelper dataHelper;

    ArrayList<CandleEntry> candleEntries;//选中周期Entry数据
    ArrayList<KLineData> lineEntries;//选中周期k线数据
    ArrayList<CandleBean> candleBeans;
    protected int originSize;                // 绘图的总数量

    IndicatorManager indicatorManager;  //指标管理类

    CandleStickChart candleChart;
    AlertDialog alertDialog;
    protected Handler handler;
    protected QuotesBean bean;

    protected int fiveDaySize = 0;
    protected float max;
    protected float min;
    protected float open;
    protected float mFiveOpen;
    protected boolean isCH;

    protected DrawLineDataManager drawLineDataManager;     // k线画线数据管理

    protected int curDeputyIndicatorType = 1;  //副图指标
    protected int mainIndicatorType = -1;      //主图指标

    protected String qid = "";


    //右侧补充的空白数据数量
    protected int emptyRight = 1;

    public int chartType; // 记录当前图形为日k 路演 五日 分时
    protected long firsttime;

    //日历初始化失败重试次数
    protected int retry = 0;

    /**
     * 多日分时的起始时间
     */
    private long currentTime;

    //五日分时数据
    List<TimeModule> timeModules;
    List<Double> priceList;

    //分段的开始时间、结束时间及x偏移
    private long[] rangeStarts;
    private long[] endTimes;
    private long[] endTimes2;
    //是否显示vt
    protected boolean showVT;

    protected QuoteChartExtraView chartExtraView;
    protected View flChart;
    View anchorView;
    ViewPortHandler chartHelper;
    Matrix chartMatrix;

    //竖屏
    protected boolean isPortrait = true;

    protected int currentType = 101;

    //是否正在获取分时图数据
    protected boolean mIsGettingTimeChart = false;
    protected ArrayList<CalendarEventModel> calendarData;
    protected boolean timeChartSuccess;

    /**
     * 配置获取成功后，按交易日比较时间点与最后一个点，得出比较结果
     */
    private class ConfigTimeComparator implements TimeComparator {
        /**
         * Before config loads, this defers to checkRefreshState. After that it returns 0 when
         * there is no last point or the time is on an earlier trading day. It returns 2 for a
         * later day, or the same day with a different formatted time, and 1 otherwise.
         */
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
                // Same trading day: only a difference in the formatted time counts as a new point.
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

        // The modules are kept even when there is no handler, but no chart state is touched.
        if (handler == null) return;

        chartType = 211;

        ArrayList<CandleEntry> candleEntries = new ArrayList<>();
        ArrayList<KLineData> lineEntries = new ArrayList<>();
        this.candleEntries = new ArrayList<>();
        this.lineEntries = new ArrayList<>();
        long totalCount = 0;
        for (final TimeModule timeModule : timeModules) {
            formatData(timeModule);
            // The x range spans the summed end times of all days, so maxX grows with each day
            // shown.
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
        // Modules are walked from last to first, so the last module is the first day drawn. Labels
        // therefore fill index 0 with that day.
        for (int i = timeModules.size() - 1; i >= 0; i--) {
            TimeModule timeModule = timeModules.get(i);
            axisLabels[fiveDaySize - 1 - i] = pase5DayDate(timeModules.get(i).date);
            // Every day after the first drawn continues from where the previous day's entries
            // ended.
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
            // startIndex begins at the previous day's entry count, so only this day's new entries
            // get an MA5 type.
            for (; startIndex < candleEntries.size(); startIndex++) {
                CandleEntry candleEntry = candleEntries.get(startIndex);
                if (bean.getQuoteType() == QuotesBean.QuoteType.STOCK) {
                    candleEntry.setCacuMA5_Type(getStockCacuMA5Type());
                } else {
                    // Non-stock quotes use type 1 only when the day has both positive amount and
                    // positive volume.
                    if (timeModule.totalAmount > 0 && timeModule.totalVol > 0) {
                        candleEntry.setCacuMA5_Type(1);
                    } else {
                        candleEntry.setCacuMA5_Type(0);
                    }
                }

            }
            startIndex = candleEntries.size();
        }

        // The fields stay empty lists unless the current type is 105. The refresh message goes out
        // only when the first module's id matches the current qid.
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
        // The field is always set to 203. The chartType parameter is only compared against
        // currentType below.
        this.chartType = 203;
        List<TimeModule> augTimeModules = new ArrayList<>(timeModules);
        this.commonDayData(augTimeModules, 203);
        String dates = "";
        // Dates are joined with "|", for example "d1|d2|d3", for the date axis renderer.
        for (int i = 0; i < augTimeModules.size(); i++) {
            if (i == 0) {
                dates += augTimeModules.get(i).date;
            } else {
                dates += "|" + augTimeModules.get(i).date;
            }
        }
        // Loading flags are cleared before the type check, so a reply for a type no longer shown
        // still ends the loading state.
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

    protected void initData(List<CandleBean> beans, boolean isChangeTypeData, boolean isEnableTouch,
                            boolean isLoginCompletData) {
        // Pre-formatting runs only for NORMAL quotes with a non-empty qid.
        if (!BeanListUtils.isEmpty(qid)
                && bean.getQuoteType() == QuotesBean.QuoteType.NORMAL) {
            this.formatData(beans);
        }

        candleEntries = new ArrayList<>();
        lineEntries = new ArrayList<>();
        chartType = 202;
        max = 0f;
        // min starts at Float.MAX_VALUE and is reset to 0 below when there are no beans.
        min = Float.MAX_VALUE;
        for (int i = 0; i < beans.size(); i++) {
            CandleBean entry = beans.get(i);
            if (entry.high > max) max = (float) entry.high;
            if (entry.low < min) min = (float) entry.low;
            adddata(entry.ts, entry.high, entry.low, entry.open, entry.close,
                    entry.volume, entry.amount);
            // The timestamp-to-index map covers real bars only. The padding added next is not
            // registered.
            drawLineDataManager.putIndex(entry.ts, lineEntries.size() - 1);
            if (i == beans.size() - 1) {
                // 右侧补空白数据
                for (int k = 0; k < emptyRight; k++) {
                    // Padding entries use timestamp 0 and copy the last bar's prices, leaving
                    // emptyRight blank slots at the right edge.
                    adddata(0, entry.high, entry.low, entry.open, entry.close, entry.volume, entry.amount);
                }
            }
        }// for data

        //设置前一天收盘价
        if (lineEntries.size() > 2) {
            // Needs more than two entries. With the default emptyRight of 1, size minus 2 is the
            // last real bar.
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
            if (isChangeTypeData) {
                // Returning here skips setting the draw-line data and invalidating the chart.
                if (chartHelper == null) return;
                float[] val = new float[9];
                chartMatrix.getValues(val);
                Logger.d("QuotesTrade::", "values:\t" + Arrays.toString(val));
                float scaleX = val[Matrix.MSCALE_X];
                ViewPortHandler portHandler = candleChart.getViewPortHandler();
                // 改变了当前绘制的Entry的数量，重新计算最大可移动的偏移量
                portHandler.setOffsetLimit(ChartDimens.offsetLimit((float) lineEntries.size()));
                portHandler.setScaleLimit(ChartDimens.scaleLimit(lineEntries.size()));

                // Keeps the on-screen bar width when the count changes. For example, scale 2 with
                // 150 old and 300 new entries gives 4.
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
                float scale = ChartDimens.defaultScale(lineEntries.size());
                newMatrix.setScale(1f, 1f);
                newMatrix.postScale(scale, 1f);

                // Shifts left by width times (scale - 1) so the right end is visible. For example,
                // scale 3 at 1000 px gives -2000.
                float translateX = -((portHandler.contentRight() - portHandler.contentLeft())
                        * (ChartDimens.defaultScale(lineEntries.size()) - 1));
                newMatrix.postTranslate(translateX, 0.f);

            }
        }
        candleChart.setKlineData(drawLineDataManager.getDrawLineData());
        drawLineDataManager.refresh();

        candleChart.invalidate();
    }

    /**
     * 在第一个时间段开始处补一个点
     */
    protected TimeModule addFullPoint(TimeModule tm) {
        // The template point is the first point of the first region that has quotes. The new point
        // is always inserted into region 0.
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
            // For chart type 201 the point sits at the region start with the open price and is
            // marked virtual. Otherwise it keeps the last close and uses currentTime.
            if (chartType == 201) {
                full.c = "" + open;
                full.t = "" + firstRegion.start;
                full.virtualPoint = true;
            } else {
                full.c = last.c;
                full.t = "" + currentTime;
            }
            full.formateData();

            tm.region.get(0).quotes.add(0, full);
        }

        return tm;
    }

    public int getxvalue(long stamp) {
        // Whole seconds since firsttime, truncated. For example, firsttime + 61500 ms gives 61.
        return (int) ((stamp - firsttime) / 1000);
    }

    /**
     * 分段获取x值
     */
    int getSegmentXvalue(long stamp) {
        // rangeStarts, endTimes and endTimes2 are parallel arrays indexed by segment.
        if (rangeStarts.length == 0 || endTimes.length == 0 || endTimes2.length == 0)
            return getxvalue(stamp);
        for (int i = 0; i < rangeStarts.length; i++) {
            if (stamp >= rangeStarts[i] && stamp <= endTimes[i]) {
                return calcSegmentXvalue(stamp, rangeStarts[i], endTimes2[i]);
            }
        }
        // A stamp outside every segment yields -1.
        return -1;
    }

    private int calcSegmentXvalue(long stamp, long rangeStart, long offsetTime) {
        // For example, 30000 ms into a segment with offset 3600 gives 3630.
        return (int) ((stamp - rangeStart) / 1000 + offsetTime);
    }

    public int getMutixvalue(long stamp) {
        return getMutixvalue(stamp, false);
    }

    public int getMutixvalue(long stamp, boolean isSub) {
        long current = stamp - currentTime;
        if (!isSub) {
            // Folds to one day. For example, currentTime + 1 day + 90 s gives 90. A stamp before
            // currentTime gives a negative result.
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
        // Calendar markers are only applied when the current type is 101.
        if (type != 101) return;
        if (candleChart.getCandleData() == null) return;

        ChartRenderer renderer = (ChartRenderer) candleChart.getRenderer();
        renderer.setChartType(201);
        if (renderer.getAxisRenderer() instanceof TimeIndicatorRenderer) {
            TimeIndicatorRenderer indicatorRenderer = (TimeIndicatorRenderer) renderer.getAxisRenderer();
            indicatorRenderer.setDrawVerticalLine(isCH); // 设置画竖线
        }

        ArrayList<CalendarLight> calendarLight = prepareCalendarData();
        if (calendarLight != null) {
            boolean hasValue = false;
            for (int i = 0; i < calendarLight.size(); i++) {
                // A negative importance marks a highlighted event. Only then does the upper
                // indicator view also get the lights.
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
                    // Events outside all segments are dropped. A match also moves firsttime to
                    // that segment's start, so getxvalue below is relative to it.
                    if (ts >= rangeStarts[t] && ts <= endTimes[t]) {
                        inRange = true;
                        subIndex = endTimes2[t];
                        firsttime = rangeStarts[t];
                        break;
                    }
                }
            }
            if (!inRange) continue;
            // Same formula as calcSegmentXvalue: seconds into the segment plus the segment's
            // offset.
            cl.position = getxvalue(ts) + subIndex;
            // 排序
            Collections.sort(c.list);
            CalendarItem item;
            boolean hasBulingbuling = false;
            int level = 0;
            for (int j = 0; j < c.list.size(); j++) {
                CalendarEventItemModel e = c.list.get(j);
                int currentLevel = NumberParseUtil.toInt(e.level);
                // Importance is the highest item level, or 0 when the event has no items.
                if (currentLevel > level) level = currentLevel;
                if ("1".equals(e.bulingbuling)) hasBulingbuling = true;
                item = new CalendarItem();
                String country = e.country + " " + e.month + e.event;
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
                // The sign flag is checked in initCalendar.
                cl.importance = -level;
            }
            calendarLight.add(cl);
        }
        return calendarLight;
    }

    public void initCalendarIndex(ArrayList<CalendarLight> mCalendarIndexs, CandleStickChart candleChart) {
        if (mCalendarIndexs != null && mCalendarIndexs.size() != 0
                && candleChart.getCandleData() != null) {
            for (int i = 0; i < mCalendarIndexs.size(); i++) {
                long xIndex = mCalendarIndexs.get(i).position;
                int index = getXindexByXvalue(candleChart.getCandleData().getKLineList(), xIndex);
                // Events matching the last bar or the first bar (index 0) get no marker.
                if (index == candleChart.getCandleData()
                        .getKLineList().size() - 1) {
                    // 最后一个值，忽略
                    continue;
                }
                if (index <= 0)
                    continue;
                for (int j = 0; j < 5; j++) {
                    // Marks five entries, from index - 3 to index + 1. Where events overlap, the
                    // later event's index wins.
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
        int high = klineData.size() - 1;
        int index = -1;
        // 最后一次比较时目标值小于当前值
        boolean canGoup = false;
        while (low <= high) {
            index = (low + high) / 2;
            // On a match, this steps back to the first of any equal xValues.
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
        // canGoup means the search ended above the target, so the lower neighbour is compared.
        // Otherwise the upper one is. Ties keep the current index.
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

    public void reLayoutFullScreen(float maxScaleX) {
        // 重新刷新一下
        chartExtraView.setChartSize(flChart.getHeight(), flChart.getWidth(), isPortrait);
        chartExtraView.onChartTypeChanged(currentType, maxScaleX);
        // 设置显示提示框
        boolean isShowedPop = QuoteAdCache.isTipShown();
        // The tip shows only while QuoteAdCache reports it unseen, and only for K types.
        if (!isShowedPop && this.isKType()) {
            new QuotesTipPopup(this).showAt(anchorView);
        }
    }

    public boolean isKType() {
        // Types 101, 102, 103 and 105 return false. Every other value, including unknown ones,
        // counts as a K type.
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

    public String[] getStrs(String str, int defaultSize) {
        String[] temp;
        try {
            Paint tmpPaint = new Paint();
            // Line width is measured at defaultSize dp against the calendar width minus 3 dp.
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
            // Lengths are tried from 5 up to 99 characters. The first line ends one character
            // before the width is reached.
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
                // The truncated second line drops two characters to make room for "...".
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

}
