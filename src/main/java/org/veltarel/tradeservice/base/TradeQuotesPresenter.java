/*
 * Fetches trade quote data for a TradeDetailView through RequestManager and passes the parsed
 * results to that view. Each public method builds ApiParams named after a server call and sends it
 * to ServerUrls.baseServerUrl with the common headers. It supplies an anonymous ResultCallback
 * that casts the reply to its model class. The handlers check getLayoutId() for null before
 * touching the view, so replies that arrive after the view is gone are dropped. The time-chart
 * reply is reworked in place before the view sees it; the other replies are passed on after a
 * status check or unchanged.
 */
package org.veltarel.tradeservice.base;

import android.content.Context;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.utils.ParseUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.trade.modules.TimeChartModuleInfo;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.quotes.detail.module.TradeRecordInfo;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.tradeservice.model.TradeDeferAndVolModuleInfo;
import org.veltarel.tradeservice.widget.chart.ChartPeriodHelper;
import org.veltarel.tradeservice.widget.chart.TimeChartController;

public class TradeQuotesPresenter extends BasePresenter<TradeDetailView, BaseRespModel> {

    public TradeQuotesPresenter(Context context) {
        super(context);
    }

    /**
     * 品种详情
     */

    public void loadQuotesDetail(String mqid) {
        // No request is sent when no view is attached, since the reply would have nowhere to go.
        if (getLayoutId() == null) {
            return;
        }
        ApiParams paramsRequest = new ApiParams("GetQuotesDetail");
        paramsRequest.put("id", mqid);
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, GetQuotesDetailModuleInfo.class, new RequestManager.ResultCallback() {
            @Override
            public void onError(VolleyError volleyError) {
                if (getLayoutId() == null) {
                    return;
                }
                getLayoutId().onVolleyError(new VolleyError(CommonUtils.getDefaultErrorMessage()));
            }

            @Override
            public void onSuccess(Object obj) {
                onSuccessData((GetQuotesDetailModuleInfo) obj);
            }

            protected void onSuccessData(GetQuotesDetailModuleInfo info) {

            }

            @Override
            public void onComplete(Object obj) {
                handleDetail((GetQuotesDetailModuleInfo) obj);
            }

            // Only a non-null response with status 1000 and non-null data reaches onDetailLoaded.
            // Every other outcome, like a transport error in onError, becomes a VolleyError with
            // CommonUtils' default message, so the view never gets the server's own error text.
            void handleDetail(GetQuotesDetailModuleInfo response) {
                if (getLayoutId() == null) {
                    return;
                }

                if (response != null) {
                    if (response.status == 1000) {
                        if (response.data != null) {
                            getLayoutId().onDetailLoaded(response.data);
                        } else {
                            getLayoutId().onVolleyError(new VolleyError(CommonUtils.getDefaultErrorMessage()));
                        }
                    } else {
                        getLayoutId().onVolleyError(new VolleyError(CommonUtils.getDefaultErrorMessage()));
                    }
                } else {
                    getLayoutId().onVolleyError(new VolleyError(CommonUtils.getDefaultErrorMessage()));
                }
            }
        });

    }

    public void loadRealTimeQuote(String qid) {
        // This loader sends even when no view is attached; its callbacks still check for the view
        // before using it. The id parameter is always "0".
        final ApiParams paramsRequest = new ApiParams("GetRealTimeQuote");
        paramsRequest.put("qid", qid);
        paramsRequest.put("id", "0");
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, TradeRecordInfo.class, new RequestManager.ResultCallback() {

            @Override
            public void onError(VolleyError volleyError) {
                if (getLayoutId() == null) {
                    return;
                }
                // A failed request only calls onPrepare on the view, not an error method.
                getLayoutId().onPrepare();
            }

            @Override
            public void onSuccess(Object obj) {
                onSuccessData((TradeRecordInfo) obj);
            }

            void onSuccessData(TradeRecordInfo info) {

            }

            @Override
            public void onComplete(Object obj) {
                handleRecord((TradeRecordInfo) obj);
            }

            void handleRecord(TradeRecordInfo response) {
                if (getLayoutId() == null) {
                    return;
                }
                // The record goes to onRecordLoaded with no status or null check, so the view must
                // accept a null or unsuccessful record.
                getLayoutId().onRecordLoaded(response);
            }
        });
    }


    /**
     * Requests time-chart data for qid with type "1". The controller is only tested for null in
     * the reply handler and is not otherwise used here.
     */
    @SuppressWarnings("unchecked")
    public void loadTimeChart(final TimeChartController timeChartController, String qid) {
        if (getLayoutId() == null) {
            return;
        }
        ApiParams paramsRequest = new ApiParams("TimeChartV4");
        paramsRequest.put("qid", qid);
        paramsRequest.put("type", "1");
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, TimeChartModuleInfo.class, new RequestManager.ResultCallback() {
            @Override
            public void onError(VolleyError volleyError) {
                if (getLayoutId() == null) {
                    return;
                }
                // A transport error ends the load through onFinish, with no error message.
                getLayoutId().onFinish();
            }

            @Override
            public void onSuccess(Object obj) {
                // Here the reply is handled from onSuccess rather than from onComplete.
                handleTimeChart((TimeChartModuleInfo) obj);
            }

            @Override
            public void onComplete(Object obj) {
                onCompleteData((TimeChartModuleInfo) obj);
            }

            void onCompleteData(TimeChartModuleInfo info) {

            }

            void handleTimeChart(final TimeChartModuleInfo data) {
                // If either the controller or the view is gone, nothing is processed and onFinish
                // is not called.
                if (timeChartController == null || getLayoutId() == null) {
                    return;
                }
                // The payload must be present down to data.data.data. A missing level or a status
                // other than 1000 ends in onFinish instead of onChartLoaded.
                if (data != null && data.status == 1000 && data.data != null && data.data.data != null) {
                    // Maps a running index to quotes whose field c parses to zero or less. The map
                    // is created once per reply, and its index restarts at 0 for each region.
                    SparseArray tempQuotes = new SparseArray<>();
                    for (int index = 0; index < data.data.data.size(); index++) {
                        TimeModule module = data.data.data.get(index);
                        //设定module的起止时间
                        module.id = data.data.qid;
                        // Each module takes the reply's qid and display window. Its type becomes
                        // the parsed reply type plus 100, so "1" gives 101.
                        module.type = ParseUtils.parseInt(data.data.type) + 100;
                        // Starting at Long.MAX_VALUE lets the loop below keep the smallest region
                        // start; with no regions the value stays Long.MAX_VALUE. endtime is only
                        // raised, so it ends as the largest region end that exceeds its prior
                        // value.
                        module.starttime = Long.MAX_VALUE;
                        module.showstime = data.data.showstime;
                        module.showetime = data.data.showetime;
                        if (module.region != null) {
                            int regionCount = module.region.size();
                            for (int regionIndex = 0; regionIndex < regionCount; regionIndex++) {
                                TimeRegionModule regionModule = module.region.get(regionIndex);
                                if (regionModule.start < module.starttime) {
                                    module.starttime = regionModule.start;
                                }
                                if (regionModule.end > module.endtime) {
                                    module.endtime = regionModule.end;
                                }
                                if (regionModule.quotes != null) {
                                    int quotesCount = regionModule.quotes.size();
                                    int tempQuoteLen = 0;
                                    for (int quoteIndex = 0; quoteIndex < quotesCount; quoteIndex++) {
                                        // Example: c values "3.1", "0" and "-1" put the second and
                                        // third quotes into tempQuotes at keys 0 and 1.
                                        if (ParseUtils.parseDouble(regionModule.quotes.get(quoteIndex).c) <= 0) {
                                            tempQuotes.put(tempQuoteLen, regionModule.quotes.get(quoteIndex));
                                            tempQuoteLen++;
                                        }
                                    }
                                    // For a qid in ChartPeriodHelper's favor list, the
                                    // non-positive quotes are kept. For any other qid, each
                                    // collected quote is removed through List.remove(Object).
                                    if (!ChartPeriodHelper.isInFavorList(data.data.qid)) {
                                        //去掉c值不大于0的数据
                                        for (int tempIndex = 0; tempIndex < tempQuotes.size(); tempIndex++) {
                                            Object temp = tempQuotes.get(tempIndex);
                                            regionModule.quotes.remove(temp);
                                        }
                                    }
                                    // count is read after the removals, so formateData runs only
                                    // on the quotes that remain.
                                    int count = regionModule.quotes.size();
                                    for (int i0 = 0; i0 < count; i0++) {
                                        regionModule.quotes.get(i0).formateData();
                                    }
                                }
                            }
                        }
                    }
                    // The same data object, now changed in place, is passed to the view.
                    getLayoutId().onChartLoaded(data);
                } else {
                    getLayoutId().onFinish();
                }
            }
        });
    }

    /**
     * 加载分时图扩展数据
     *
     * @param qid
     */
    public void loadDeferAndVol(String qid) {
        if (getLayoutId() == null) {
            return;
        }
        ApiParams paramsRequest = new ApiParams("TimeChartExtention");
        paramsRequest.put("qid", qid);
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, TradeDeferAndVolModuleInfo.class, new RequestManager.ResultCallback() {
            @Override
            public void onError(VolleyError volleyError) {
                if (getLayoutId() == null) {
                    return;
                }
                // A transport error passes the original VolleyError, while a bad reply below
                // passes null.
                getLayoutId().onVolleyFail(volleyError);
            }

            @Override
            public void onSuccess(Object obj) {
                onSuccessData((TradeDeferAndVolModuleInfo) obj);
            }

             void onSuccessData(TradeDeferAndVolModuleInfo info) {

            }

            @Override
            public void onComplete(Object obj) {
                handleDeferAndVol((TradeDeferAndVolModuleInfo) obj);
            }

            void handleDeferAndVol(TradeDeferAndVolModuleInfo response) {
                if (getLayoutId() == null) {
                    return;
                }
                if (response != null) {
                    // Success needs status 1000 and non-null data. The whole response, not only
                    // its data, goes to onDeferLoaded.
                    if (response.status == 1000 && response.data != null) {
                        getLayoutId().onDeferLoaded(response);
                    } else {
                        getLayoutId().onVolleyFail(null);
                    }
                } else {
                    getLayoutId().onVolleyFail(null);
                }
            }
        });
    }
}
