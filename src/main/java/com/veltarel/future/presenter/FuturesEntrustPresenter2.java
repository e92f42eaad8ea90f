/*
 * Queries the entrust history page by page and revokes a single entrust. Both operations are HTTP
 * requests sent through RequestManager to futuresServerUrl, and both carry the trade token from
 * the cached login model. Results go to a ZDEntrustListView. Each method returns before building a
 * request when no view is attached, and each callback checks again because the view may detach
 * while the request is in flight.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.request.ParamsRequest;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.ZDFuturesEntrustModuleInfo;
import com.veltarel.future.model.ZDFuturesTradeAbortResponseModuleInfo;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;
import com.veltarel.future.view.ZDEntrustListView;
import org.ellalix.util.ToastUtils;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

public class FuturesEntrustPresenter2 extends BasePresenter<ZDEntrustListView,BaseRespModel> {

    public FuturesEntrustPresenter2(Context context) {
        super(context);
    }

    // 查询委托
    public void queryEntrustHistory(String nextIndex, final boolean isRefresh) {
        // With no view attached, no query is sent.
        if (getLayoutId() == null) {
            return;
        }
        // The refresh flag tells the view whether this call is a pull-to-refresh or a later page.
        // isRefresh is final so the anonymous handler can capture it.
        getLayoutId().setRefreshing(isRefresh);

        String tradeToken = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;

        ParamsRequest paramsRequest = new ParamsRequest(
                "future/queryFuturesHistoryEntrust");
        // queryType "0" and sortDirection "1" are fixed. Only the paging cursor changes between
        // calls.
        paramsRequest.put("queryType", "0");
        paramsRequest.put("tradeToken", tradeToken);
        // nextIndex is sent as positionStr, so passing the cursor from the previous page fetches
        // the next one.
        paramsRequest.put("positionStr", nextIndex);
        paramsRequest.put("sortDirection", "1");

        RequestManager.getInstance().request(1,
                ApiUrlConfig.futuresServerUrl,
                CommonUtils.getCommonHttpHeaders(context, paramsRequest),
                paramsRequest, ZDFuturesEntrustModuleInfo.class,
                new FinanceResponseHandler<ZDFuturesEntrustModuleInfo>(context) {

                    @Override
                    public void onSuccess(ZDFuturesEntrustModuleInfo response) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        getLayoutId().showLoading();
                        // The parsed reply is handed straight to the view, which extracts the list
                        // itself.
                        getLayoutId().showEntrustList(response);
                    }

                    @Override
                    public void onFailure(VolleyError error,
                                             ZDFuturesEntrustModuleInfo response) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // Status 1010 calls setLoadingMore(false) and status 801 calls
                        // setLoadingMore(true), both without an error message. Any other status,
                        // or a null reply, shows the error along with isRefresh.
                        getLayoutId().showLoading();
                        if (response != null) {
                            if (response.status == 1010) {
                                getLayoutId().setLoadingMore(false);
                            } else if (response.status == 801) {
                                getLayoutId().setLoadingMore(true);
                            } else {
                                getLayoutId().showErrorWithFlag(error, isRefresh);
                            }
                        } else {
                            getLayoutId().showErrorWithFlag(error, isRefresh);
                        }
                    }

                });
    }

    /**
     * 委托撤单
     *
     * @param entrustNo
     *            委托编号
     */
    public void revokeEntrust(String entrustNo) {
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().showLoading2();

        ParamsRequest paramsRequest = new ParamsRequest(
                "future/futuresEntrustRevoke");
        // The entrust to cancel is identified only by entrustNo plus the current trade token.
        paramsRequest.put("tradeToken", FuturesAccountCache
                .getInstance(context).getLoginModel().tradeToken);
        paramsRequest.put("entrustNo", entrustNo);

        RequestManager.getInstance().request(1,
                ApiUrlConfig.futuresServerUrl,
                CommonUtils.getCommonHttpHeaders(context, paramsRequest),
                paramsRequest, ZDFuturesTradeAbortResponseModuleInfo.class,
                new FinanceResponseHandler<ZDFuturesTradeAbortResponseModuleInfo>(
                        context) {
                    @Override
                    public void onSuccess(
                            ZDFuturesTradeAbortResponseModuleInfo t) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // On success the view is put into its empty state, a toast confirms the
                        // cancellation, and loading is hidden last.
                        getLayoutId().showEmpty();
                        ToastUtils.showToast(context,
                                context.getString(R.string.pf_abort_success));
                        getLayoutId().hideLoading();
                    }

                    @Override
                    public void onFailure(VolleyError error,
                                             ZDFuturesTradeAbortResponseModuleInfo info) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // On failure the empty state is shown followed by the Volley error.
                        // hideLoading is not called in this callback.
                        getLayoutId().showEmpty();
                        getLayoutId().showError(error);
                    }
                });
    }

}
