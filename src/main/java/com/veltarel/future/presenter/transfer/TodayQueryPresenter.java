/*
 * Fetches today's trade records for the logged-in account and drives a TodayQueryView through its
 * loading, data, empty, password and error states. loadTodayQuery needs an attached view and a
 * cached login model, because it reads tradeToken from FuturesAccountCache before calling
 * FutureTradeApi.queryTrade. When a reply carries data, the model is also stored through setModel,
 * so the presenter keeps the last good result.
 */
package com.veltarel.future.presenter.transfer;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.future.FutureTradeApi;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.XJYFuturesQueryTodaySuccessModuleInfo;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.view.TodayQueryView;

public class TodayQueryPresenter extends BasePresenter<TodayQueryView, XJYFuturesQueryTodaySuccessModuleInfo> {
    public TodayQueryPresenter(Context context) {
        super(context);
    }

    public void loadTodayQuery(boolean showLoading) {
        if (getLayoutId() == null) {
            return;
        }

        // showLoading only decides whether the loading indicator is shown; the request is sent
        // either way.
        getLayoutId().setLoadingVisible(showLoading);


        String tradeToken = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;
        FutureTradeApi.queryTrade(context, tradeToken, new AbstractResponseHandler<XJYFuturesQueryTodaySuccessModuleInfo>(context) {
            @Override
            public void onSuccess(XJYFuturesQueryTodaySuccessModuleInfo model) {
                dispatchResponse(model);
            }

            @Override
            public void onFailure(VolleyError error, XJYFuturesQueryTodaySuccessModuleInfo respModel) {
                if (getLayoutId() == null) {
                    return;
                }

                // Both reply paths call hideRefresh first, so the refresh indicator stops whatever
                // the outcome.
                getLayoutId().hideRefresh();
                if (respModel != null) {
                    // Status 1010 shows both empty states and 801 opens the password dialog. Every
                    // other status, or a missing body, passes the original VolleyError to
                    // showError with false.
                    if (respModel.status == 1010) {
                        getLayoutId().showEmpty();
                        getLayoutId().showEmpty2();
                    } else if (respModel.status == 801) {
                        getLayoutId().showPasswordDialog();
                    } else {
                        getLayoutId().showError(error, false);
                    }
                } else {
                    getLayoutId().showError(error, false);
                }
            }

            public void dispatchResponse(XJYFuturesQueryTodaySuccessModuleInfo model) {
                if (getLayoutId() == null) {
                    return;
                }

                getLayoutId().hideRefresh();
                // A reply reported as successful but without data is treated as a server error,
                // wrapped in a new VolleyError built from the tr_error_sever string.
                if (model.data != null) {
                    getLayoutId().showTodayTrades(model);
                    setModel(model);
                    getLayoutId().showEmpty();
                } else {
                    //服务器错误
                    getLayoutId().showError(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                }
            }
        });
    }
}
