/*
 * Sends a bank transfer request over the TCP socket channel and hands the reply to the transfer
 * view. submit shows loading and builds a ParamsRequest with the cached login's trade token,
 * picking which password to send from the entrust type. It then passes the request to
 * TcpRequestManager with a SimpleResponseHandler whose callbacks cast the reply to
 * FuturesTransferInfo. Every callback re-checks that a view is attached before using it.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.request.ParamsRequest;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.FuturesTransferInfo;
import com.veltarel.future.net.SimpleResponseHandler;
import com.veltarel.future.net.SocketAddressConfig;
import com.veltarel.future.view.FuturesTransferView;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.finance.util.CommonUtils;

public class BankTransferPresenter2 extends BaseFuturePresenter<FuturesTransferInfo, FuturesTransferView> {
    public BankTransferPresenter2(Context context) {
        super(context);
    }

    @Override
    public void submit(final String entrustType, String price, String tradePassword, String fundPassword, String bankNo, String bankId) {
        // Loading is shown only when a view is attached, but the request below is sent either way.
        if (getLayoutId() != null) {
            getLayoutId().showLoading();
        }
        // The trade token is read from the cached login model each time submit runs, so it
        // reflects the latest saved login.
        String tradeToken = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;

        ParamsRequest paramsRequest = new ParamsRequest("/fix/bankTransfer");
        paramsRequest.put("entrustType", entrustType);
        paramsRequest.put("price", price);
        // entrustType must be non-null because equals is called on it. "1" sends tradePassword and
        // "2" sends fundPassword under the same "password" key. Any other value sends no password
        // field at all.
        if (entrustType.equals("1")) {
            paramsRequest.put("password", tradePassword);
        } else if (entrustType.equals("2")) {
            paramsRequest.put("password", fundPassword);
        }
        paramsRequest.put("tradeToken", tradeToken);
        paramsRequest.put("bankNo", bankNo);
        paramsRequest.put("bankId", bankId);

        TcpRequestManager.getInstance().sendRequest(SocketAddressConfig.defaultSocketHost, CommonUtils.getSettingsMap(context), paramsRequest,
                FuturesTransferInfo.class, new SimpleResponseHandler(context) {

                    @Override
                    public void onFailure(VolleyError error, BaseRespModel model) {
                        // The cast holds because FuturesTransferInfo.class is the response type
                        // given to sendRequest.
                        handleTransferError(error, (FuturesTransferInfo) model);
                    }

                    @Override
                    public void onSuccess(BaseRespModel model) {
                        handleTransferResult((FuturesTransferInfo) model);
                    }

                    // Success passes the reply to showTransferInfo unchanged and does not call
                    // hideLoading here.
                    public void handleTransferResult(FuturesTransferInfo futuresTransferInfo) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        getLayoutId().showTransferInfo(futuresTransferInfo);
                    }

                    public void handleTransferError(VolleyError error, FuturesTransferInfo futuresTransferInfo) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // Status 1010 only hides loading and shows no message. Any other status
                        // shows the server's desc text. A null model shows the fixed network-error
                        // string.
                        if (futuresTransferInfo != null) {
                            if (futuresTransferInfo.status == 1010) {
                                getLayoutId().hideLoading();
                            } else {
                                getLayoutId().showError(futuresTransferInfo.desc);
                            }
                        } else {
                            getLayoutId().showError("网络错误");
                        }
                    }
                });
    }

}
