/*
 * Turns intraday quote data into a single-line time chart on a CandleStickChart and keeps its last
 * point current from live quotes. prepareData must run first: it stamps each TimeModule with id,
 * type and overall time span, drops non-positive prices for non-favourite qids, and keeps the
 * first module. draw then lays the trading regions end to end on one seconds-based x axis, leaving
 * out the gaps between sessions, and builds the entries, labels and renderers. updateQuote sets
 * the previous close and passes each tick to updateRealtimeCandle, which reuses the region arrays
 * and entry lists filled by draw.
 */
package org.veltarel.tradeservice.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.View;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.charts.PointView;
import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.data.IndicatorGroup;
import com.alnobex.corechart.data.ValueEntry;
import com.alnobex.corechart.data.Vwap;
import com.alnobex.corechart.renderer.CandleStickRenderer;
import com.alnobex.corechart.renderer.PositionMarkerRenderer;
import com.alnobex.corechart.utils.ChartColors;
import com.alnobex.corechart.utils.DecimalValueFormatter;
import com.alnobex.corechart.utils.Highlight;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ellalix.log.Logger;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.ConvertUtils;
import org.veltarel.finance.util.NumberUtils;
import org.veltarel.tradeservice.R;

public class TimeChartController {
    private TimeModule timeModule;
    private static final int[] powersOfTen = new int[]{
            1,
            10,
            100,
            1000,
            10000,
            100000,
            1000000,
            10000000,
            100000000,
            1_000_000_000};
    private Context context;
    private CandleStickChart chart;

    /**
     * Static, so all instances share it; every constructor call puts the same entries again.
     */
    private static final HashMap<String, Integer> qidWeightMap = new HashMap<>();
    private boolean hasVolume = false;
    /**
     * Lot size copied into every CandleEntry. It comes from qidWeightMap or setOneHandWeight, and
     * draw raises it to 1 when it is below 1.
     */
    private int oneHandWeight = 1;
    private boolean weightFromDetail = false;
    /**
     * -1 means no digit count was given, and applyChartStyle then leaves the axis formatter and
     * the data set's digits alone.
     */
    public int decimalDigits = -1;
    // 分时模式
    protected int drawMode;
    // 基础时间，区域的开始时间
    protected long baseTime;

    ArrayList<CandleEntry> candleEntries;
    ArrayList<ValueEntry> xEntries;
    // 昨收价
    protected float lastClose;

    /**
     * Parallel per-region arrays filled by draw: start and end in ms, and in regionOffsets the
     * combined seconds of all earlier regions. getXIndex and isInRange read them for live ticks.
     */
    private long[] regionStarts;
    private long[] regionEnds;
    private long[] regionOffsets;


    public TimeChartController(CandleStickChart candleStickChart, PointView pointView) {
        this.context = candleStickChart.getContext();
        this.chart = candleStickChart;
        this.chart.pointView = pointView;
        initWeightMap();
        pointView.setmChart(chart);
    }

    // qid 对应的一手数量
    private void initWeightMap() {
        qidWeightMap.put("5", 1000);
        qidWeightMap.put("6", 1);
        qidWeightMap.put("144", 100);
        qidWeightMap.put("294", 100);
        qidWeightMap.put("295", 100);
        qidWeightMap.put("10", 100);
        qidWeightMap.put("8", 1000);
        qidWeightMap.put("7", 10);
        qidWeightMap.put("296", 100);
        qidWeightMap.put("297", 12500);
        qidWeightMap.put("298", 10);
        qidWeightMap.put("303", 30);
    }


    public void refreshChart(){
        if (chart != null) {
            chart.refresh();
            chart.invalidate();
        }
    }

