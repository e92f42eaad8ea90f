/*
 * Reads the bank-futures transfer home data in one request. fetchTransferInfo checks that a view
 * is attached, shows loading, builds an ApiParams for user/queryUserBankAccount carrying the
 * cached tradeToken, and sends it with the common headers to futuresServerUrl. The response is
 * parsed as TradeHomeTransferInfo. The view then gets the info on success, and on failure either
 * an empty state or a network error, chosen by the response status.
 */
package com.welnolin.futures.trade.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.trade.models.TradeHomeTransferInfo;
import com.welnolin.futures.trade.view.TradeTransferView;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;

import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 银期转账首页：查询签约银行和可转金额（user/queryUserBankAccount）
 */
public class TradeTransferPresenter extends BasePresenter<TradeTransferView, BaseRespModel> {

    public TradeTransferPresenter(Context context) {
        super(context);
    }

    public void fetchTransferInfo() {
        // With no view attached nothing is sent and no loading is shown.
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().showLoading();
        ApiParams request = new ApiParams("user/queryUserBankAccount");
        // The token comes from the cached login model, so after a password change has blanked it
        // this request carries an empty tradeToken.
        request.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);
        // The headers are built from request only after its one param is put.
        RequestManager.getInstance().requestWithTimeout363(1, ApiUrlConfig.futuresServerUrl,
                CommonUtils.getCommonHttpHeaders(context, request), request, TradeHomeTransferInfo.class,
                new FinanceResponseHandler<TradeHomeTransferInfo>(context) {
                    @Override
                    public void onSuccess(TradeHomeTransferInfo info) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        getLayoutId().showTransferInfo(info);
                    }

                    @Override
                    public void onFailure(VolleyError error, TradeHomeTransferInfo info) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // 1010: no bank account signed yet
                        if (info != null && info.status == 1010) {
                            getLayoutId().showEmpty();
                        } else {
                            // Any other failure, including a null info or a status other than
                            // 1010, shows the network error.
                            getLayoutId().showNetworkError();
                        }
                    }
                });
    }
}
