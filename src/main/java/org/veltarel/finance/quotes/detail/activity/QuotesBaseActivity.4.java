package org.veltarel.finance.quotes.detail.activity;

import android.app.AlertDialog;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.CandleDataSet;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.listener.KLineTouchListener;
import com.alnobex.corechart.utils.DigitsValueFormatter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.ellalix.log.Logger;
import org.ellalix.utils.DensityUtil;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberFormatter2;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.widget.DialogBuilder;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.helper.BeanListUtils;
import org.veltarel.finance.util.ChartDimens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.callback.QuotesDetailCallback;
import org.veltarel.finance.quotes.detail.presenter.QuotesDataHelper;
import org.veltarel.finance.quotes.detail.chart.ChartUpdater;
import org.veltarel.finance.quotes.detail.chart.DrawLineDataManager;
import org.veltarel.finance.quotes.detail.module.CalendarEventModel;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.CandleStickModule;
import org.veltarel.finance.quotes.detail.module.TradePriceAdapter;
import org.veltarel.finance.quotes.detail.module.TradeRecordAdapter;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.detail.widget.ChartMarkView;
import org.veltarel.finance.quotes.indicator.IndicatorManager;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.KDataBeanModule;
import org.veltarel.tradeservice.trade.TradeServiceCallbacks;