    /**
     * 分时初始化
     */
    public void prepareData(final TimeChartModuleInfo timeModuleInfo) {
        // Returns early without touching timeModule, which keeps whatever an earlier call
        // prepared.
        if (timeModuleInfo == null || timeModuleInfo.data == null) return;

        // Quotes whose c parses to zero or less are gathered here and removed after the scan, not
        // while iterating.
        SparseArray<TimePointModule> negativeValueQuotes = new SparseArray<>();

        // The lot size is picked before any point is built because draw copies oneHandWeight into
        // each candle.
        loadWeight(timeModuleInfo.data.qid);

        for (int i = 0; i < timeModuleInfo.data.data.size(); i++) {
            // 分时模块
            TimeModule t = timeModuleInfo.data.data.get(i);
            // Each module carries the qid itself, so removeInvalidQuotes can call
            // isInFavorList(t.id) with the module alone.
            t.id = timeModuleInfo.data.qid;
            t.type = org.veltarel.finance.network.NumberUtils.parseInt(timeModuleInfo.data.type) + 100;
            // 开始时间先写成比较大的值
            t.starttime = Long.MAX_VALUE;
            t.showstime = timeModuleInfo.data.showstime;
            t.showetime = timeModuleInfo.data.showetime;

            if (t.region != null) {
                // 区域
                for (int j = 0; j < t.region.size(); j++) {
                    // 区域
                    TimeRegionModule tr = t.region.get(j);

                    // 整体开始时间
                    if (tr.start < t.starttime) {
                        // After the loop, starttime is the earliest region start and endtime the
                        // latest region end. With regions 09:30–11:30 and 13:00–15:00 they become
                        // 09:30 and 15:00.
                        t.starttime = tr.start;
                    }

                    // 整体结束时间
                    if (tr.end > t.endtime) {
                        t.endtime = tr.end;
                    }

                    // 点位
                    if (tr.quotes != null) {
                        // 找出零点
                        int negativePosition = 0;
                        int len = tr.quotes.size();

                        for (int k = 0; k < len; k++) {
                            TimePointModule tpm = tr.quotes.get(k);
                            // Tests the raw c string, before formateData has run on the points
                            // further down.
                            if (org.veltarel.finance.network.NumberUtils.parseDouble(tpm.c) <= 0) {
                                negativeValueQuotes.put(negativePosition, tr.quotes.get(k));
                                negativePosition++;
                            }
                        }

                        // 判断品种是否是收藏夹的品种
                        if (!ChartPeriodHelper.isInFavorList(timeModuleInfo.data.qid)) {
                            // Favourite qids keep their non-positive points. For all others those
                            // points are removed with List.remove(Object).
                            for (int k = 0; k < negativeValueQuotes.size(); k++) {
                                tr.quotes.remove(negativeValueQuotes.get(k));
                            }
                        }
                        int size = tr.quotes.size();
                        for (int k = 0; k < size; k++) {
                            TimePointModule tpm = tr.quotes.get(k);
                            tpm.formateData();
                        }
                    }
                }
            }
        }

        // Only the first module is drawn. The list needs at least one module because get(0) throws
        // on an empty list.
        timeModule = timeModuleInfo.data.data.get(0);
    }

