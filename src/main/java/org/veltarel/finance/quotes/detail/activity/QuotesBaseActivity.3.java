package org.veltarel.finance.quotes.detail.activity;

import android.text.TextUtils;
import android.widget.ListView;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.CandleChartData;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.utils.ViewPortHandler;
import com.veltarel.device.common.DeviceCommon;
import com.veltarel.device.helper.DeviceHelper;
import com.veltarel.tcpservice.quotes.TcpQuotesSubscriber;
import java.util.ArrayList;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.NumberFormatter;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.AccountManager;
import org.veltarel.finance.common.setting.GoldenSectionHelper;
import org.veltarel.finance.constant.QuoteConstants;
import org.veltarel.finance.helper.BeanListUtils;
import org.veltarel.finance.quotes.cache.QuoteAdCache;
import org.veltarel.finance.quotes.detail.callback.QuotesDetailCallback;
import org.veltarel.finance.quotes.detail.manager.ChartUpdater;
import org.veltarel.finance.quotes.detail.manager.QuoteCache;
import org.veltarel.finance.quotes.detail.module.CandleStickModule;
import org.veltarel.finance.quotes.detail.module.TradePriceAdapter;
import org.veltarel.finance.quotes.detail.module.TradePriceBean;
import org.veltarel.finance.quotes.detail.module.TradePriceInfo;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.module.TradeRecordAdapter;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.detail.presenter.QuotesDataHelper;
import org.veltarel.finance.quotes.detail.widget.LineButton;
import org.veltarel.finance.quotes.detail.widget.QuoteChartExtraView;
import org.veltarel.finance.quotes.detail.widget.QuotoIndicatorView;
import org.veltarel.finance.quotes.detail.widget.TimeMoreDetailView;
import org.veltarel.finance.quotes.indicator.IndicatorManager;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.tradeservice.manager.TradeStateManager;

/**
 * @Description:  行情k线、分时的基类
 */

abstract public class QuotesBaseActivity extends AbstractActivity implements QuotesDetailCallback, TradeStateManager.TradeServiceCallback {
    protected boolean timeChartSuccess;
    protected QuoteChartExtraView chartExtraView;
    protected boolean isCH;
    protected boolean lastIsCH;

    //可以是否双向交易
    protected boolean isBilateral;

    protected boolean isTcp;
    protected AccountManager settingData;
    /**
     * Static, so it is shared by every instance of this activity and its subclasses.
     * changeTabResetValue sets it back to -1.
     */
    public static int LINEBTN_INDEX = -1;

    private int cachedMode;
    QuotesDataHelper quotesPresenter;
    ArrayList<CandleEntry> candleEntries;
    protected QuotesBean bean;
    protected ArrayList<TimeModule> cacheTimeModuleList;
    protected String[] deputyIndicatorContents;
    ViewPortHandler viewPortHandler;
    protected NumberFormatter formatUtil;
    protected ArrayList<String> ids;
    CandleStickChart candleChart;
    protected LineButton lineButton;
    protected ListView lvFB;
    protected ListView lvFJ;
    protected TcpQuotesSubscriber<TradePriceModel> mFractionPriceBuilder;
    protected GetQuotesDetailModule mGetQuotesDetailModule;
    protected TcpQuotesSubscriber<QuotesBean> mQuotesDataBuilder;
    protected ArrayList<GroupTagModule> mTags;
    protected TimeMoreDetailView mTimeMoreView;
    protected String[] mainIndicatorContents;
    protected IndicatorUtils quotesIndicatorsUtils;
    QuotoIndicatorView indicatorView;
    IndicatorManager indicatorManager;
    ChartUpdater chartController;
    protected TradePriceAdapter tradePriceAdater;
    protected TradeRecordAdapter tradeRecordAdapter;
    protected TradeStateManager tradeStateManager;
    GoldenSectionHelper configManager;
    private boolean isDetailLoaded;
    protected String qid = "";
    protected boolean mIsGettingQuoteDetail = false;
    protected boolean mIsGettingTimeChart = false;
    protected boolean isFirstResume = true;
    protected int curDeputyIndicatorType = 1;
    protected int curMainIndicatorType = 101;
    protected int mainIndicatorType = -1;
    protected int currentType = 101;
    protected int page = 0;
    protected boolean shouldPostRefreshDetail = false;
    protected boolean isClicked = false;
    protected boolean isChangeTitle = false;
    protected double preVolum = -1.0;
    protected int digits = -1;
    protected ArrayList<TradeRecordModule> mTradeRecords = new ArrayList<>();
    protected ArrayList<TradeRecordModule> tempTradeRecords = new ArrayList<>();
    protected ArrayList<TradePriceBean> mPriceRecords = new ArrayList<>();
    protected boolean isFenbiGeted = false;
    protected int mTradePosition = -1;
    private int currentOneHandWeight = 1;
    protected boolean isUpdateQuoteFromTcp = false;
    public String tradingUnit = "";
    protected boolean needStock = false;


