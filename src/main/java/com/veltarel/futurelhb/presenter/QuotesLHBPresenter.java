/*
 * Requests the dragon-tiger list for one contract and date and reports the outcome to the view
 * returned by getLayoutId(). The view gets showLoading before the request goes out, then showData
 * or showError when the callback arrives. Nothing is sent when no view is attached at call time.
 */
package com.veltarel.futurelhb.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.futurelhb.model.FuturesDragonTigerModelInfo;
import com.veltarel.futurelhb.view.QuotesLHBView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 龙虎榜数据, date 为空时取最新交易日
 */
public class QuotesLHBPresenter extends BasePresenter<QuotesLHBView, BaseModel> {

    public QuotesLHBPresenter(Context context) {
        super(context);
    }

    public void loadData(final String code, String date) {
        // Without an attached view the request is not sent at all.
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().showLoading();
        ApiParams paramsRequest = new ApiParams("GetDragonTigerList");
        paramsRequest.put("qid", code);
        paramsRequest.put("date", date);
        // The response is parsed into FuturesDragonTigerModelInfo; the result is handled in
        // onComplete, not in onSuccess.
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, FuturesDragonTigerModelInfo.class, new RequestManager.ResultCallback<FuturesDragonTigerModelInfo>() {
            @Override
            public void onSuccess(FuturesDragonTigerModelInfo result) {
            }

            @Override
            public void onComplete(FuturesDragonTigerModelInfo info) {
                // The view is checked again because it may have been detached while the request
                // was in flight.
                if (getLayoutId() == null) {
                    return;
                }
                // Only status 1000 with non-null data counts as a result; a null response or any
                // other status shows the error state.
                if (info != null && info.status == 1000 && info.data != null) {
                    // code is the value captured when loadData was called, so the view learns
                    // which contract this data belongs to.
                    getLayoutId().showData(info.data, code);
                } else {
                    getLayoutId().showError();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure shows the same error state as a bad status, provided a view is
                // still attached.
                if (getLayoutId() != null) {
                    getLayoutId().showError();
                }
            }
        });
    }
}
