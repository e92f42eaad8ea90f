/*
 * Pages through the transfer history for a date range. queryHistory sends
 * user/queryHistoryTransfertWater with the cached tradeToken, the page position and the start and
 * end dates it is given as arguments, and parses the reply as TransferHistoryQueryModuleInfo. On
 * success the view gets the data with the caller's refresh flag passed through unchanged. On
 * failure it gets either the server's text for status 1010 or the network error. The two date
 * fields hold the page's chosen range between calls, but the request uses only the method
 * arguments.
 */
package com.welnolin.futures.trade.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.trade.models.TransferHistoryQueryModuleInfo;
import com.welnolin.futures.trade.view.TransferHistoryQueryView;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;

import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 转账记录查询（user/queryHistoryTransfertWater），按日期区间分页
 */
public class TransferHistoryQueryPresenter extends BasePresenter<TransferHistoryQueryView, BaseRespModel> {
    /**
     * Date range picked on the page, yyyyMMdd; empty means the server's default range.
     */
    public String startDateText = "";
    /**
     * Same yyyyMMdd format and empty rule as startDateText.
     */
    public String endDateText = "";

    public TransferHistoryQueryPresenter(Context context) {
        super(context);
    }

    /**
     * positionStr is where the previous page ended; empty starts from the first page.
     */
    public void queryHistory(final boolean refresh, String startDate, String endDate, String positionStr) {
        // Unlike the other presenters here, this method has no view check and no loading call
        // before the request, so the request is sent even when no view is attached; only the
        // callbacks check for a view.
        ApiParams request = new ApiParams("user/queryHistoryTransfertWater");
        request.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);
        // positionStr, startDate and endDate are all put as given, including when they are empty.
        request.put("positionStr", positionStr);
        request.put("startDate", startDate);
        request.put("endDate", endDate);
        RequestManager.getInstance().requestWithTimeout363(1, ApiUrlConfig.futuresServerUrl,
                CommonUtils.getCommonHttpHeaders(context, request), request, TransferHistoryQueryModuleInfo.class,
                new FinanceResponseHandler<TransferHistoryQueryModuleInfo>(context) {
                    @Override
                    public void onSuccess(TransferHistoryQueryModuleInfo info) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // refresh comes from the caller and is captured by the callback, so each
                        // response carries the flag of the call that sent it.
                        getLayoutId().onHistoryLoaded(refresh, info);
                    }

                    @Override
                    public void onFailure(VolleyError error, TransferHistoryQueryModuleInfo info) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // 1010: no records, with the server's text
                        if (info != null && info.status == 1010) {
                            getLayoutId().showEmptyOrMessage(info.desc);
                        } else {
                            // The VolleyError itself is passed on, not only its message, because
                            // showNetError takes a Throwable.
                            getLayoutId().showNetError(error);
                        }
                    }
                });
    }
}
