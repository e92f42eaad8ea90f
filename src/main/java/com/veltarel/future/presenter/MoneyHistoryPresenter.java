/*
 * Requests historical fund-flow records between two dates and passes them to a
 * QueryHistoryMoneyView. queryMoneyHistory builds the parameters with the cached trade token and
 * posts them to the futures server. The handler forwards the result together with the caller's
 * refresh flag, or turns a failure into an error message or an exception display.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.ZDFuturesQueryHistoryMoneyModuleInfo;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;
import com.veltarel.future.view.QueryHistoryMoneyView;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

public class MoneyHistoryPresenter extends BasePresenter<QueryHistoryMoneyView, ZDFuturesQueryHistoryMoneyModuleInfo> {
    public String selectedStartDate;
    public String selectedEndDate;

    public MoneyHistoryPresenter(Context context) {
        super(context);
    }

    public void queryMoneyHistory(final boolean refresh, String beginDate, String endDate, String firstNum) {
        if (this.getLayoutId() != null) {
            // The view's loading state is hidden before the request is sent, and only when a view
            // is attached.
            getLayoutId().hideLoading();
        }
        ApiParams request = new ApiParams("user/queryHistoryMoneyWater");
        request.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);
        // firstNum is sent under the positionStr key, and the dates under beginDate and endDate.
        request.put("positionStr", firstNum);
        request.put("beginDate", beginDate);
        request.put("endDate", endDate);

        RequestManager.getInstance().requestWithTimeout363(1,
                ApiUrlConfig.futuresServerUrl,
                CommonUtils.getCommonHttpHeaders(context, request),
                request,
                ZDFuturesQueryHistoryMoneyModuleInfo.class,
                new FinanceResponseHandler<ZDFuturesQueryHistoryMoneyModuleInfo>(context) {
                    @Override
                    public void onSuccess(ZDFuturesQueryHistoryMoneyModuleInfo info) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // refresh is captured as final so this callback can pass it to the view
                        // unchanged along with the result.
                        getLayoutId().showHistoryMoney(refresh, info);
                    }

                    @Override
                    public void onFailure(VolleyError error, ZDFuturesQueryHistoryMoneyModuleInfo info) {
                        if (getLayoutId() == null) {
                            return;
                        }

                        // Only status 1010 shows the server's desc text. Any other status, or a
                        // failure without a parsed body, shows the Volley error through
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