    @Override
    protected void onResume() {
        isClicked = false;
        this.cachedMode = configManager.getMode();

        // With a qid the detail is requested and the chart moves to the latest data. Without one,
        // the chart shows the error for currentType.
        if (!TextUtils.isEmpty(qid)) {
            getQuotesDetail(qid);
            checkOption();
            candleChart.moveToLatest();
            page = 0;
            resetValue();
            // mTradePosition is reset only on the first resume; later resumes keep the selection.
            if (isFirstResume) {
                mTradePosition = -1;
                isFirstResume = false;
            }
        } else {
            checkOption();
            chartError(currentType);
        }

        DeviceHelper.refresh(getApplicationContext());
        // Rebuilt on every resume with the current qid only, so subscriptions cover just this
        // quote.
        ids = new ArrayList<>();
        ids.add(qid);

        // Subscriptions are made only when netType is not -1; otherwise nothing is subscribed on
        // this resume.
        if (DeviceCommon.netType != -1) {
            //加入行情订阅
            if (mQuotesDataBuilder != null) {
                Router.getInstance().invoke(150994944, this, mQuotesDataBuilder, ids);
            }

            subscribeFraction(this.ids);
        }

        // Applies the static LINEBTN_INDEX, which may be -1 after a tab change.
        initLineBtn();

        if (indicatorManager != null) {
            indicatorManager.resume();
        }
        // The parent onResume runs after all subscriptions and the line button are set up.
        super.onResume();
    }

    /**
     * 更新指标缓存
     */
    public void updateIndicatorIndex() {

        final int tempMainIndex = getIndicatorIndex(mainIndicatorContents, curMainIndicatorType);

        // A saved main type missing from mainIndicatorContents falls back to 101 and is saved.
        if (tempMainIndex == -1) {
            curMainIndicatorType = 101;
            settingData.setMainIndicatorType(curMainIndicatorType);
        }

        final int tempDeputyIndex = getIndicatorIndex(deputyIndicatorContents, curDeputyIndicatorType);

        // A deputy type missing from deputyIndicatorContents falls back to 1.
        if (tempDeputyIndex == -1) {
            curDeputyIndicatorType = 1;
            settingData.setDeputyIndicatorType(curMainIndicatorType);
        }
        mainIndicatorType = curMainIndicatorType;
        quotesIndicatorsUtils.refresh();
        int indicator;
        // The refreshed mainIndex is preferred; -1 falls back to the saved index.
        if (quotesIndicatorsUtils.mainIndex != -1) {
            indicator = quotesIndicatorsUtils.mainIndex;
        } else {
            indicator = settingData.getSavedIndicatorIndex();
        }
        int tempCGIndex = quotesIndicatorsUtils.getCGIndex(indicator);

        // A non-negative CG index switches the main type to 99 and is stored both in
        // AccountManager and in the utils; otherwise the CG index is cleared.
        if (tempCGIndex >= 0) {
            mainIndicatorType = 99;
            AccountManager.getInstance(this.getApplicationContext()).saveCGIndex(tempCGIndex);
            quotesIndicatorsUtils.setCGIndex(tempCGIndex);
        } else {
            quotesIndicatorsUtils.clearCGIndex();
        }
    }

    protected void resetValue() {
        if (mTimeMoreView != null) {
            mTimeMoreView.setCanZero(BeanListUtils.isCanZero(qid));
        }
    }

    protected void changeTabResetValue() {
        // Set to the opposite of isCH, so the two always differ right after a tab change.
        lastIsCH = !isCH;
        mTradePosition = -1;
        shouldPostRefreshDetail = false;
        timeChartSuccess = false;
        mIsGettingTimeChart = false;
        LINEBTN_INDEX = -1;
    }

    /**
     * Reuses the cached instance for qid when there is one and copies quotesData into it, so
     * holders of that instance see the new values.
     */
    protected void addQuotesCach(String qid, QuotesBean quotesData) {
        QuotesBean temCache = getQuotesCach(qid);
        if (temCache == null) {
            temCache = new QuotesBean();
        }
        temCache.cloneCachBean(quotesData);
        QuoteCache.getCache().put(qid, temCache);
    }

    protected QuotesBean getQuotesCach(String qid) {
        QuotesBean quotes = (QuotesBean) QuoteCache.getCache().get(qid);
        // An entry whose id differs from qid counts as a miss and returns null.
        if (quotes != null && TextUtils.equals(quotes.id, qid)) {
            return quotes;
        }

        return null;
    }

    /**
     * 按钮初始化
     */
    protected void initLineBtn() {
        if (lineButton != null) {
            lineButton.setPosition(LINEBTN_INDEX);
        }
    }

