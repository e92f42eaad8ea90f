/*
 * Fetches settlement info for a given date and confirms it, reporting each outcome to a
 * DiurnalKnotView. Each method passes an anonymous AbstractResponseHandler to FutureTradeApi. Its
 * base-typed callbacks cast the response model and forward it to typed helpers, which check that
 * the view is still attached before acting.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.FutureTradeApi;
import com.veltarel.future.R;
import com.veltarel.future.model.XJYFuturesDiurnalKnotModule;
import com.veltarel.future.model.XJYFuturesUserBullIsSureModule;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.view.DiurnalKnotView;
import org.ellalix.utils.ToastUtils;

public class DiurnalKnotPresenter extends BasePresenter<DiurnalKnotView, XJYFuturesDiurnalKnotModule> {

    public DiurnalKnotPresenter(Context context) {
        super(context);
    }

    public void queryDiurnalKnot(String searchTime) {
        FutureTradeApi.querySettlementInfo(context, searchTime, new AbstractResponseHandler(context){

            @Override
            public void onSuccess(BaseRespModel respModel) {
                // The handler delivers the base model type, so the reply is cast to the settlement
                // model before its data can be read.
                dispatchResponse((XJYFuturesDiurnalKnotModule) respModel);
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel respModel) {
                // The cast makes Java pick the typed onFailure overload below; without it, this
                // call would invoke this same override again.
                onFailure(error, (XJYFuturesDiurnalKnotModule) respModel);
            }

            public void dispatchResponse(XJYFuturesDiurnalKnotModule info) {
                if (getLayoutId() == null) {
                    return;
                }
                // A response is shown only when both data and data.content are present. Otherwise
                // the view is put back into its loading state and the server-error string is
                // toasted.
                if (info.data != null && info.data.content != null) {
                    getLayoutId().showDiurnalKnot(info.data);
                } else {
                    getLayoutId().showLoading();
                    ToastUtils.show(context, context.getResources().getString(R.string.tr_error_sever));
                }
            }

            public void onFailure(VolleyError error, XJYFuturesDiurnalKnotModule info) {
                if (getLayoutId() == null) {
                    return;
                }
                // Status 801 hides the loading state, while any other status or a missing body
                // shows it. In every case the Volley error message is toasted.
                if (info != null && info.status == 801 ) {
                    getLayoutId().hideLoading();
                } else {
                    getLayoutId().showLoading();
                }
                ToastUtils.show(context, error.getMessage());
            }
        });
    }

    public void queryBullSure(String searchTime) {
        // Confirmation reads no response data: success only calls showEmpty, and failure calls
        // showError and toasts the error message.
        FutureTradeApi.confirmSettlementInfo(context, searchTime, new AbstractResponseHandler(context){
            @Override
            public void onSuccess(BaseRespModel respModel) {
                dispatchResponse((XJYFuturesUserBullIsSureModule) respModel);
            }

            @Override
            public void onFailure(VolleyError error, BaseRespModel respModel) {
                onFailure(error, (XJYFuturesUserBullIsSureModule) respModel);
            }

            public void dispatchResponse(XJYFuturesUserBullIsSureModule info) {
                if (getLayoutId() == null) {
                    return;
                }
                getLayoutId().showEmpty();
            }

            public void onFailure(VolleyError error, XJYFuturesUserBullIsSureModule info) {
                if (getLayoutId() == null) {
                    return;
                }
                getLayoutId().showError();
                ToastUtils.show(context, error.getMessage());
            }
        });
    }
}