    /**
     * Rebuilds the whole chart from timeModule, so prepareData must come first. It also fills the
     * region arrays and entry lists that updateRealtimeCandle extends later.
     */
    public void draw() {
        chart.setVisibility(View.VISIBLE);
        chart.pointView.visible = true;
        chart.reset();
        // 排除非交易时间的数据
        removeInvalidQuotes(timeModule);

        // removeInvalidQuotes above also turns null quote lists into empty ones, which
        // addLeadingPoint and the loop rely on when calling size(). With no regions, the method
        // stops after resetting the chart.
        if (timeModule.region.size() == 0) return;

        candleEntries = new ArrayList<>();
        xEntries = new ArrayList<>();

        drawMode = 201;
        chart.startOffset = 0;
        chart.totalSeconds = getTotalTradingSeconds(timeModule);
        // baseTime must hold region 0's start before addLeadingPoint, which stamps the added point
        // with it. The loop below then moves baseTime to each region's start in turn.
        baseTime = timeModule.region.get(0).start;

        addLeadingPoint(timeModule);

        // xRangeValues 等于 timeModule中region的size * 2 + 2
        float[] xRangeValues = new float[(timeModule.region.size() + 1) * 2];
        // One label per region start plus one for the last region's end. For 09:30–11:30 and
        // 13:00–15:00 the labels are "09:30", "13:00", "15:00".
        String[] xLabels = new String[timeModule.region.size() + 1];

        regionStarts = new long[timeModule.region.size()];
        regionEnds = new long[timeModule.region.size()];
        regionOffsets = new long[timeModule.region.size()];

        if (xRangeValues.length > 0) {
            xRangeValues[0] = 0;
            xRangeValues[1] = 0;
            xLabels[0] = formatTimeWithSeconds(timeModule.region.get(0).start, true);
            regionOffsets[0] = 0;
        }

        int currentOffset = 0;

        for (int m = 0; m < timeModule.region.size(); m++) {
            TimeRegionModule regionModule = timeModule.region.get(m);

            // Resetting baseTime per region makes toIndex return seconds into the current region,
            // and currentOffset then shifts that past all earlier regions.
            baseTime = regionModule.start;

            regionStarts[m] = baseTime;
            regionEnds[m] = regionModule.end;

            if (m > 0) {
                // 累加前面区域的秒数作为偏移
                TimeRegionModule lastRegion = timeModule.region.get(m - 1);
                // With region 0 lasting 7200 s, a quote at 13:00:30 in region 1 gets 30 + 7200 =
                // 7230. The lunch gap therefore takes no space on the axis.
                currentOffset += (lastRegion.end - lastRegion.start) / 1000;
                regionOffsets[m] = currentOffset;
                xLabels[m] = formatTimeWithSeconds(regionModule.start, true);
                if (m == timeModule.region.size() - 1) {
                    xLabels[m + 1] = formatTimeWithSeconds(regionModule.end, true);
                }
            }
            // With exactly one region the m > 0 branch never runs, so the end label has to be set
            // here.
            if (timeModule.region.size() == 1) {
                //label 为空指针处理
                xLabels[1] = formatTimeWithSeconds(regionModule.end, true);
            }
            xRangeValues[(m + 1) * 2] = currentOffset + toIndex(regionModule.end);
            xRangeValues[(m + 1) * 2 + 1] = 0;

            for (int i = 0; i < regionModule.quotes.size(); i++) {
                TimePointModule timePointModule = regionModule.quotes.get(i);
                int xIndex = toIndex(timePointModule.time) + currentOffset;
                double price = timePointModule.price;
                double vol = NumberUtils.toDouble(timePointModule.v);
                if (oneHandWeight < 1) {
                    oneHandWeight = 1;
                }
                double amount = NumberUtils.toDouble(timePointModule.a);
                // Open, high, low and close are all the same price, so each candle is a single
                // point of the line.
                addCandle(formatTime(timePointModule.time), xIndex, timePointModule.time, price, price, price, price, vol, amount);
                if (i == regionModule.quotes.size() - 1) {
                    // Each region moves the point to its own last quote. After the loop it sits on
                    // the last quote of the last region that has quotes.
                    chart.pointView.setPoint(xIndex, (float) timePointModule.price);
                }

                // Becomes true once any point has both positive volume and amount, and nothing in
                // this class sets it back to false.
                if (!hasVolume) {
                    double realVol = NumberUtils.toDouble(timePointModule.v);
                    double realAmount = NumberUtils.toDouble(timePointModule.a);
                    if (realVol > 0 && realAmount > 0) {
                        hasVolume = true;
                    }
                }
            }
        }

        // 没有数据,则平线
        if (candleEntries.size() == 0) {
            // lastClose is set only by updateQuote. If updateQuote has not run yet, this flat
            // point is at 0.
            double d = lastClose;
            addCandle(formatTime(regionStarts[0]), 0, regionStarts[0], d, d, d, d, 0, 0);
        } else {
            chart.setmIndicesToHightlight(new Highlight[]{new Highlight(candleEntries.size() - 1, 0f)});
        }

        // Thanks to the branch above, candleEntries holds at least one entry here, so get(0) has
        // an entry to read.
        IndicatorDataSet set = new IndicatorDataSet(candleEntries, candleEntries.get(0).getClose());
        applyChartStyle(set);

        if (lastClose != 0.0f) {
            set.setBaseValue(lastClose);
        }
        // applyChartStyle turned touch-up clearing on just above. This later call turns it off
        // again.
        chart.setmTouchUpClear(false);
        set.setXMin(201);
        set.drawValues = true;
        set.xLabels = xLabels;
        set.xRangeValues = xRangeValues;
        set.setXMax(301);
        set.setHighlightEnabled2(true);

        chart.dragEnabled = false;
        chart.scaleEnabled = false;

        IndicatorGroup indicatorGroup = new IndicatorGroup(xEntries, set);

        chart.getViewPortHandler().setZoom(1.f, 1.f);
        chart.setData(indicatorGroup);

        // 渲染副图指标
        List<CandleEntry> entries = ((IndicatorDataSet) chart.getCandleData().getData()).getCandleEntries();
        // Entries are read back from the chart, and each one's sub-indicator is computed against
        // that full list.
        for (CandleEntry entry : entries) {
            entry.setSubTypeWithHighlight(201, entries, hasVolume, decimalDigits);
        }
        CandleStickRenderer renderer = (CandleStickRenderer) chart.getRenderer();
        renderer.createIndicatorRenderer(201);

        if (renderer.getIndicatorRenderer() instanceof PositionMarkerRenderer) {
            ((PositionMarkerRenderer) renderer.getIndicatorRenderer()).setTrendMode(hasVolume);
        }
        renderer.createTypeRenderer(-1);
        ((IndicatorDataSet) chart.getCandleData().getData()).barRatio = 0.92f;
        chart.refresh();
        chart.invalidate();
    }


