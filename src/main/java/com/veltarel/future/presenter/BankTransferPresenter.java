/*
 * Sends a bank-to-futures or futures-to-bank transfer request and passes the reply to a
 * BankToMarketTransferView. submitTransfer shows a waiting state, builds the request parameters
 * from its arguments plus the cached trade token, and posts them to the futures server. The
 * anonymous FinanceResponseHandler then hands the parsed ZDFuturesTransferBankToMarketInfo to the
 * view, or turns a failure into an error message. Every callback first checks that a view is still
 * attached, because the reply arrives after submitTransfer has returned.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.ZDFuturesTransferBankToMarketInfo;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;
import com.veltarel.future.view.BankToMarketTransferView;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

public class BankTransferPresenter extends BasePresenter<BankToMarketTransferView, ZDFuturesTransferBankToMarketInfo> {

    public BankTransferPresenter(Context context) {
        super(context);
    }

    /**
     * 入金/出金调接口
     */
    public void submitTransfer(String transferDirection, String occurBalance,
                               String bankPassword, String fundPassword, String bankNo) {
        if (this.getLayoutId() != null) {
            getLayoutId().showWaiting();
        }

        // The cached login model must already exist here, since its tradeToken is read directly;
        // the token is added last to the parameters.
        String tradeToken = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;

        ApiParams request = new ApiParams("user/bankTransfer");

        request.put("transferDirection", transferDirection);
        request.put("occurBalance", occurBalance);
        request.put("bankNo", bankNo);

        // transferDirection must be non-null. "1" sends only the bank password and "2" only the
        // fund password; any other value sends neither password.
        if (transferDirection.equals("1")) {
            request.put("bankPassword", bankPassword);
        } else if (transferDirection.equals("2")) {
            request.put("fundPassword", fundPassword);
        }

        request.put("tradeToken", tradeToken);

        RequestManager.getInstance().requestWithTimeout363(1,
                ApiUrlConfig.futuresServerUrl,
                CommonUtils.getCommonHttpHeaders(context, request),
                request,
                ZDFuturesTransferBankToMarketInfo.class,
                new FinanceResponseHandler<ZDFuturesTransferBankToMarketInfo>(context) {
                    @Override
                    public void onSuccess(ZDFuturesTransferBankToMarketInfo futuresTransferBankToMarketInfo) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        getLayoutId().showTransferResult(futuresTransferBankToMarketInfo);
                    }

                    @Override
                    public void onFailure(VolleyError error, ZDFuturesTransferBankToMarketInfo futuresTransferBankToMarketInfo) {
                        if (getLayoutId() == null) {
                            return;
                        }

                        // A parsed body carries a server status. Status 1010 also hides the
                        // loading state before showing desc, while other statuses only show desc.
                        // Without a body, the fixed network-error text is shown instead.
                        if (futuresTransferBankToMarketInfo != null) {
                            switch (futuresTransferBankToMarketInfo.status) {
                                case 1010:
                                    getLayoutId().hideLoading();
                                    getLayoutId().showError(futuresTransferBankToMarketInfo.desc);
                                    break;
                                default:
                                    getLayoutId().showError(futuresTransferBankToMarketInfo.desc);
                                    break;
                            }
                        } else {
                            getLayoutId().showError("网络错误");
                        }
                    }
                });
    }
}
