package org.veltarel.finance.quotes.detail.activity;

import android.app.AlertDialog;
import android.graphics.Matrix;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.components.ChartYAxis.AxisDependency;
import com.alnobex.corechart.data.CandleChartData;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.FiveDayMainEntry;
import com.alnobex.corechart.data.IndicatorType;
import com.alnobex.corechart.data.KLineData;
import com.alnobex.corechart.data.TimeMainEntry;
import com.alnobex.corechart.renderer.ChartRenderer;
import com.alnobex.corechart.renderer.FiveDayIndicatorRenderer;
import com.alnobex.corechart.renderer.TimeIndicatorRenderer;
import com.alnobex.corechart.utils.ChartTransformer;
import com.alnobex.corechart.utils.ViewPortHandler;
import com.veltarel.device.common.DeviceCommon;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.ellalix.log.Logger;
import org.ellalix.utils.NumberParseUtil;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.chart.ChartDimens;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.quotes.detail.callback.QuotesDetailCallback;
import org.veltarel.finance.quotes.detail.controller.ChartUpdater;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.presenter.QuotesDataHelper;
import org.veltarel.finance.quotes.detail.widget.QuotoIndicatorView;
import org.veltarel.finance.quotes.detail.widget.TimeMoreDetailView;
import org.veltarel.finance.quotes.indicator.IndicatorManager;
import org.veltarel.finance.quotes.indicator.QuotesIndicatorsUtils;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.util.DensityUtil;
import org.veltarel.tradeservice.callback.TradeServiceCallbacks;

/**
 * Base activity that keeps the chart state and applies live quotes to the time, five-day and
 * K-line charts.
 */