public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailCallback,
        TradeServiceCallbacks.TradeServiceCallback {
    protected String qid = "";

    protected LinearLayout ll_option;

    QuotesDataHelper quotesPresenter;

    protected GetQuotesDetailModule mGetQuotesDetailModule;

    protected TradePriceAdapter tradePriceAdater;

    protected TradeRecordAdapter tradeRecordAdapter;

    protected boolean isGetConfigSucess;

    protected boolean isRespond;

    protected boolean mIsGettingQuoteDetail = false;
    protected boolean mIsGettingTimeChart = false;
    protected boolean mIsGettingKChart = false;

    protected int currentType = 101;
    protected int page = 0;

    ArrayList<CandleEntry> candleEntries;
    ArrayList<CandleBean> candleBeans;
    protected ArrayList<CalendarEventModel> calendarData;

    protected boolean shouldPostRefreshDetail = false;

    protected QuotesBean bean;

    protected int retry = 0;
    protected double preVolum = -1;
    protected long preFBTime;
    protected boolean isCH;
    protected boolean isBilateral;
    protected int digits = -1;

    protected float open;
    protected ArrayList<TradeRecordModule> mTradeRecords = new ArrayList<>(); //分笔
    protected ArrayList<TradeRecordModule> tempTradeRecords = new ArrayList<>();
    protected LinearLayout rl_real_trade_record;
    protected ListView lvFB;
    protected ChartMarkView markView;

    private boolean isAutoScrollEnabled = true;//实时成交

    protected int originSize;

    protected boolean isFenbiGeted = false;
    List<Double> priceList;

    protected TradeServiceCallbacks tradeStateManager;
    IndicatorManager indicatorManager;
    CandleStickChart candleChart;
    ChartUpdater chartController;
    protected DrawLineDataManager drawLineDataManager;
    protected NumberFormatter formatUtil;
    Matrix chartMatrix;

    protected AlertDialog noQuoteDialog;

    protected KDataBeanModule configs = new KDataBeanModule();

    @Override
    public void noQuotes() {
        // The dialog is built once and reused; confirming it closes this activity.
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
        this.calendarData = calendarData;//财经指标数据
        // A successful calendar load resets the retry counter.
        retry = 0;

        initCalendar(true);
    }

    @Override
    public void kChartSuccess(CandleStickModule candleStickModule, int getMore, int type) {
        this.drawLineDataManager.loadLines(this.qid, type);
        isRespond = true;
        mIsGettingKChart = false;

        ArrayList<CandleBean> candleBeans = candleStickModule.candle;
        int lastestType = type;
        // Responses for a period other than the one now shown are dropped, but line loading and
        // the flags above have already run for them.
        if (lastestType != currentType) return;
        if (candleBeans.size() > 0) {//有数据
            if (getMore == 0) {

                this.candleBeans = candleBeans;
                originSize = candleBeans.size();
                invidateData(candleBeans, false, false, true);
                chartController.onDataLoaded(bean);
            } else {
                // A non-empty page arrived, so the touch listener may ask for older data again.
                KLineTouchListener l = (KLineTouchListener) candleChart.getChartTouchListener();
                l.setNoMoreData(false);
                originSize = this.candleBeans.size();
                // Older candles are prepended. originSize is taken before the merge, so it counts
                // the candles already shown; for example, 200 shown plus 100 older gives
                // originSize 200 and a list of 300.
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

        checkOption();

        showChart();

    }

    @Override
    public void kChartNodata(int getMore, int type) {
        int lastestType = type;
        // Stale periods are ignored. In both branches the chart is marked as having no more data.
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


    @Override
    public void kLineConfigSuccess(KDataBeanModule kDataBeanModule) {
        this.configs = kDataBeanModule;
        if (indicatorManager != null) {
            indicatorManager.getCalculator().setKLineConfig(configs);
        }
        if (tradeStateManager != null) {
            tradeStateManager.setKLineConfig(configs);
            // Expects mGetQuotesDetailModule to be set whenever tradeStateManager exists.
            tradeStateManager.updateTradeState(configs, mGetQuotesDetailModule.tradeStatus);// 交易状态
        }
        isGetConfigSucess = true;
    }

    @Override
    public void kLineConfigError() {
        // Leaving this false makes ChartTimeResolver use its fallback comparison.
        isGetConfigSucess = false;
    }

    protected void getTradePrice() {
        quotesPresenter.requestTradePrice(bean.getQuoteType(), qid, true);
    }

    protected void getKChartData(int type, boolean isGetMore) {
        markView.setVisibility(View.GONE);

        setTradeRecordVisible(false);

        // The period is captured from currentType at request time, not from the type argument, so
        // callbacks can be matched against what the user is viewing.
        final int lastestType = currentType;
        mIsGettingKChart = true;
        long firstDate;
        // Paging only advances when candles exist. firstDate is the oldest loaded candle's
        // timestamp, while 0 with a cleared list asks for a fresh load.
        if (isGetMore && candleBeans.size() > 0) {
            page += 1;
            firstDate = firstCandleTime(type);
        } else {
            if (candleBeans != null) candleBeans.clear();
            firstDate = 0L;
        }
        // The page value is copied so the request carries the page number as it was when sent.
        int morePage = page;//page要传递到callback中
        if (bean != null)
            quotesPresenter.requestKChart(bean.getQuoteType(), qid, type, firstDate, morePage,
                    lastestType, bean.code);
    }

    /**
     * Expects candleBeans to be non-empty; the type argument is not used.
     */
    private long firstCandleTime(int type) {
        return candleBeans.get(0).ts;
    }

    protected void getChartData() {
        // Types above 100 are the time-share (101) and five-day (105) charts, and all others are
        // K-line periods.
        if (currentType > 100) {
            //请求分时和五日图数据
            requestTimeChartData();
        } else {
            reGetIfKChart();
        }
    }

    protected void reGetIfKChart() {
        if (currentType <= 100) {
            // If pages were already loaded (page > 0), the reload is issued as a load-more from
            // the oldest candle.
            getKChartData(currentType, page > 0);
        }
    }

    /**
     * 获取分时和五日线数据
     */
    private void requestTimeChartData() {
        if (currentType <= 100) return;
        mIsGettingTimeChart = true;
        if (bean == null) return;
        if (currentType == 105) {
            quotesPresenter.requestFiveDayChart(bean.getQuoteType(), qid, currentType);
        } else {
            quotesPresenter.requestTimeChart(bean.getQuoteType(), currentType, qid);
        }
    }


    protected void getQuotesDetail(String qid) {
        mIsGettingQuoteDetail = true;
        showLoading(currentType, false);
        quotesPresenter.requestQuotesDetail(qid);
    }

    protected void onDetailCallBackRequest() {
        getKLineConfig();// 获取k线配置
        getTradeRecords(true);
        getTradePrice();
        getChartData();
    }

    /**
     * 上海做分笔的刷新阈值
     */
    private boolean isTradeUpdateDue(QuotesBean veltarelQuotesBean) {
        // Only Shanghai quotes are throttled. The first call just records a baseline volume and
        // reports no update.
        if (!isCH) return true;//非上海的直接刷新
        if (preVolum == -1) {
            preVolum = veltarelQuotesBean.getDoubleDealVolume();
            return false;
        }

        // For bilateral quotes, a missing or non-positive hold number never triggers an update.
        if (isBilateral && (TextUtils.isEmpty(veltarelQuotesBean.getTrueHoldNum()) || NumberParseUtil.parseInt(veltarelQuotesBean.getTrueHoldNum()) <= 0)) {
            return false;
        }

        // An update needs rising volume, a time not earlier than the last one, and a positive
        // price unless it is an index. Only then does the baseline move.
        boolean b = veltarelQuotesBean.getDoubleDealVolume() - preVolum > 0
                && veltarelQuotesBean.updatetime - preFBTime >= 0
                && (BeanListUtils.isIndexQuote(qid) || veltarelQuotesBean.getDoubleNowPrice() > 0);
        if (b) {
            preVolum = veltarelQuotesBean.getDoubleDealVolume();
            preFBTime = NumberParseUtil.parseLong(veltarelQuotesBean.getTimestamp());
        }
        return b;
    }


    protected void refreshDetail(QuotesBean bean) {
        // Beans for any other contract id are ignored.
        if (bean != null && TextUtils.equals(bean.getId(), qid)) {
            QuotesDetailSuccess(bean);

            if (isTradeUpdateDue(bean)) {//上海合约做分笔数据阀值
                refreshTradeRecord(bean);
            } else {//只更新委比
                // A side with no first-level price is passed as 0.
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
            // Because any comparison with NaN is false, !(x <= 0) is true for a NaN sell or now
            // price, so NaN values also let the chart refresh go ahead, as do index quotes and
            // non-NORMAL quote types.
            if (BeanListUtils.isIndexQuote(qid) || !(bean.getDoubleSell() <= 0) ||
                    !(bean.getDoubleNowPrice() <= 0) || bean.getQuoteType() != QuotesBean.QuoteType.NORMAL) {

                // With no usable previous close or settlement (NaN or 0), it is rebuilt as sell
                // minus margin. For example, sell "105.5" and margin "1.25" give d = 2 and a last
                // close of "104.25".
                if (Double.isNaN(bean.getDoubleLastCloseOrSettlementPrice()) || bean.getDoubleLastCloseOrSettlementPrice() == 0d) {
                    // new BigDecimal(double) holds the exact binary value, so the subtraction can
                    // carry long tails; formatting to d digits below trims them.
                    BigDecimal bigDecimalbg = new BigDecimal(bean.getDoubleSell());
                    BigDecimal temp_double_pre_close = bigDecimalbg.subtract(new BigDecimal(bean.getMarginDouble()));//昨日收盘//昨日结算
                    int d = digits;

                    // -1 means the digit count is not yet known, so it is taken from the strings.
                    if (digits == -1) {
                        d = Math.max(ChartDimens.getDecimalDigits(bean.marginString), ChartDimens.getDecimalDigits(bean.getSell()));//保留小数位数
                    }
                    // At most 5 decimals are kept, however many the sell or margin strings carry.
                    if (d > 5) d = 5;
                    open = NumberFormatter2.parseFloat(formatUtil.format(temp_double_pre_close.floatValue(), d, false));
                    bean.setLastClose(formatUtil.format(temp_double_pre_close.floatValue(), d, false));
                } else {
                    open = (float) bean.getDoubleLastCloseOrSettlementPrice();
                }
                // The axis formatter and data-set digits are only applied once digits is known.
                if (digits != -1) {
                    candleChart.getAxisLeft().setValueFormatter(new DigitsValueFormatter(digits));
                    if (candleChart.getCandleData() != null
                            && candleChart.getCandleData().getDataSet() != null) {
                        ((CandleDataSet) candleChart.getCandleData().getDataSet()).digits = digits;
                    }
                }
                // This is a one-shot path. The first time-share refresh after the flag is set only
                // moves the base price and the first entry's close, then returns before the
                // switch. For other chart types the flag stays set.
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
                // Types 6–8 call updatePendingQuote with true. Type 105 redraws the five-day chart
                // and then falls through to the same update as the K-line periods. Any type not
                // listed gets no chart update here.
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

    public void refreshRecordLastClose(QuotesBean quotesBean) {
        if (quotesBean == null) return;
        if (tradeRecordAdapter != null) {
            tradeRecordAdapter.setLastClose(quotesBean.getDoubleLastCloseOrSettlementPrice());
        }
        if (tradePriceAdater != null) {
            tradePriceAdater.setLastClose(quotesBean.getDoubleLastCloseOrSettlementPrice());
        }
    }

    private void updateTradeListScroll() {//左下角实时成交
        // At least two rows must be laid out, because the second-to-last child is read.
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
                // Once the bottom is visible again, buffered ticks are flushed in order and the
                // buffer is emptied.
                if (tempTradeRecords.size() != 0) {
                    mTradeRecords.addAll(tempTradeRecords);
                    tradeRecordAdapter.notifyDataSetChanged();
                    tempTradeRecords.clear();
                }
            }
            Logger.d("tracerscroll", lvFB.getLastVisiblePosition(), mTradeRecords.size() - 1);
        }
    }

    public void refreshTradeRecord(QuotesBean bean) {
        // Ticks arriving before the first full trade-record load are ignored, since there is no
        // base list to append to.
        if (!isFinishing() && bean != null && (BeanListUtils.isIndexQuote(bean.id) || !(bean.getDoubleNowPrice() <= 0))) {
            //没有成交分笔的时候不需要做列表变化
            if (!isFenbiGeted) return;
            int fbCount = mTradeRecords.size();
            if (fbCount > 0) {
                long lastFenbiTime = NumberParseUtil.parseLong(mTradeRecords.get(fbCount - 1).time);
                // Ticks older than the newest record are dropped so the list stays in time order.
                if (bean.updatetime < lastFenbiTime) {
                    return;
                } else {
                    // A lone separator row (kind 1) is removed. The list is then empty, so the
                    // next step adds the tick without a diffVol.
                    if (fbCount == 1 && mTradeRecords.get(0).kind == 1) {//只有分割线时需要将分割线去掉
                        mTradeRecords.remove(0);
                    }
                }
            }

            TradeRecordModule tradeRecordModel = new TradeRecordModule();
            // Stored as a string of updatetime so it can be parsed back for the time check above.
            tradeRecordModel.time = bean.updatetime + "";
            tradeRecordModel.qid = NumberParseUtil.parseInt(bean.getId());
            tradeRecordModel.price = bean.getNowPrice();
            tradeRecordModel.buy = bean.getBuy();
            tradeRecordModel.sell = bean.getSell();
            tradeRecordModel.nowVol = bean.holdNum;
            tradeRecordModel.positionVol = bean.getTrueHoldNum();
            tradeRecordModel.isHttp = false;

            refreshTradeFenbiColor(bean, tradeRecordModel);

            int visibleLastIndex = lvFB.getLastVisiblePosition();
            if (mTradeRecords.size() == 0) {
                mTradeRecords.add(tradeRecordModel);
                tradeRecordAdapter.notifyDataSetChanged();
                addTcpRecordModule(tradeRecordModel, bean);
                return;
            } else {
                // Nothing visible yet (position 0 or -1), so the tick is appended without
                // scrolling.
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
                mTradeRecords.add(tradeRecordModel);
                tradeRecordAdapter.notifyDataSetChanged();
                lvFB.setSelection(mTradeRecords.size() - 1);
            }
            addTcpRecordModule(tradeRecordModel, bean);
        }
    }

    protected void scrollToBottom() {
        tradeRecordAdapter.notifyDataSetChanged();
        lvFB.setSelection(mTradeRecords.size() - 1);
    }

    private void setTradeRecordVisible(boolean isVisible) {
        // Some layouts may not have this view.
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

    private class ActiveDataMatcher implements TimeComparator {
        @Override
        public CompareResult checkRefresh(long last1, long last2) {
            // Result 0 is returned unless there are more than emptyRight + 2 entries and a last
            // timestamp exists.
            if (lineEntries != null
                    && lineEntries.size() > emptyRight + 2
                    && getLastTimestamp() != -1) {
                return checkRefreshState(last1);
            }

            return CompareResult.of(0);
        }
    }

    private class ChartTimeResolver implements TimeComparator {

        /**
         * Compares the day of the new timestamp with the day of the last data point.
         */
        @Override
        public CompareResult checkRefresh(long last1, long last2) {
            long lastFrame = 0;
            // Without the K-line config, the decision falls back to checkRefreshState on the
            // second timestamp.
            if (!isGetConfigSucess) {
                return checkRefreshState(last2);
            }
            lastFrame = getLastTimestamp();
            // -1 means there is no last data point, so result 0 is returned.
            if (lastFrame == -1) return CompareResult.of(0);
            // A later day gives 2. On the same day, a matching longToStr_k string gives 1,
            // otherwise 2. An earlier day gives 0.
            if (getDayUnit(last1) > getDayUnit(lastFrame)) {
                // a new day clear and add
                return CompareResult.of(2);

            } else if (getDayUnit(last1) == getDayUnit(lastFrame)) {
                if (longToStr_k(last1, true).equals(longToStr_k(lastFrame, true))) {
                    return CompareResult.of(1);
                } else {
                    return CompareResult.of(2);
                }
            }
            return CompareResult.of(0);
        }

    }

}
