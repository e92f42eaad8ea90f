/*
 * Requests bank-transfer history records between two dates and passes them to a
 * TransferHistoryView. The request carries the cached trade token and is posted to the futures
 * server. On success the result goes to showHistory with the caller's refresh flag. On failure, a
 * 1010 status shows the server's desc, and anything else goes to showException.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.ZDFuturesTransferHistoryQueryModuleInfo;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;
import com.veltarel.future.view.TransferHistoryView;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

public class TransferHistoryPresenter extends BasePresenter<TransferHistoryView, ZDFuturesTransferHistoryQueryModuleInfo> {
    public String selectedStartDate;
    public String selectedEndDate;

    public TransferHistoryPresenter(Context context) {
        super(context);
    }

    public void queryTransferHistory(final boolean refresh, String beginDate, String endDate, String firstNum) {
        // Unlike the money-history query, nothing is shown on the view before sending, and the
        // start date goes under the startDate key rather than beginDate.
        ApiParams request = new ApiParams("user/queryHistoryTransfertWater");
        // The cached login model must be present, since its tradeToken is read directly.
        request.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);
        request.put("positionStr", firstNum);
        request.put("startDate", beginDate);
        request.put("endDate", endDate);

        RequestManager.getInstance().requestWithTimeout363(1,
                ApiUrlConfig.futuresServerUrl,
                CommonUtils.getCommonHttpHeaders(context, request),
                request,
                ZDFuturesTransferHistoryQueryModuleInfo.class,
                new FinanceResponseHandler<ZDFuturesTransferHistoryQueryModuleInfo>(context) {
                    @Override
                    public void onSuccess(ZDFuturesTransferHistoryQueryModuleInfo info) {
                        // The view may be detached by the time the reply arrives, so each callback
                        // returns early when there is no view.
                        if (getLayoutId() == null) {
                            return;
                        }
                        getLayoutId().showHistory(refresh, info);
                    }

                    @Override
                    public void onFailure(VolleyError error, ZDFuturesTransferHistoryQueryModuleInfo info) {
                        if (getLayoutId() == null) {
                            return;
                        }

                        // A missing body and any status other than 1010 are handled alike, through
                        // showException.
                        if (info != null) {
                            switch (info.status) {
                                case 1010:
                                    getLayoutId().showError(info.desc);
                                    break;
                                default:
                                    getLayoutId().showException(error);
                                    break;
                            }
                        } else {
                            getLayoutId().showException(error);
                        }
                    }
                });
    }
}