    /**
     * 移除价格无效或不在交易时间的数据
     */
    protected void removeInvalidQuotes(TimeModule t) {
        for (int i = 0; i < t.region.size(); i++) {
            TimeRegionModule tr = t.region.get(i);
            long start = tr.start;
            long end = tr.end;
            // A null list becomes an empty one so later size() calls work on every region.
            if (tr.quotes == null) {
                tr.quotes = new ArrayList<>();
            }

            // Walks backwards so a removal never shifts a point that has not been visited yet.
            for (int j = tr.quotes.size() - 1; j >= 0; j--) {
                TimePointModule tpm = tr.quotes.get(j);

                // Non-favourite points with price <= 0 are dropped first. Any other point is
                // dropped when its time lies outside [start, end], both ends inclusive.
                if (!ChartPeriodHelper.isInFavorList(t.id) && tpm.price <= 0) {
                    tr.quotes.remove(tpm);
                } else if (tpm.time < start || tpm.time > end) {
                    tr.quotes.remove(tpm);
                }
            }
        }
    }

    /**
     * 取分时模块的总的交易时间
     */
    protected long getTotalTradingSeconds(TimeModule t) {
        long ret = 0;
        for (int i = 0; i < t.region.size(); i++) {
            TimeRegionModule tr = t.region.get(i);
            // Each region adds its length in whole seconds: 09:30–11:30 plus 13:00–15:00 gives
            // 7200 + 7200 = 14400.
            ret += (tr.end - tr.start) / 1000;
        }
        return ret;
    }

    /**
     * 用第一个有数据区域的第一个点的c值和基础时间，在开头补一个点
     */
    private void addLeadingPoint(TimeModule t) {
        if (t.region.size() == 0) return;

        ArrayList<TimePointModule> l = null;

        // Takes the first non-empty list in region order. The copied point still goes to index 0
        // of region 0, even when the list came from a later region.
        for (int i = 0; i < t.region.size(); i++) {
            TimeRegionModule tr = t.region.get(i);
            if (tr.quotes.size() > 0) {
                l = tr.quotes;
                break;
            }
        }

        if (l == null) return;

        TimePointModule timePointModule = new TimePointModule();
        timePointModule.c = l.get(0).c;
        // baseTime is region 0's start here, because draw sets it just before this call.
        timePointModule.t = "" + baseTime;
        timePointModule.formateData();

        t.region.get(0).quotes.add(0, timePointModule);
    }

    /**
     * 格式化时间，带秒
     */
    protected String formatTime(long time) {
        return formatTimeWithSeconds(time, false);
    }

    /**
     * 格式化时间，可选是否省略秒
     */
    protected String formatTimeWithSeconds(long time, boolean omitSeconds) {
        String dataFormat = "HH:mm:ss";
        if (omitSeconds) {
            dataFormat = "HH:mm";
        }

        // Creates a new SimpleDateFormat per call with the default locale and time zone. With
        // omitSeconds true, 09:31:05 prints as "09:31".
        SimpleDateFormat format = new SimpleDateFormat(dataFormat);
        Date date = new Date(time);
        return format.format(date);
    }

    /**
     * An equal xIndex is still accepted, so two quotes in the same second both become entries. The
     * candle's own x is its position in candleEntries, while the ValueEntry keeps the
     * seconds-based axis index and the timestamp.
     */
    protected void addCandle(String label, int xIndex, long time, double open, double high, double low, double close, double vol, double amount) {
        //如果当前值小于队列里最后一个，不添加
        if (xEntries.size() > 0 && (xIndex < xEntries.get(xEntries.size() - 1).value)) {
            return;
        }
        xEntries.add(new ValueEntry(label, xIndex, (time)));

        candleEntries.add(new CandleEntry(
                candleEntries.size(),
                (float) open,
                (float) high,
                (float) low,
                (float) close,
                (float) vol,
                oneHandWeight,
                amount,
                drawMode
        ));
    }


