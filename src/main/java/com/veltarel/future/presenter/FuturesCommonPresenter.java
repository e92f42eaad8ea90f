/*
 * Shared base for futures trade presenters. It builds quote, time-chart, defer-and-volume, detail
 * and recent-trade requests and sends each through RequestManager.requestWithRtp to the base
 * server URL with common headers. The parsed model is then turned into calls on a view. Most
 * callbacks do their work in only one of onSuccess and onComplete, and loadBatchQuotes uses both.
 * Quote and trade-record results go to the view returned by getLayoutId(), while the chart,
 * defer-and-volume and detail loaders render into a view passed in by the caller. Small helpers
 * pick a quote price, format an order summary and check a quote flag.
 */
package com.veltarel.future.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.R;
import com.veltarel.future.model.FutureTradeDeferAndVolModuleInfo;
import com.veltarel.future.model.FuturesTradeCommitModel;
import com.veltarel.future.view.FutureDeferVolView;
import com.veltarel.future.view.PasswordView2;
import com.veltarel.future.view.QuotesDetailView;
import com.veltarel.future.view.TimeChartView;
import com.veltarel.future.view.TradeView;

import org.ellalix.utils.NumberUtils;
import org.ellalix.utils.ToastUtils;
import org.json.JSONArray;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.quotes.detail.module.TradeRecordInfo;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.tradeservice.widget.chart.ChartPeriodHelper;
import org.veltarel.tradeservice.widget.chart.TimeChartController;

/**
 * Generic over the trade view type V. getLayoutId() yields a V, and the callbacks here treat a
 * null return as having no view to render into.
 */
public abstract class FuturesCommonPresenter<V extends TradeView> extends BasePresenter<V, BaseRespModel> {

    public FuturesCommonPresenter(Context context) {
        super(context);
    }

    /**
     * 加载期货行情
     */
    public void loadBatchQuotes(JSONArray arry, final boolean isFresh) {
        // The view is captured before sending so the callbacks can render on it. They still
        // re-check getLayoutId() and drop the response when it returns null.
        final V view = getLayoutId();
        if (view == null) {
            return;
        }
        ApiParams reqs = new ApiParams("GetBatchQuotes");
        reqs.put("ids", arry.toString());
        reqs.put("from", "FuturesCommonPresenter");

        // Both success paths receive the parsed QuotesModelInfo. onSuccess passes it straight to
        // showQuotes, while onComplete checks the status first.
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(context, reqs), reqs, QuotesModelInfo.class, new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        applyQuotes((QuotesModelInfo) o);
                    }

                    @Override
                    public void onComplete(Object o) {
                        handleQuotes((QuotesModelInfo) o);
                    }