public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailCallback, TradeServiceCallbacks.Callback {

    protected int curDeputyIndicatorType = 1;
    // 当前主图指标
    protected int curMainIndicatorType = 101;
    // 原主图指标
    protected int mainIndicatorType = -1;
    protected int currentType = 101;
    protected int emptyRight = 1;
    protected int digits = -1;
    protected double aGap;
    protected double vGap;
    protected boolean isCH;
    protected TimeMoreDetailView mTimeMoreView;
    private int currentOneHandWeight = 1;
    private boolean isDataReady;
    private long lastTimeMillis;

    // indicator
    QuotoIndicatorView indicatorView;
    ChartUpdater chartController;
    QuotesDataHelper quotesPresenter;
    protected QuotesIndicatorsUtils quotesIndicatorsUtils;

    CandleStickChart candleChart;
    ConstraintLayout chartLayout;
    protected LinearLayout ll_option;
    IndicatorManager indicatorManager;
    // 处理数据
    protected double lastVolum;
    protected double lastPrice;
    // 是否为竖屏
    protected boolean isPortrait = true;
    protected AlertDialog alertDialog;

    protected QuotesBean bean;

    protected float open;

    protected float mFiveOpen;

    protected int tempstart;
    List<TimeModule> timeModules;
    ArrayList<KLineData> lineEntries;
    ArrayList<CandleEntry> candleEntries;
    ArrayList<CandleBean> candleBeans;

    public int chartType;

    protected int originSize;

    protected void refreshTimeChart(long kTimestamp, QuotesBean quoteDetail) {
        double now_price = quoteDetail.getDoubleNowPrice();
        double dealVolume = quoteDetail.getDoubleDealVolume();
        double dealMoney = quoteDetail.getDoubleDealMoney();
        // Empty lists or a zero price drop the tick before any state changes.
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
        if (open != 0) {
            candleChart.getCandleData().getDataSet().setOpenPrice(open);
        }
        //交易量
        vGap = dealVolume - lastVolum > 0 ? NumberParseUtil.parseDouble(quoteDetail.holdNum) : 0.0;
        //交易额
        aGap = dealMoney - lastPrice > 0 ? (NumberParseUtil.parseDouble(quoteDetail.holdNum) * quoteDetail.getDoubleNowPrice() * currentOneHandWeight) : 0.0;

        // From here on lastVolum and lastPrice reflect this tick, even if a later check returns
        // without drawing.
        lastVolum = quoteDetail.getDoubleDealVolume();
        lastPrice = quoteDetail.getDoubleDealMoney();
        CandleEntry latestCandleEntry = candleEntries.get(candleEntries.size() - 1);

        if (latestCandleEntry == null || !(latestCandleEntry.getMainEntry() instanceof TimeMainEntry)) {
            return;
        }

        Logger.debug("tcpReceiverupdate", DensityUtil.formatTime(kTimestampNow, "HH:mm:ss"), DensityUtil.formatTime(kTimestampLast, "HH:mm:ss"));
        CandleEntry addCandleEntry;
        if (kTimestampNow > kTimestampLast) {
            addCandleEntry = new CandleEntry(index + 1, (float) now_price, (float) now_price, (float) now_price, (float) now_price, (float) vGap, currentOneHandWeight, aGap, chartType);
            addCandleEntry.setmPosition(NumberParseUtil.parseFloat(quoteDetail.getTrueHoldNum()));
            addCandleEntry.setCacuMA5_Type(latestCandleEntry.getCacuMA5type());

            int xValue = getSegmentXvalue(kTimestamp);
            // The tick is dropped before anything is added, so xValues and entries stay the same
            // length.
            if (xValue == -1) {
                return;
            }
            candleChart.pointView.setPosition(xValue, (float) now_price);
            // The x value, time index and entry are added together. The merge branch's bounds
            // check relies on entries and xValues having the same length.
            candleChart.getCandleData().addXValue(new KLineData(longToStr(kTimestamp), xValue, kTimestamp));
            indicatorManager.getDataCache().addTimeIndex(kTimestamp, xValue);
            candleChart.getCandleData().getDataSet().addEntry(addCandleEntry);

        } else if (kTimestampNow == kTimestampLast) {
            // Both lists must hold an element at index, the last position of lineEntries.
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
            // The merged minute is relabelled with the latest tick time, so the last point shows
            // when it was updated.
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
        // Recomputed for both the appended and the merged entry, using the full entry list.
        addCandleEntry.setMainType(201, ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries(), isCH, digits);
        addCandleEntry.setType(8, ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries());

        TimeMainEntry timeMainEntry = (TimeMainEntry) candleEntries.get(candleEntries.size() - 1).getMainEntry();
        // These are the cumulative totals from the quote, not the per-minute gaps.
        timeMainEntry.setDealMoney(dealMoney);
        timeMainEntry.setDealVolume(dealVolume);

        ChartRenderer chartRenderer = (ChartRenderer) candleChart.getRenderer();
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

        // Leaves the detail view alone while a highlight is shown, so a user's selection is not
        // overwritten.
        if (!candleChart.isHighlightShowing()) {
            updateTimeMoreView(-1);
        }


        candleChart.notifyDataSetChanged();
        candleChart.invalidate();

    }

    protected void refresh5DayChart(long kTimestamp, QuotesBean quoteDetail) {

        double now_price = quoteDetail.getDoubleNowPrice();
        double dealVolume = quoteDetail.getDoubleDealVolume();
        double dealMoney = quoteDetail.getDoubleDealMoney();
        // The five-day chart needs at least two entries in each list.
        if (lineEntries == null || candleEntries == null || candleChart == null || candleChart.getCandleData() == null || lineEntries.size() == 0 || lineEntries.size() == 1 || candleEntries.size() == 0 || candleEntries.size() == 1 || now_price == 0)
            return;
        if (!formatFiveTime(kTimestamp))
            return;

        int index = lineEntries.size() - 1;
        long kTimestampLast = lineEntries.get(index).timestamp;
        // 按分钟取整后再加 5 分钟
        long kTimestampNext = (kTimestampLast / 60 / 1000) * 60 * 1000 + 5 * 60 * 1000;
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
            // The new entry keeps the current day's start index from the previous entry.
            targetEntry.setDayStartIndex(candleEntry.getDayStartIndex());

            int xValue = getxvalue(kTimestamp) + tempstart;
            if (xValue == -1) {
                return;
            }
            candleChart.pointView.setPosition(xValue, (float) now_price);
            // The label is the span end, while the stored timestamp is the tick time.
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
            // Unlike the time chart, a merge here does not relabel or move the x value.
            KLineData timeLineEntry = candleChart.getCandleData().getXValues().get(index);
            candleChart.pointView.setPosition(timeLineEntry.xValue, (float) now_price);

        } else {
            candleChart.notifyDataSetChanged();
            candleChart.invalidate();
            return;
        }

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
        // The top renderer is refreshed only when it is a FiveDayIndicatorRenderer.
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

    protected void refreshKChart(float now_price, boolean is_child, long kTimestamp, boolean isAddModelEntry) {

        if (lineEntries == null || candleEntries == null || candleChart == null || candleChart.getCandleData() == null || lineEntries.size() == 0 || lineEntries.size() == 1 || candleEntries.size() == 0 || candleEntries.size() == 1 || candleBeans == null)
            return;

        // emptyRight trailing slots follow the last real bar. Example: with 100 entries and
        // emptyRight 1, index 98 is the last real bar and 99 is the empty slot.
        int index = lineEntries.size() - 1 - emptyRight;
        int lastIndex = lineEntries.size() - 2 - emptyRight;
        // At least emptyRight + 2 entries are needed, or there is no previous bar to compare with.
        if (index < 0 || lastIndex < 0) {
            return;
        }

        //交易量
        vGap = bean.getDoubleDealVolume() - lastVolum > 0 ? NumberParseUtil.parseDouble(bean.holdNum) : 0.0;
        //交易额
        aGap = bean.getDoubleDealMoney() - lastPrice > 0 ? (NumberParseUtil.parseDouble(bean.holdNum) * bean.getDoubleNowPrice() * currentOneHandWeight) : 0.0;

        ChartRenderer mChartRenderer = (ChartRenderer) candleChart.getRenderer();
        // Captured before any entry changes. It stays null when there is no indicator renderer.
        HashMap<String, List<Double>> optimizeCycle = null;

        if (mChartRenderer.getIndicatorRenderer() != null) {
            optimizeCycle = mChartRenderer.getIndicatorRenderer().getIndicatorData();
        }

        if (isAddModelEntry) {
            Logger.debug("CheckRefreshOrAddModel refreshKChart--ts=" + kTimestamp + "--ts-last=" + (kTimestamp - getLastTimestamp()));

            //补空缺数据
            String timeValue = longToStr_k(kTimestamp, is_child);
            // The first pass turns the existing empty slot at index + 1 into the new bar in place.
            // Each later pass appends one new entry, so emptyRight trailing slots remain after the
            // bar is added.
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
                    // Each appended bar must enter candleBeans and both indicator caches together.
                    // Later updates address them by the same last index.
                    candleBeans.add(mCandleEntity);
                    indicatorManager.getDataCache().addMainData(mCandleEntity);
                    indicatorManager.getDataCache().addDeputyData(mCandleEntity);

                    originSize = candleBeans.size();
                    now_price = (float) mCandleEntity.close;
                    CandleEntry tempCandleEntry = new CandleEntry((index + 1 + i), now_price, now_price, now_price, now_price, (float) vGap, aGap, chartType);

                    candleChart.getCandleData().addXValue(new KLineData(timeValue, lineEntries.size(), kTimestamp));
                    candleChart.getCandleData().getDataSet().addEntry(tempCandleEntry);
                    ChartTransformer transformer = candleChart.getTransformer(AxisDependency.LEFT);
                    // The pair (0,1) and (1,1) are mapped to pixels, so buffer[2] - buffer[0] is
                    // the on-screen width of one x step. That width is how far the view shifts for
                    // one new bar.
                    float[] buffer = new float[]{0f, 1f, 1f, 1f};
                    ViewPortHandler mViewPortHandler = candleChart.getViewPortHandler();
                    Matrix mMatrix = mViewPortHandler.getMatrixTouch();
                    mViewPortHandler.setMinimumScaleX(ChartDimens.getMinScaleX((float) lineEntries.size()));
                    mViewPortHandler.setMaximumScaleX(ChartDimens.getMaxScaleX(lineEntries.size()));
                    // Rescales the touch matrix for the appended x value by (n-2)/(n-3). With n =
                    // 102 entries this is 100/99, about 1.0101.
                    mMatrix.postScale((float) (lineEntries.size() - 2) / (lineEntries.size() - 3), 1);
                    transformer.pointValuesToPixel(buffer, 401);
                    float offsize = buffer[2] - buffer[0];
                    // 内容区域剩余的宽度
                    float leaveSpace = mViewPortHandler.getContentWidth() - offsize;
                    // The chart is fitted to the screen only once, when the content first fills
                    // the width. Clearing isDataReady stops later appends from repeating it until
                    // the flag is set again.
                    if (leaveSpace <= 0 && isDataReady) {
                        isDataReady = false;
                        candleChart.fitScreen();
                    }
                    // With spare width the content moves right by half a bar. When full, it moves
                    // left by half a bar only while the newest real bar is not yet visible, so a
                    // user who scrolled back keeps their place.
                    if (leaveSpace > 0) {
                        mMatrix.postTranslate(offsize / 2, 0);
                    } else if (candleChart.getHighestVisibleXIndex() < lineEntries.size() - emptyRight) {
                        mMatrix.postTranslate(-offsize / 2, 0);
                    }

                    // A full viewport gives a negative remainder, and the drag offset must not go
                    // below zero.
                    if (leaveSpace < 0) {
                        leaveSpace = 0;
                    }

                    candleChart.setDragOffsetX(leaveSpace);

                    // Managed deputy indicators are fetched through indicatorManager with the last
                    // entry position, or -1 when there are no entries. Others are computed locally
                    // on the new entry.
                    if (IndicatorType.isManagedDeputy(curDeputyIndicatorType)) {
                        int deputyCurPos = (candleChart.getCandleData().getDataSet() == null || ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries() == null) ? -1 : ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries().size() - 1;
                        indicatorManager.requestDeputyIndicator(true, chartType, currentType, curDeputyIndicatorType, deputyCurPos);
                    } else {
                        tempCandleEntry.setType(curDeputyIndicatorType, ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries());
                        HashMap<String, List<Double>> tempMap = dealAddingIndicatorData(curDeputyIndicatorType);
                        tempCandleEntry.culcIndexWidthDigits(tempMap, true);
                        updateIndicatorData(curDeputyIndicatorType, optimizeCycle, tempMap, true);
                    }
                    // The left-axis type is applied to every quote except a stock whose
                    // mainIndicatorType is 99.
                    if (bean.getQuoteType() != QuotesBean.QuoteType.STOCK || mainIndicatorType != 99) {
                        tempCandleEntry.setLeftType(mainIndicatorType, ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries());
                    }

                }

            }
        } else {//更新
            if (((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries().size() - 1 < index
                    || candleChart.getCandleData().getXValues().size() - 1 < index)
                return;
            CandleEntry candleEntry = ((CandleChartData) candleChart.getCandleData().getDataSet()).getEntries().get(index);
            CandleBean mCandleEntity = null;
            // An empty candleBeans list gives size -1. mCandleEntity then stays null and is still
            // passed to the cache update below.
            int size = candleBeans.size() - 1;
            if (size < candleBeans.size() && size >= 0) {
                // The bean's range follows the raw price first. The entry and bean are then synced
                // again against the float-cast close, so both keep the same high and low.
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
                // Volume and amount add up per tick on the current bar, so each tick's gap must be
                // counted only once.
                mCandleEntity.volume = mCandleEntity.volume + vGap;
                candleEntry.setmVolume((float) mCandleEntity.volume);

                mCandleEntity.amount = mCandleEntity.amount + aGap;
                candleEntry.setAllPrice(mCandleEntity.amount);
            }

            //刷新副图指标
            if (IndicatorType.isManagedDeputy(curDeputyIndicatorType)) {
                // Updates pass -1 as the position, while appends pass the last entry index.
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
        return currentType == 6 || currentType == 8 || currentType == 7;
    }

    // 获取当前类型的时间 间隔
    long getCurrentIntervalMillis() {
        return ChartDimens.getIntervalMillis(currentType);
    }

    // k线 和 分时的时候显示控制
    protected void checkOption() {
        if (isPortrait) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chartLayout.getLayoutParams();
            // Example: a screen width of 1080 gives a chart height of 990.
            lp.height = (int) (DeviceCommon.screenWidth / 1.09);
            chartLayout.setLayoutParams(lp);
        }
        // Type 101 shows the time detail view and hides options. Types 102, 103 and 105 hide both
        // options and indicators. Any other type shows ll_option.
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
     * Returns 0, 1 or 2. Before the config is loaded it defers to checkRefreshState. With no last
     * timestamp (-1) or an earlier day it returns 0. A later day, or the same day with a different
     * longToStr_k label, gives 2, and the same label gives 1.
     */
    private class ChartTimeResolver implements TimeComparator {
        @Override
        public CompareResult checkRefresh(long kTimestamp, long kTimestampNow) {

            if (!isGetConfigSucess)
                return checkRefreshState(kTimestampNow);
            long lastTimestamp = getLastTimestamp();
            if (lastTimestamp == -1) {
                return CompareResult.of(0);
            }

            if (getDayUnit(kTimestamp) > getDayUnit(lastTimestamp)) {
                return CompareResult.of(2);
            } else if (getDayUnit(kTimestamp) == getDayUnit(lastTimestamp)) {
                if (!longToStr_k(kTimestamp, true).equals(longToStr_k(lastTimestamp, true))) {
                    return CompareResult.of(2);
                }
                return CompareResult.of(1);
            }

            return CompareResult.of(0);
        }
    }

}