    // 换算秒数
    public int toIndex(long time) {
        // Whole seconds from baseTime, truncated: with baseTime 09:30:00, 09:31:15.5 gives 75.
        // After draw, baseTime is the last region's start.
        return (int) ((time - baseTime) / 1000);
    }


    /**
     * 图表样式设置
     */
    protected void applyChartStyle(IndicatorDataSet set) {
        set.setLimitColor(context.getResources().getColor(R.color.sk_bg_color));
        set.gridLineColor = context.getResources().getColor(R.color.sk_main_text);
        set.setLabelSize(Color.argb(230, 145, 150, 155));
        set.setHighlightWidth(context.getResources().getColor(R.color.th_bg_grey_night));
        set.setTextSize(Color.argb(128, 0, 0, 0));
        set.setLineDensity(context.getResources().getColor(R.color.tr_main_color_gray_light));
        set.crossColor = context.getResources().getColor(R.color.tr_main_color_gray_light);
        set.setDashColor(Color.argb(122, 122, 122, 122));
        set.setHighlightAlpha(Color.argb(0, 0, 0, 0));
        set.setHighlightSize(Color.rgb(188, 131, 0));
        set.axisTextColor = Color.rgb(101, 108, 114);
        set.palette = new int[]{
                Color.argb(76, 14, 72, 122),
                Color.argb(76, 14, 72, 122),
                Color.argb(76, 72, 109, 56),
                Color.argb(76, 139, 177, 74),
                Color.argb(100 + 2, 120, 66, 44)
        };
        set.setPointColor3(Color.rgb(45, 113, 174));
        set.setPointColor2(Color.rgb(235, 44, 18));
        set.setPointColor1(Color.rgb(34, 143, 32));
        int targetAxisColor = Color.argb(25, 200, 200, 200);
        // When isRedUpColor is true, lineColor, bar and arrow colours are red and gridColor and
        // the axis colour are green. Otherwise the two sides swap.
        if (AppSettings.getInstance(context).isRedUpColor()) {
            set.lineColor = Color.rgb(235, 44, 18);
            set.gridColor = context.getResources().getColor(R.color.public_green_color);
            set.setBarColor(context.getResources().getColor(R.color.public_red_color));
            set.setAxisColor(context.getResources().getColor(R.color.public_green_color));
            set.setArrowColor(context.getResources().getColor(R.color.public_red_color));
        } else {
            set.lineColor = context.getResources().getColor(R.color.public_green_color);
            set.gridColor = Color.rgb(235, 44, 18);
            set.setBarColor(context.getResources().getColor(R.color.public_green_color));
            set.setAxisColor(context.getResources().getColor(R.color.public_red_color));
            set.setArrowColor(context.getResources().getColor(R.color.public_green_color));
        }
        set.setMarkerColor(Color.argb(120 + 58, 178, 178, 178));
        chart.getXAxis().setAxisLineColor(Color.argb(127, 122, 122, 122));
        chart.getXAxis().setGridColor(targetAxisColor);
        chart.getXAxis().setLabelColor(targetAxisColor);
        chart.getAxisLeft().setAxisLineColor(Color.argb(127, 122, 122, 122));
        chart.getAxisLeft().setGridColor(targetAxisColor);
        chart.getAxisLeft().setLabelColor(targetAxisColor);
        set.selectedColor = ChartColors.selectedColor;
        set.dotColor = ChartColors.dotColor;

        if (decimalDigits != -1) {
            chart.getAxisLeft().setValueFormatter(new DecimalValueFormatter(decimalDigits));
            set.decimalDigits = decimalDigits;
        }

        set.accentColor = Color.rgb(232, 179, 105);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setPaintStyle(Paint.Style.STROKE);
        set.setFillStyle(Paint.Style.FILL);
        set.setStrokeStyle(Paint.Style.STROKE);
        set.setBarSpacing(2f);
        set.setPointRadius(ConvertUtils.dpToPx(context, 10f));
        set.setPointStrokeWidth(ConvertUtils.dpToPx(context, 10f));
        set.setDrawHighlight(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getAxisLeft().setLabelPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisRight().setDrawGridLines(true);
        chart.setAutoScaleMinMaxEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setmTouchUpClear(true);
        chart.extraMarginEnabled = true;
        chart.minVisibleX = chart.getViewPortHandler().getContentRect().width() * 0.5f;
    }


    public void updateQuote(QuotesBean quotesBean) {
        if (quotesBean == null) return;
        // A NaN or zero previous close is replaced by sell minus margin, formatted to the bean's
        // digits and written into the bean. lastClose is then read back from the bean.
        if (!Double.isNaN(quotesBean.getDoubleLastCloseOrSettlementPrice())
                && quotesBean.getDoubleLastCloseOrSettlementPrice() != 0.0) {
            this.lastClose = (float) quotesBean.getDoubleLastCloseOrSettlementPrice();
        } else {
            quotesBean.setLastClose(
                    NumberUtils.formatNumber(new BigDecimal(quotesBean.getSell())
                            .subtract(new BigDecimal(quotesBean.getMarginDouble())).floatValue(), quotesBean.digits, false)
            );
            this.lastClose = (float) quotesBean.getDoubleLastCloseOrSettlementPrice();
        }
        // 更新分时图表
        updateRealtimeCandle(quotesBean.updatetime, quotesBean.getDoubleNowPrice(), quotesBean.getDoubleDealVolume(), quotesBean.getDoubleDealMoney());
    }

    /**
     * Volume and amount arrive as session totals. A point's share is the total minus the
     * cumulative figures in a neighbouring entry's Vwap, clamped at 0.
     */
    private void updateRealtimeCandle(long updateTime, double price, double totalVolume, double totalAmount) {
        if (xEntries == null || candleEntries == null || chart == null || chart.getCandleData() == null) {
            return;
        }
        // Two entries are the minimum because the time window below is measured from the
        // second-to-last entry.
        if (xEntries.size() == 0 || xEntries.size() == 1 || candleEntries.size() == 0 || candleEntries.size() == 1)  {
            return;
        }
        if (!isInRange(updateTime)) {
            return;
        }

        int secondLastIndex = xEntries.size() - 2;
        int lastIndex = xEntries.size() - 1;

        long lastSecond = xEntries.get(secondLastIndex).timestamp;
        // If the second-to-last entry is at 10:00:00, nextMinute is 10:01:00. An update at
        // 10:00:40 revises the last point, one at 10:01:05 appends a new point, and one at
        // 10:00:00 or earlier only repaints.
        long nextMinute = lastSecond + 60000;
        CandleEntry entry;
        if (lastClose != 0.0f) {
            chart.getCandleData().getData().setBaseValue(lastClose);
        }
        CandleEntry lastOriginalEntry = candleEntries.get(candleEntries.size() - 1);
        // Appending uses the last entry's Vwap as the baseline because the new point follows it.
        if (updateTime > nextMinute) {
            Vwap vwap = ((Vwap) lastOriginalEntry.getSubIndicator());
            double amount = totalAmount - vwap.getCumulativeAmount();
            double vol = totalVolume - vwap.getCumulativeVolume();
            amount = amount <= 0 ? 0 : amount;
            vol = vol <= 0 ? 0 : vol;

            entry = new CandleEntry(
                    lastIndex + 1,
                    (float) price,
                    (float) price,
                    (float) price,
                    (float) price,
                    (float) vol,
                    oneHandWeight,
                    amount,
                    drawMode
            );
            int index = getXIndex(updateTime);
            // A time in the gap between two regions has no axis position, so the tick is ignored
            // and nothing has been added yet.
            if (index == -1) return;
            Highlight[] indices = chart.getHighlighted();
            // The highlight moves forward only when it was on the last point. A highlight on any
            // other point stays.
            if (indices != null && indices.length > 0 && indices[0].getXIndex() == lastIndex) {
                chart.setmIndicesToHightlight(new Highlight[]{new Highlight(lastIndex + 1, 0f)});
            }
            chart.pointView.setPoint(index, (float) price);
            chart.getCandleData().addEntry(new ValueEntry(formatTime(updateTime), (float) index, (updateTime)));
            chart.getCandleData().getData().addEntry(entry);
        } else if (updateTime > lastSecond && updateTime <= nextMinute) {

            // Revising measures from the entry before the last one, so the last point holds
            // everything traded since that entry.
            Vwap vwap = ((Vwap) candleEntries.get(candleEntries.size() - 2).getSubIndicator());
            double amount = totalAmount - vwap.getCumulativeAmount();
            double vol = totalVolume - vwap.getCumulativeVolume();
            amount = amount <= 0 ? 0 : amount;
            vol = vol <= 0 ? 0 : vol;

            entry = ((IndicatorDataSet) chart.getCandleData().getData()).getCandleEntries().get(lastIndex);
            entry.setClose((float) price);
            entry.setRawValue(amount);
            entry.setVolume((float) vol);
            ValueEntry valueEntry = ((ValueEntry) chart.getCandleData().getDataSets().get(lastIndex));
            valueEntry.label = formatTime(updateTime);
            int index = getXIndex(updateTime);
            if (index == -1) return;
            // The revised point moves to the tick's own second on the axis.
            valueEntry.value = index;
            valueEntry.timestamp = updateTime;
            chart.pointView.setPoint(valueEntry.value, (float) price);

        } else {
            // A tick at or before the second-to-last entry's time changes no data.
            chart.refresh();
            chart.invalidate();
            return;
        }
        entry.setSubTypeWithHighlight(
                201,
                ((IndicatorDataSet) chart.getCandleData().getData()).getCandleEntries(),
                hasVolume,
                decimalDigits);

        CandleStickRenderer renderer = (CandleStickRenderer) chart.getRenderer();

        if (renderer.getIndicatorRenderer() instanceof PositionMarkerRenderer) {
            ((PositionMarkerRenderer) renderer.getIndicatorRenderer()).setTrendMode(hasVolume);
        }
        renderer.getIndicatorRenderer().initBuffers();
        chart.refresh();
        chart.invalidate();
    }

    /**
     * 判断是否在开市时间段内
     */
    protected boolean isInRange(long updateTime) {
        // Only the overall start and end are checked, both inclusive. A time in a gap passes here
        // and is rejected later when getXIndex returns -1.
        if (regionStarts.length == 0 || regionEnds.length == 0) {
            return false;
        }

        boolean inRange = false;
        //仅判断整个分时的开始和收盘时间,不在该时间段,则不画点
        long startTime = regionStarts[0];
        long endTime = regionEnds[regionEnds.length - 1];
        if (updateTime >= startTime && updateTime <= endTime) {
            inRange = true;
        }
        return inRange;
    }

    /**
     * 根据时间获得x坐标集合的下标，不在任何区域内返回 -1
     */
    int getXIndex(long updateTime) {
        if (regionStarts.length == 0 || regionEnds.length == 0 || regionOffsets.length == 0) {
            return toIndex(updateTime);
        }
        // The first region containing the time wins. A time equal to region 0's end and region 1's
        // start gets the same index either way, because region 1's offset equals region 0's
        // length.
        for (int i = 0; i < regionStarts.length; i++) {
            if (updateTime >= regionStarts[i] && updateTime <= regionEnds[i]) {
                return computeIndex(updateTime, regionStarts[i], regionOffsets[i]);
            }
        }
        return -1;
    }

    private int computeIndex(long updateTime, long regionStart, long currentOffset) {
        // 13:00:30 in a region starting at 13:00 with offset 7200 gives 7230, the same x that draw
        // gives a quote at that time.
        long l = (updateTime - regionStart) / 1000 + currentOffset;
        return (int) l;
    }

    /**
     * 手数加载
     *
     * @param qid id
     */
    private void loadWeight(String qid) {
        // An unknown qid keeps the current weight, and the table is ignored once setOneHandWeight
        // has been called.
        if (qidWeightMap.containsKey(qid) && !weightFromDetail) {
            oneHandWeight = qidWeightMap.get(qid);
            Logger.log("oneHandWeight11", "qid:\t" + qid, "in map:\t" + oneHandWeight);
        }
    }

    public void setOneHandWeight(int weight) {
        Logger.log("oneHandWeight11", "from detail:\t" + weight);
        // The flag is never cleared, so later prepareData calls keep this weight.
        this.weightFromDetail = true;
        oneHandWeight = weight;
    }

    public void clearHighlight(){
        chart.setmIndicesToHightlight(null);
        // -1 lies below every x index that draw produces, since those start at 0.
        chart.pointView.setPoint(-1f, -1f);
    }

}