                    // Status 1000 with non-null data shows the quotes with the isFresh flag, and
                    // status 1014 switches to showLoading3. Any other status shows the
                    // server-error string, and a null result shows a fixed network-error text.
                    // Either error is only toasted when isFresh is true.
                    public void handleQuotes(QuotesModelInfo result) {
                        if (getLayoutId() == null) {
                            return;
                        }

                        if (result != null) {

                            if (result.status == 1000 && result.data != null) {
                                view.showQuotesWithFlag(result, isFresh);
                            } else if (result.status == 1014) {
                                view.showLoading3();
                            } else {
                                showError(context, isFresh, context.getString(R.string.tr_error_sever));
                            }
                        } else {
                            showError(context, isFresh, "网络错误");
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // A transport error never toasts; it only puts the view in the
                        // showLoading3 state, the same as status 1014.
                        view.showLoading3();
                    }

                    public void applyQuotes(QuotesModelInfo data) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // No status check happens on this path; whatever model arrives is handed
                        // to showQuotes.
                        view.showQuotes(data);
                    }
                });

    }

    /**
     * The message is shown only for a fresh load; when isFresh is false it is dropped silently.
     */
    private void showError(Context content, boolean isFresh, String message) {
        if (isFresh) {
            ToastUtils.showToast(content, message);
        }
    }

    /**
     * Types 0, 3 and 5 read the first sellPair price, and types 1, 2 and 4 read the first buyPair
     * price. Any other type, or any exception such as null quotes or an empty pair list, returns
     * "". For example, type 4 with buyPair [{price:"10.5"}] yields "10.5".
     */
    public String getQuotePrice(QuotesBean quotes, int type) {
        try {
            switch (type) {
                case 0:
                case 3:
                    return quotes.sellPair.get(0).price;
                case 1:
                case 2:
                    return quotes.buyPair.get(0).price;
                case 4:
                    return quotes.buyPair.get(0).price;
                case 5:
                    return quotes.sellPair.get(0).price;
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * Builds three lines: the commodity name, the price with a market-price note appended when
     * isMarket is true, and the volume followed by the lot unit. For example, ("AU", "400", 2,
     * false) gives a price line ending in 400 with no note.
     */
    public String buildOrderText(String symbolName, String price, int volume, boolean isMarket
    ) {
        StringBuilder builder = new StringBuilder();
        builder.append("商　品：").append(symbolName).append("\n");
        builder.append("委托价：").append(price).append(isMarket ? " (以成交市价为准)" : "").append("\n");
        builder.append("手　数：").append(volume).append("手");
        return builder.toString();
    }


    /**
     * 加载期货延时和仓差
     */
    public void loadTimeChartExtension(String qid, final FutureDeferVolView view) {
        // Renders into the caller's view, not the attached one, so the only early exit is a null
        // argument.
        if (view == null) {
            return;
        }
        ApiParams reqs = new ApiParams("TimeChartExtention");
        reqs.put("qid", qid);

        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(context, reqs), reqs, FutureTradeDeferAndVolModuleInfo.class, new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        ignoreDeferAndVol((FutureTradeDeferAndVolModuleInfo) o);
                    }

                    @Override
                    public void onComplete(Object o) {
                        handleDeferAndVol((FutureTradeDeferAndVolModuleInfo) o);
                    }


                    // Only status 1000 with non-null data is displayed. A failing status or a null
                    // result calls showVolleyError(null), whereas a transport error passes the
                    // real VolleyError.
                    public void handleDeferAndVol(FutureTradeDeferAndVolModuleInfo result) {
                        if (view == null) {
                            return;
                        }

                        if (result != null) {
                            if (result.status == 1000 && result.data != null) {
                                view.showDeferAndVol(result);
                            } else {
                                view.showVolleyError(null);
                            }
                        } else {
                            view.showVolleyError(null);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (view == null) {
                            return;
                        }
                        view.showVolleyError(error);
                    }

                    public void ignoreDeferAndVol(FutureTradeDeferAndVolModuleInfo result) {
                    }
                }
        );

    }


    /**
     * 获取分时图数据
     */
    public void loadTimeChart(final TimeChartController timeChartController, String qid, final TimeChartView timeChartView) {
        // A null chart view stops the call before sending. A null controller is caught later in
        // handleTimeChart, which then ignores the response without touching the view.
        if (timeChartView == null) {
            return;
        }

        ApiParams reqs = new ApiParams("TimeChartV4");
        reqs.put("qid", qid);
        reqs.put("type", "1");

        // Here onSuccess does the work and onComplete is empty; transport errors show the empty
        // chart.
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(context, reqs), reqs, TimeChartModuleInfo.class, new RequestManager
                        .ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleTimeChart((TimeChartModuleInfo) o);
                    }

                    @Override
                    public void onComplete(Object o) {
                        ignoreTimeChart((TimeChartModuleInfo) o);
                    }


                    @Override
                    public void onError(VolleyError error) {
                        if (timeChartView != null) {
                            timeChartView.showTimeChartEmpty();
                        }
                    }

                    public void handleTimeChart(TimeChartModuleInfo result) {
                        if (timeChartController == null) {
                            return;
                        }

                        // Processing needs status 1000 and a non-null inner data list; anything
                        // else shows the empty chart.
                        if (result != null && result.status == 1000 && result.data != null && result.data.data !=
                                null) {
                            // Holds the quotes marked for removal under keys 0, 1, 2 and so on.
                            // One array serves every module and region, and k restarts at 0 per
                            // region, so new marks overwrite lower keys.
                            SparseArray arr = new SparseArray<>();

                            int k, length, length1 = result.data.data.size();

                            for (int i = 0; i < length1; i++) {
                                TimeModule timeData = result.data.data.get(i);
                                // Each module is stamped with the response qid, its type parsed as
                                // a number plus 100 (type "1" becomes 101), and the display
                                // window. starttime starts at Long.MAX_VALUE so the first region's
                                // start always replaces it.
                                timeData.id = result.data.qid;
                                timeData.type = NumberUtils.parseInt(result.data.type) + 100;
                                timeData.starttime = Long.MAX_VALUE;
                                timeData.showstime = result.data.showstime;
                                timeData.showetime = result.data.showetime;
                                if (timeData.region != null) {
                                    for (int j = 0; j < timeData.region.size(); j++) {
                                        TimeRegionModule timeRegion = timeData.region.get(j);
                                        // starttime ends as the earliest region start and endtime
                                        // as the latest region end. endtime is compared with the
                                        // value the module already holds, not with a reset value.
                                        if (timeRegion.start < timeData.starttime) {
                                            timeData.starttime = timeRegion.start;
                                        }

                                        if (timeRegion.end > timeData.endtime) {
                                            timeData.endtime = timeRegion.end;
                                        }

                                        if (timeRegion.quotes != null) {

                                            length = timeRegion.quotes.size();
                                            k = 0;
                                            for (int l = 0; l < length; l++) {
                                                // Quotes whose c value parses to zero or less are
                                                // marked. For example, c values "3.2", "0" and "-1"
                                                // mark the second and third at keys 0 and 1.
                                                if (NumberUtils.parseDouble(timeRegion.quotes.get(l).c) <= 0) {
                                                    arr.put(k, timeRegion.quotes.get(l));
                                                    k++;
                                                }
                                            }

                                            // Marked quotes are removed unless the qid is in
                                            // ChartPeriodHelper's favor list. Removal is by
                                            // object, so an entry not present in this region's
                                            // list changes nothing.
                                            if (!ChartPeriodHelper.isInFavorList(result.data.qid)) {
                                                for (k = 0; k < arr.size(); k++) {
                                                    timeRegion.quotes.remove(arr.get(k));
                                                }
                                            }

                                            // The length is re-read after removal so formateData
                                            // runs on every remaining quote.
                                            length = timeRegion.quotes.size();
                                            for (int m = 0; m < length; m++) {
                                                timeRegion.quotes.get(m).formateData();
                                            }
                                        }
                                    }
                                }
                            }

                            // The view receives the response object itself, as mutated in place
                            // above.
                            timeChartView.showTimeChart(result);
                        } else {
                            timeChartView.showTimeChartEmpty();
                        }
                    }


                    public void ignoreTimeChart(TimeChartModuleInfo result) {

                    }
                }
        );
    }


    /**
     * 加载期货品种明细
     */
    public void loadQuotesDetail(String qid, final QuotesDetailView quotesDetailView) {
        if (quotesDetailView == null) {
            return;
        }

        ApiParams reqs = new ApiParams("GetQuotesDetail");
        reqs.put("id", qid);

        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(context, reqs), reqs, GetQuotesDetailModuleInfo.class, new RequestManager
                        .ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleDetail((GetQuotesDetailModuleInfo) o);
                    }

                    @Override
                    public void onComplete(Object o) {
                        ignoreDetail((GetQuotesDetailModuleInfo) o);
                    }


                    // Every failure, including a transport error, shows a new VolleyError carrying
                    // CommonUtils' default message, so the original error never reaches the view.
                    @Override
                    public void onError(VolleyError error) {
                        quotesDetailView.showError(new VolleyError(CommonUtils.getDefaultErrorMessage()));
                    }

                    public void handleDetail(GetQuotesDetailModuleInfo result) {
                        if (result != null) {
                            if (result.status == 1000) {
                                if (result.data != null) {
                                    quotesDetailView.showQuotesDetail(result.data);
                                } else {
                                    quotesDetailView.showError(new VolleyError(CommonUtils.getDefaultErrorMessage()));
                                }
                            } else {
                                quotesDetailView.showError(new VolleyError(CommonUtils.getDefaultErrorMessage()));
                            }
                        } else {
                            quotesDetailView.showError(new VolleyError(CommonUtils.getDefaultErrorMessage()));
                        }
                    }


                    public void ignoreDetail(GetQuotesDetailModuleInfo result) {

                    }
                }
        );
    }

    /**
     * 加载最近成交记录
     */
    public void loadRealTimeQuote(String qid) {

        // Requests recent trades for qid from id 0. There is no view check before sending, only
        // inside the callbacks.
        ApiParams reqs = new ApiParams("GetRealTimeQuote");
        reqs.put("qid", qid);
        reqs.put("id", "0");

        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(context, reqs), reqs, TradeRecordInfo.class,
                new RequestManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        ignoreRecord((TradeRecordInfo) o);
                    }

                    @Override
                    public void onComplete(Object o) {
                        // onComplete passes the result to showRecord with no status or null check;
                        // onSuccess does nothing.
                        handleRecord((TradeRecordInfo) o);
                    }


                    public void handleRecord(TradeRecordInfo result) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        getLayoutId().showRecord(result);
                    }


                    @Override
                    public void onError(VolleyError error) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // On error the view only hides its showLoading3 state, and no message is
                        // shown.
                        getLayoutId().hideLoading3();
                    }

                    public void ignoreRecord(TradeRecordInfo result) {

                    }
                });
    }

    /**
     * Returns false only for the exact string "-1". Null, empty, "1" and any other text such as
     * "0" return true.
     */
    protected boolean isValidQuoteValue(String str){
        if(TextUtils.isEmpty(str)){
            return true;
        }
        if("1".equals(str)){
            return true;
        }
        if("-1".equals(str)){
            return false;
        }
        return true;
    }

    /**
     * Subclass hooks: toggling loading for a swipe or not, a full load for a qid, and submitting a
     * FuturesTradeCommitModel subtype together with a PasswordView2.
     */
    public abstract void setLoading(boolean isSwipe);

    public abstract void loadData(String qid);

    public abstract <T extends FuturesTradeCommitModel> void submitTrade(T model, PasswordView2 passwordView);

}
