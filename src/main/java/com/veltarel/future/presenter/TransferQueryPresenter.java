/*
 * Looks up a transfer by its serial and shows the result, mapping failures onto different view
 * messages by status code.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.future.FutureTradeApi;
import com.veltarel.future.model.CTPFuturesTransferQueryModuleInfo;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.view.TransferQueryView;

public class TransferQueryPresenter extends BasePresenter<TransferQueryView, CTPFuturesTransferQueryModuleInfo> {

    public TransferQueryPresenter(Context context) {
        super(context);
    }

    /**
     * The serial is passed unchanged to the query; an empty or null value is not checked here.
     */
    public void queryTransfer(String transferFutureSerial) {
        // No view check is made before sending; both callbacks check when the request returns.
        FutureTradeApi.queryTransferSerial(context, transferFutureSerial, new AbstractResponseHandler<CTPFuturesTransferQueryModuleInfo>(context) {
            @Override
            public void onSuccess(CTPFuturesTransferQueryModuleInfo transferQueryModuleInfo) {
                handleSuccess(transferQueryModuleInfo);
            }

            @Override
            public void onFailure(VolleyError volleyError, CTPFuturesTransferQueryModuleInfo transferQueryModuleInfo) {
                handleFailure(volleyError, transferQueryModuleInfo);
            }

            public void handleSuccess(CTPFuturesTransferQueryModuleInfo transferQueryModuleInfo) {
                if (getLayoutId() == null) {
                    return;
                }
                // The whole response model is handed to the view as it is, without a status check
                // here.
                getLayoutId().showQueryResult(transferQueryModuleInfo);
            }

            public void handleFailure(VolleyError volleyError, CTPFuturesTransferQueryModuleInfo transferQueryModuleInfo) {
                if (getLayoutId() == null) {
                    return;
                }
                // Status 1010 and 802 show the server's desc text through showError and
                // showMessage, 801 passes the transport error to showThrowable, and any other
                // status or a missing body goes to showException. For example, status 802 with
                // desc "x" calls showMessage("x") and drops the VolleyError.
                if (transferQueryModuleInfo != null) {
                    if (transferQueryModuleInfo.status == 1010) {
                        getLayoutId().showError(transferQueryModuleInfo.desc);
                    } else if (transferQueryModuleInfo.status == 801) {
                        getLayoutId().showThrowable(volleyError);
                    } else if (transferQueryModuleInfo.status == 802) {
                        getLayoutId().showMessage(transferQueryModuleInfo.desc);
                    } else {
                        getLayoutId().showException(volleyError);
                    }

                } else {
                    getLayoutId().showException(volleyError);
                }

            }
        });
    }


}