    /**
     * On a cache hit the cached bean replaces the argument and also sets currentOneHandWeight,
     * isCH and isBilateral. On a miss the argument is returned and those fields keep their values.
     */
    protected QuotesBean replaceQuotesCach(String qid, QuotesBean quotesData) {
        QuotesBean tempGet = getQuotesCach(qid);
        if (tempGet != null) {
            quotesData = tempGet;
            this.currentOneHandWeight = quotesData.oneHandWeight;

            // Only the string "1" counts as true; any other value, including null, gives false.
            this.isCH = "1".equals(quotesData.getIsCH());
            this.isBilateral = "1".equals(quotesData.getIsBilateral());
        }

        return quotesData;
    }

    @Override
    protected void onPause() {
        // The chart and its controller are paused before the subscriptions are dropped.
        candleChart.setPaused(true);
        chartController.pause();
        QuoteAdCache.save(BeanListUtils.isCGOpened);

        // Leaving the foreground drops both subscriptions; onResume subscribes again.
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

    @Override
    protected void onDestroy() {
        // Each collaborator is released only if it was created.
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
        // Ignores null data or data for a qid other than the current one.
        if (quotesData == null || !TextUtils.equals(quotesData.getId(), qid)) {
            return;
        }

        // While the time chart request is in flight this skips the refresh. It refreshes only when
        // cached time modules exist.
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
        // True only once a detail has loaded with isMainContinuous equal to 1.
        return (mGetQuotesDetailModule != null && mGetQuotesDetailModule.isMainContinuous == 1);
    }

    /**
     * 最新数据
     *
     * @param detailModule 行情详情
     */
    @Override
    public void detailSuccess(GetQuotesDetailModule detailModule) {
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

        isUpdateQuoteFromTcp = false;
        isDetailLoaded = true;
        mIsGettingQuoteDetail = false;
        this.mTags = detailModule.tags;

        if (detailModule.quotes != null) {
            this.digits = detailModule.quotes.digits;
        }

        this.isCH = "1".equals(tempQutoes.getIsCH());
        this.isBilateral = "1".equals(tempQutoes.getIsBilateral());

        init_trade_layout(detailModule.quotes);

        // 更新本地缓存的oneHandWeight
        if (TextUtils.equals(this.qid, detailModule.quotes.id)) {
            this.currentOneHandWeight = detailModule.oneHandWeight;
        }

        // There are three cases. On first load or a title change the response bean is taken whole.
        // Otherwise it is merged: cloneOtherBean only in TCP mode, cloneBean only when the
        // response is newer, and the listed flags always.
        if (this.bean == null) {   // 如果第一次进入行情qid
            this.bean = tempQutoes;
        } else {
            if (isChangeTitle) {
                isChangeTitle = false;
                this.bean = tempQutoes;
            } else {
                if (isTcp) {
                    this.bean.cloneOtherBean(tempQutoes);
                }

                // Only a strictly newer updatetime overwrites prices, so an equal timestamp keeps
                // the current values.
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
        this.bean.needJJT = tempQutoes.needJJT;
        this.bean.needLHB = tempQutoes.needLHB;
        this.bean.stockOpen = tempQutoes.stockOpen;
        this.bean.setStockType(tempQutoes.getStockType());
        // 控制期转现是否需要的字段
        this.bean.needFutureStock = tempQutoes.needFutureStock;
        this.bean.setIsCH(tempQutoes.getIsCH());

        this.bean.setIsBilateral(tempQutoes.isBilateral);

        // currentOneHandWeight changes only when the response id equals qid or from a cache hit,
        // so a mismatched response keeps the previous weight.
        this.bean.oneHandWeight = currentOneHandWeight;

        // Only a value of 1 is copied, so a later 0 does not clear an earlier main-contract flag
        // or dominantContract.
        if (detailModule.isMainContinuous == 1) {
            this.bean.isMainContinuous = detailModule.isMainContinuous;
            this.bean.dominantContract = detailModule.dominantContract;
        }
        this.bean.changeInterpret = detailModule.changeInterpret;
        this.bean.noActive = detailModule.noActive;
        this.bean.closeToDelivery = detailModule.closeToDelivery;
        this.bean.changeId = detailModule.changeId;

        chartExtraView.setBean(this.bean);

        onDetailCallBackRequest();

        handleDetailSuccess(detailModule);

        GetQuotesDetailModule.AttachedQuoteInfo tmpInfo = detailModule.getAttachedQuoteInfo();
        handleAttachedQuoteInfo(tmpInfo);

        this.bean.setStockTabParams(detailModule);

        // Refresh exceptions are logged and swallowed so that caching and tradingUnit below still
        // run.
        try {
            quotesDetailHttpSuccess(this.bean);
            refreshDetail(this.bean);
        } catch (Exception e) {
            Logger.debug("zpx ---- exception: " + e.getMessage());
            e.printStackTrace();
        }

        // Only the bean for the current qid is cached.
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
            tradeRecordAdapter.setLastClose(bean.getDoubleLastCloseOrSettlementPrice());
        }
        tradeRecordAdapter.notifyDataSetChanged();
        // The temporary records are cleared after the adapter renders.
        tempTradeRecords.clear();
        if (lvFB != null) {
            lvFB.setSelection(mTradeRecords.size() - 1);
        }
        isFenbiGeted = true;
    }

    @Override
    public void tradeRecordError() {
        mTradeRecords.clear();
        tempTradeRecords.clear();
        tradeRecordAdapter.notifyDataSetChanged();
        // Set on error as well, so this marks that a response arrived, not that it succeeded.
        isFenbiGeted = true;
    }

    /**
     * Color 2 marks a price equal to a buy level and 1 a sell level. In the zdboa branch a buy
     * match ends the loop, so buy wins when a price appears on both sides. In the pair branch the
     * sell loop runs after the buy loop, so sell wins there. With hasTradeLayout other than 1 the
     * color is left unchanged.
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
        mPriceRecords.clear();

        mPriceRecords.addAll(tradePriceModel.items);

        tradePriceAdater.setMaxPercent(tradePriceModel.maxPercent);
        //设置昨收价
        if (bean != null) {
            tradePriceAdater.setLastClose(bean.getDoubleLastCloseOrSettlementPrice());
        }
        tradePriceAdater.notifyDataSetChanged();
        // Only TCP pushes scroll back to the top, 300 ms later. lvFJ is checked again inside
        // because it may be cleared by then.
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
        // On error the list is replaced by a single placeholder item of kind 1.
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
        double lastClose;
        // For CH quotes the settlement price is used, falling back to the last close when it is 0.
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
        quotesPresenter.requestTradeRecords(bean.getQuoteType(), qid, mTradeRecords);
        // preVolum is reset to -1 only after the request has been issued.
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
        double mmaxPercent = 0;
        for (int i = 0; i < tradePriceModel.items.size(); i++) {
            TradePriceBean bean = tradePriceModel.items.get(i);
            int intAllVol = NumberParseUtil.parseInt(bean.buyVol)
                    + NumberParseUtil.parseInt(bean.sellVol)
                    + NumberParseUtil.parseInt(bean.exchangeVol);
            bean.allVolInt = intAllVol;
            bean.allVol = formatUtil.formatVolume(intAllVol + "");

            // Share of the day's volume in percent. For example, buy 300, sell 200 and exchange 0
            // against a total of 2000 gives 500 / 2000 * 100 = 25.
            double tmpPercent = intAllVol * 1.0 / NumberParseUtil.parseInt(tradePriceModel.totalTradeDayVol) * 100;
            if (tmpPercent > mmaxPercent) {
                mmaxPercent = tmpPercent;
            }
            bean.percent = formatUtil.formatDouble(tmpPercent, 2, false);
        }

        // The largest item share becomes maxPercent, and it stays 0 for an empty list.
        tradePriceModel.maxPercent = mmaxPercent;
    }

    private class ChartTimeResolver implements TimeComparator {
        @Override
        public CompareResult checkRefresh(long cacheTime, long originTime) {
            // Until the config has loaded, the decision is left to checkRefreshState.
            if (!isGetConfigSucess) {
                return checkRefreshState(originTime);
            }

            long timeTemp = getLastTimestamp(); // 获取最后一条时间
            // A last timestamp of -1 gives result 0.
            if (timeTemp == -1) {
                return CompareResult.of(0);
            }
            // A cache time on a later day gives 2. On the same day it gives 2 when the formatted
            // times differ and 1 when they match. An earlier day gives 0.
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
        // Daily results are applied only while the main type is 100 and the unit matches the
        // current chart type. Results for any other period are dropped.
        if (curMainIndicatorType == 100 && unit == indicatorManager.getUnit(currentType)) {
            indicatorManager.getIndicatorData().update(data, qid, pos, unit);
            if (candleChart.getCandleData() != null && candleChart.getCandleData().getDataSet() != null) {
                ((CandleChartData) candleChart.getCandleData().getDataSet()).cashFlowData = indicatorManager.getCashFlowData(pos);
                candleChart.getCandleData().notifyDataChanged();
            }
            candleChart.invalidate();
        }
    }

    private void setupIndicatorListener() {
        if (indicatorView != null) {
            indicatorView.setOnCheckChange(new QuotoIndicatorView.CheckChangeListener() {
                @Override
                public void onCheckChanged(boolean opened) {
                    // The static flag is updated first. Opening goes through checkWithOutNick,
                    // while closing updates the view and the manager directly.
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
}
