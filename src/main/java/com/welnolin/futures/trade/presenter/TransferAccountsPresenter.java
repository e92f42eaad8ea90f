/*
 * Submits one bank-futures transfer. submitTransfer checks that a view is attached and shows
 * loading. It then fills an ApiParams for user/bankTransfer with the direction, the amount,
 * whichever passwords are non-empty, the remark and the cached tradeToken, and posts it to
 * futuresServerUrl with the common headers. The reply is parsed as TransferAccountsInfo. A success
 * with no data shows an empty state, a success with data reports the completed transfer, and a
 * failure passes only the error's message to the view.
 */
package com.welnolin.futures.trade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.trade.models.TransferAccountsInfo;
import com.welnolin.futures.trade.view.TransferAccountsView;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;

import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 银期转账：提交转账（user/bankTransfer）
 */
public class TransferAccountsPresenter extends BasePresenter<TransferAccountsView, BaseRespModel> {

    public TransferAccountsPresenter(Context context) {
        super(context);
    }

    /**
     * transferDirection is the page's transfer type; an empty password is not sent.
     */
    public void submitTransfer(String transferDirection, String occurBalance, String bankPassword,
                               String fundPassword, String remark) {
        // With no view attached the transfer is not submitted at all, and no loading is shown.
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().showLoading();
        ApiParams request = new ApiParams("user/bankTransfer");
        request.put("transferDirection", transferDirection);
        request.put("occurBalance", occurBalance);
        // TextUtils.isEmpty is true for both null and "", so a null password is left out just like
        // an empty one.
        if (!TextUtils.isEmpty(bankPassword)) {
            request.put("bankPassword", bankPassword);
        }
        if (!TextUtils.isEmpty(fundPassword)) {
            request.put("fundPassword", fundPassword);
        }
        request.put("remark", remark);
        // The token is read at submit time from the cached login model, and it is empty after
        // ChangePassPresenter has cleared it.
        request.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);
        RequestManager.getInstance().requestWithTimeout363(1, ApiUrlConfig.futuresServerUrl,
                CommonUtils.getCommonHttpHeaders(context, request), request, TransferAccountsInfo.class,
                new FinanceResponseHandler<TransferAccountsInfo>(context) {
                    @Override
                    public void onSuccess(TransferAccountsInfo info) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // A success with a null data field goes to showEmptyData rather than
                        // onTransferSuccess, so the view never receives a success whose data is
                        // null.
                        if (info.data == null) {
                            getLayoutId().showEmptyData();
                        } else {
                            getLayoutId().onTransferSuccess(info);
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error, TransferAccountsInfo info) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // Only error.getMessage() reaches the view; any status or desc in info is
                        // not used.
                        getLayoutId().showError(error.getMessage());
                    }
                });
    }
}
