/*
 * Fetches a user's daily bill and sends the queryBullIsSure request for a single day, both over
 * the same HTTP call with the cached trade token. Each request sends the given date as both the
 * begin and the end of the range. Each callback first checks the attached view and drops the
 * result if it is gone.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.FuturesLoginModel;
import com.veltarel.future.model.ZDFuturesDiurnalKnotModule;
import com.veltarel.future.model.ZDFuturesUserBullIsSureModule;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;
import com.veltarel.future.view.DiurnalKnotZDView;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

public class BillPresenter extends BasePresenter<DiurnalKnotZDView, ZDFuturesDiurnalKnotModule> {
    public BillPresenter(Context context) {
        super(context);
    }

    /**
     * Reads the trade token from the cached login model, which must exist because it is
     * dereferenced directly. Passing day D sends beginDate = endDate = D, so the bill covers
     * exactly that one day.
     */
    public void queryBill(String date) {
        ApiParams request = new ApiParams("user/queryUserBill");
        FuturesLoginModel model = FuturesAccountCache.getInstance(context).getLoginModel();
        request.put("tradeToken", model.tradeToken);
        request.put("beginDate", date);
        request.put("endDate", date);

        RequestManager.getInstance().requestWithTimeout363(1, ApiUrlConfig.futuresServerUrl, CommonUtils.getCommonHttpHeaders(context, request), request, ZDFuturesDiurnalKnotModule.class, new FinanceResponseHandler<ZDFuturesDiurnalKnotModule>(context) {
            @Override
            public void onSuccess(ZDFuturesDiurnalKnotModule result) {
                // The view may have been detached while the request was in flight; in that case
                // the result is ignored.
                if (getLayoutId() == null) {
                    return;
                }
                // Only a reply whose data includes tab data counts as a bill; anything else resets
                // the view with showLoading and toasts the generic server error.
                if (result.data != null && result.data.checkTabData != null) {
                    getLayoutId().showDiurnalKnot(result.data);
                } else {
                    getLayoutId().showLoading();
                    ToastUtils.show(context, context.getResources().getString(R.string.tr_error_sever));
                }
            }

            @Override
            public void onFailure(VolleyError error, ZDFuturesDiurnalKnotModule result) {
                if (getLayoutId() == null) {
                    return;
                }
                // A network or server failure resets the view the same way and toasts the error's
                // message.
                getLayoutId().showLoading();
                ToastUtils.show(context, error.getMessage());
            }
        });
    }

    /**
     * Same request shape as queryBill, sent to user/userBullIsSure; the response body is never
     * read, so only success or failure matters.
     */
    public void queryBullIsSure(String date) {
        ApiParams request = new ApiParams("user/userBullIsSure");
        FuturesLoginModel model = FuturesAccountCache.getInstance(context).getLoginModel();
        request.put("tradeToken", model.tradeToken);
        request.put("beginDate", date);
        request.put("endDate", date);

        RequestManager.getInstance().requestWithTimeout363(1, ApiUrlConfig.futuresServerUrl, CommonUtils.getCommonHttpHeaders(context, request), request, ZDFuturesUserBullIsSureModule.class, new FinanceResponseHandler<ZDFuturesUserBullIsSureModule>(context) {
            @Override
            public void onSuccess(ZDFuturesUserBullIsSureModule result) {
                if (getLayoutId() == null) {
                    return;
                }
                // Success only ends the loading state.
                getLayoutId().hideLoading();
            }

            @Override
            public void onFailure(VolleyError error, ZDFuturesUserBullIsSureModule result) {
                if (getLayoutId() == null) {
                    return;
                }
                // Failure switches the view to its empty state, not the showLoading call queryBill
                // uses, and then toasts the error message.
                getLayoutId().showEmpty();
                ToastUtils.show(context, error.getMessage());
            }
        });
    }
}
