/*
 * Submits a bank–futures transfer for the CTP channel and reports the outcome to a
 * CtpTransferView. submit puts the view into its loading state and hands all six form values to
 * FutureTradeApi.bankTransfer. The anonymous handler then maps the reply back onto the view. Every
 * callback first checks getLayoutId() for null, so a reply that arrives after the view is gone is
 * dropped.
 */
package com.veltarel.future.presenter.transfer;

import android.content.Context;

import com.android.volley.VolleyError;
import com.veltarel.future.FutureTradeApi;
import com.veltarel.future.model.CTPFuturesTransferInfo;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.presenter.BaseFuturePresenter;
import com.veltarel.future.view.CtpTransferView;

/**
 * ctp:银期转账
 */
public class CtpTransferPresenter  extends BaseFuturePresenter<CTPFuturesTransferInfo, CtpTransferView> {
    public CtpTransferPresenter(Context context) {
        super(context);
    }

    @Override
    public void submit(String bankNo, String bankPassword, String transferNo, String futuresAccount, String futuresPassword, String amount) {
        if (getLayoutId() != null) {
            getLayoutId().showLoading();
        }
        // The arguments go through unchecked, in this order: bank number, bank password, transfer
        // number, futures account, futures password, amount.
        FutureTradeApi.bankTransfer(context, bankNo, bankPassword, transferNo, futuresAccount, futuresPassword, amount, new AbstractResponseHandler<CTPFuturesTransferInfo>(context) {
            @Override
            public void onSuccess(CTPFuturesTransferInfo model) {
                dispatchResponse(model);
            }

            @Override
            public void onFailure(VolleyError error, CTPFuturesTransferInfo respModel) {
                if (getLayoutId() == null) {
                    return;
                }
                // Status 1010 only hides the loading state and shows no message. Any other failed
                // reply shows its desc text. A failure with no parsed body shows the fixed
                // network-error text.
                if (respModel != null) {
                    if (respModel.status == 1010) {
                        getLayoutId().hideLoading();
                    } else {
                        getLayoutId().showError(respModel.desc);
                    }
                } else {
                    getLayoutId().showError("网络错误");
                }
            }

            public void dispatchResponse(CTPFuturesTransferInfo model) {
                if (getLayoutId() == null) {
                    return;
                }
                getLayoutId().showTransferInfo(model);
            }
        });
    }
}
