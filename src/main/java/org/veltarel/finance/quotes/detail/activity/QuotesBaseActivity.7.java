package org.veltarel.finance.quotes.detail.activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.CandleChartData;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.CombinedCandleData;
import com.alnobex.corechart.data.KIndicatorData;
import com.alnobex.corechart.data.KLineData;
import com.alnobex.corechart.renderer.ChartRenderer;
import com.alnobex.corechart.renderer.FiveDayIndicatorRenderer;
import com.alnobex.corechart.renderer.TimeIndicatorRenderer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.ellalix.utils.DensityUtil;
import org.ellalix.utils.NumberFormatter2;
import org.ellalix.utils.NumberParseUtil;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.DataManager;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.callback.QuotesDetailCallback;
import org.veltarel.finance.quotes.detail.presenter.QuotesDataHelper;
import org.veltarel.finance.quotes.detail.widget.TimeMoreDetailView;
import org.veltarel.finance.quotes.indicator.IndicatorManager;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.BeanListUtils;
import org.veltarel.tradeservice.contract.TradeServiceContract;

/**
 * 抽取出画时间、5日线的公共点
 */

public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailCallback,
        TradeServiceContract.TradeServiceCallback {

    protected TimeMoreDetailView mTimeMoreView;

    //行情
    protected QuotesBean bean;
    protected String qid = "";
    protected DataManager data;
    String[] axisLabels;
    //当前是日线、时间或者是最小
    protected int currentType = 101;
    public int chartType;
    //指标线
    IndicatorManager indicatorManager;
    List<Double> priceList;
    ArrayList<CandleEntry> candleEntries;
    ArrayList<KLineData> lineEntries;
    CandleStickChart candleChart;
    protected long firsttime;
    int chartIndex;
    QuotesDataHelper quotesPresenter;
    protected GetQuotesDetailModule mGetQuotesDetailModule;

    protected boolean isCH = false;
    protected boolean lastIsCH = false;
    protected int fiveDaySize = 0;
    protected float open;
    protected Handler handler;

    protected boolean shouldPostRefreshDetail = false;

    protected int digits = -1;

    List<TimeModule> timeModules;

    /**
     * Total x span in seconds: every region's length plus the lead gap before the first region and
     * the tail gap after the last one. Gaps between regions are not counted. Example: starttime
     * 9:00, regions 9:00–11:30 and 13:00–15:00, endtime 15:00 gives 9000 + 7200 = 16200. An empty
     * region list gives 0.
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

    protected int tempstart;
    private HashMap<Long, Integer> timeIndexMap;

    protected void initTimeData(TimeModule jsonObject) {
        mTimeMoreView.setViewVisible(true);
        candleChart.setVisibility(View.VISIBLE);
        candleChart.pointMarker.enabled = true;
        candleChart.maxIncrementLine.visible = true;
        candleChart.minIncrementLine.visible = true;
        formatData(jsonObject);
        if (jsonObject.region.size() == 0) {
            return;
        }
        ArrayList<CandleEntry> candleList = new ArrayList<>();
        ArrayList<KLineData> lineList = new ArrayList<>();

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

        tempstart = 0;
        chartIndex = 0;
        commonTimeData(candleList, lineList, jsonObject, timeValues, timeXValue, 201, 0, 0);
        indicatorManager.getTimeIndicator().setTimeIndexMap(timeIndexMap);
        // Takes the last line entry's time as the end of the regions, so lineList must not be
        // empty here.
        indicatorManager.getTimeIndicator().setRegions(jsonObject.region, lineList.get(lineList.size() - 1).time);
        for (int i = 0; i < candleList.size(); i++) {
            CandleEntry e = candleList.get(i);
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
            // With isCH the main chart is shrunk to 0.73 of the height and the right index is
            // switched to 8. Otherwise it takes 0.95.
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

    protected void refreshChart() {
        // Only the time chart (101, drawn as 201) and the five-day chart (105, drawn as 211) are
        // re-styled here.
        if (currentType == 105 || currentType == 101) {
            int mainType;
            if (currentType == 101) {
                mainType = 201;
            } else {
                mainType = 211;
            }
            // Entries are rebuilt only when isCH has toggled since the last call. The early return
            // below skips updating lastIsCH, so the toggle is retried on the next refresh.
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

                // Switching mode drops both indicator types and their data, so none of them is
                // drawn over the rebuilt entries.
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

    protected int getStockCacuMA5Type() {
        // Only showType 3 yields type 2. Every other stock gets 0.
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
        // tempstart carries the summed seconds of all earlier regions, so each point's x is
        // getxvalue(time) + tempstart. The caller must reset it to 0 before the first call.
        int regionSize = jsonObject.region.size();
        double totalVol = 0, totalMount = 0;
        for (int j = 0; j < regionSize; j++) {
            TimeRegionModule rm = jsonObject.region.get(j);
            if (type == 201) {
                if (j > 0) {
                    TimeRegionModule rmTemp = jsonObject.region.get(j - 1);
                    tempstart += (rmTemp.end - rmTemp.start) / 1000;
                }
                // 塞入所有Region的起始时间和结束时间
                long currentRangeStart = rm.start;
                firsttime = rm.start;
                if (j > 0) {
                    // endTimes2[j] is the x offset where region j begins. Index 0 is set to 0 by
                    // the caller.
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
                    // Labels hold one start per region plus the final end, e.g. two regions give
                    // [start0, start1, end1].
                    timeXAxis[regionSize * i + j] = longToStr(rm.start, true);
                    //如果是最后一段，补最后一个时间点
                    if (j == jsonObject.region.size() - 1) {
                        timeXAxis[regionSize * i + j + 1] = longToStr(rm.end, true);
                    }
                }
                // With a single region, the j > 0 branch never runs, so the closing label is
                // written here.
                if (jsonObject.region.size() == 1) {
                    timeXAxis[1] = longToStr(rm.end, true);
                }
                // Positions are stored as (x, 0) pairs. Example with two regions: [0,0, x_end0,0,
                // x_end1,0].
                timeValues[regionSize * i + (j + 1) * 2] = getxvalue(rm.end) + tempstart;
                timeValues[regionSize * i + (j + 1) * 2 + 1] = 0;

            } else if (type == 211) {
                // On the last of the five days, regions without quotes do not advance tempstart or
                // firsttime, so the last day ends at its latest data.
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
                    // One label position per day, at the x of that day's first region start.
                    timeValues[i * 2] = getxvalue(rm.start) + tempstart;
                }
            }
            for (int k = 0; k < rm.quotes.size(); k++) {
                TimePointModule p = rm.quotes.get(k);
                {
                    totalMount += NumberParseUtil.parseDouble(p.a);
                    totalVol += NumberParseUtil.parseDouble(p.v);
                }
                chartIndex = getxvalue(p.time) + tempstart;
                double volume = NumberFormatter2.toDouble(p.v);
                double low = NumberParseUtil.parseDouble(p.l);
                double high = NumberParseUtil.parseDouble(p.h);
                double price = NumberParseUtil.parseDouble(p.p);
                // Keeps the one-hand weight at 1 or more before it is handed to the entries.
                if (currentOneHandWeight < 1) {
                    currentOneHandWeight = 1;
                }
                double turnover = NumberFormatter2.toDouble(p.a);
                double open = NumberFormatter2.toDouble(p.o);
                double close = NumberFormatter2.toDouble(p.c);
                if (type == 201) {
                    addTimedata(candleList, lineList, longToStr(p.time), chartIndex, p.time, high, low, open, close, volume,
                            turnover, price, p.virtualPoint);
                    // Maps each quote timestamp to its x index. This is filled only for the time
                    // chart.
                    timeIndexMap.put(p.time, chartIndex);
                } else {
                    addFiveDayData(candleList, lineList, pase5DayXAxis(p.time), chartIndex, p.time, high, low, open, close, volume, turnover, nowday);
                }
                // The marker gets one point per region, at its last quote.
                if (k == rm.quotes.size() - 1) {
                    candleChart.pointMarker.addPoint(chartIndex, (float) p.price);
                }
            }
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
        if (type == 201) {
            // When there are no quotes at all, one flat point at the open price is placed at x 0
            // on the first region start, so the chart still has an entry. An open of 0 means the
            // price is not known yet, so shouldPostRefreshDetail is raised.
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
        // Overwrites the module's totals with the sums over its own quote strings.
        jsonObject.totalVol = totalVol;
        jsonObject.totalAmount = totalMount;
    }

    private long[] rangeStarts;

    /***
     * 时间、五日 共用实现类
     */
    protected void commonTimeChart(float[] timeValues, String[] timeXAxis, int type) {
        CandleChartData cdc;
        //时间和五日同一个k线类型
        if (candleEntries.size() > 0) {
            // The base price is the first entry's close, or 0 when empty. A non-zero open replaces
            // it below.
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
        // Scale is reset to 1:1 before the new data is set, since scrolling and scaling are turned
        // off for these charts.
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
            // The position line is shown on the time chart only when havePosition is non-empty.
            // The five-day chart never shows it.
            if (mGetQuotesDetailModule != null && !TextUtils.isEmpty(mGetQuotesDetailModule.havePosition)) {
                cdc.showPositionLine = true;
            }
        } else if (cr.getMainRenderer() instanceof FiveDayIndicatorRenderer) {
            candleChart.setmTouchUpClear(true);
            ((FiveDayIndicatorRenderer) cr.getMainRenderer()).setIsCH(isCH);
            cdc.showPositionLine = false;
        }
        updateTimeMoreView(-1);

    }

    private long[] endTimes, endTimes2;

    protected void commonDayData(List<TimeModule> modules, int type) {
        // The toast is posted through handler rather than shown directly.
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
        // The x range, labels and grid are all taken from the first module, so all modules are
        // expected to share its session layout.
        candleChart.maxXValue = getEndTime(modules.get(0));

        long startTime = modules.get(0).starttime;
        // startTime is the earliest starttime of all modules. A value of 0 is treated as no data.
        for (int i = modules.size() - 1; i >= 0; i--) {
            if (modules.get(i).starttime < startTime) {
                startTime = modules.get(i).starttime;
            }
        }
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
        currentTime = startTime;
        for (TimeModule jsonObject : modules) {
            addFullPoint(jsonObject);
        }
        float[] timeValues = new float[(modules.get(0).region.size() + 1) * 2];
        String[] timeXValue = new String[modules.get(0).region.size() + 1];
        long regionSpan = 0;
        for (int i = 0; i < modules.size(); i++) {
            TimeModule jsonObject = modules.get(i);
            // Between modules a separator entry is inserted, repeating the previous close with
            // time -1. With nothing before it, the first price of this module is used, or that of
            // module 2 when this one has no regions. A region without quotes makes get(0) throw;
            // that exception is caught, and the module then gets no separator.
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
            // One minute in milliseconds.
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
                    // Inside each region, grid points are laid every 5 minutes.
                    while (l < rm.end) {
                        l += k * 5;
                        ll = getMutixvalue(l) + xValueCount + endXValue;
                        lineList.add(new KLineData(longToStr(l), ll, l));
                    }
                    // After the last region, grid points are laid every 30 s up to endtime,
                    // continuing from ll, the last 5-minute x.
                    if (j == count - 1) {
                        timeValues[(j + 1) * 2] = (getMutixvalue(rm.end, true) + xValueCount + endXValue + regionSpan);
                        timeValues[(j + 1) * 2 + 1] = 0;
                        l = rm.end;
                        while (l < jsonObject.endtime) {
                            l += k / 2;
                            long value = (l - rm.end) / 1000 + ll;
                            lineList.add(new KLineData(longToStr(l), value, l));
                        }
                    }
                }
                for (int k2 = 0; k2 < rm.quotes.size(); k2++) {
                    TimePointModule p = rm.quotes.get(k2);
                    // x = seconds within the region, plus endXValue (the lead gap), plus
                    // xValueCount (the lengths of earlier regions).
                    long xValue = getMutixvalue(p.time) + xValueCount + endXValue;
                    double value = p.price;
                    candleList.add(new CandleEntry(candleList.size(), (float) value, (float) value, xValue, (float) value, p.time, chartType));
                }
            }
        }
        // With no quotes, the grid is replaced by a single line point at starttime, and one flat
        // entry at the open price is placed at x 0.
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

    private class ChartTimeResolver implements TimeComparator {
        @Override
        public CompareResult checkRefresh(long currentTime, long latestTime) {
            // Until the config has loaded, the latest time alone decides.
            if (!isGetConfigSucess) {
                return checkRefreshState(latestTime);
            }
            long nowTmep = getLastTimestamp();
            // Returns 0 when there is no last timestamp, or when currentTime falls on an earlier
            // day. It returns 2 on a later day, or on the same day when longToStr_k gives a
            // different string. It returns 1 when both match.
            if (nowTmep == -1) {
                return CompareResult.of(0);
            } else {
                if (getDayUnit(currentTime) > getDayUnit(nowTmep)) {
                    return CompareResult.of(2);
                } else if (getDayUnit(currentTime) == getDayUnit(nowTmep)) {
                    if (!longToStr_k(currentTime, true).equals(longToStr_k(nowTmep, true))) {
                        return CompareResult.of(2);
                    } else {
                        return CompareResult.of(1);
                    }
                }

                return CompareResult.of(0);
            }
        }
    }

    private class ActiveDataMatcher implements TimeComparator {
        @Override
        public CompareResult checkRefresh(long currentTime, long latestTime) {
            // This needs more than emptyRight + 2 line entries and a known last timestamp.
            // Otherwise it returns 0.
            if (lineEntries != null && lineEntries.size() > (emptyRight + 2) && getLastTimestamp() != -1) {
                return checkRefreshState(currentTime);
            } else {
                return CompareResult.of(0);
            }
        }
    }

    private boolean isDataReady = false;
    private boolean isFirstLoad = true;
    private int currentOneHandWeight = 1;

    public static class PointRange {
        public long startTime;
        public long endTime;
        public int index;
    }

}
