/*
 * Fetches futures position analysis for one company and contract through the
 * GetFuturePositionAnalyse action and moves FutureEntryPositionView through its loading, data,
 * empty and network-error states. requestPositionData shows loading, puts type, companyName, code
 * and date into ApiParams, and posts them with the common headers through RequestManager. The
 * reply is parsed into FutureEntryPositionModelInfo and handled in onComplete, while transport
 * failures go to onError. Both callbacks first recheck getLayoutId(), because the reply can arrive
 * after it has become null.
 */
package com.veltarel.data.entry.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.data.entry.module.FutureEntryPositionModelInfo;
import com.veltarel.data.entry.view.FutureEntryPositionView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 持仓分析: type 0多头 1空头 2净持仓 3成交量 4持仓明细, date 为空时取最新交易日
 */
public class FutureEntryPositionPresenter extends BasePresenter<FutureEntryPositionView, BaseModel> {

    public FutureEntryPositionPresenter(Context context) {
        super(context);
    }

    /**
     * type is sent as its decimal string, so 3 becomes "3". The other arguments are sent as given,
     * and quoteCode goes under the key code.
     */
    public void requestPositionData(int type, String companyName, String quoteCode, String date) {
        if (getLayoutId() != null) {
            getLayoutId().showLoading();
        }
        ApiParams paramsRequest = new ApiParams("GetFuturePositionAnalyse");
        paramsRequest.put("type", String.valueOf(type));
        paramsRequest.put("companyName", companyName);
        paramsRequest.put("code", quoteCode);
        paramsRequest.put("date", date);
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, FutureEntryPositionModelInfo.class, new RequestManager.ResultCallback<FutureEntryPositionModelInfo>() {
            @Override
            public void onSuccess(FutureEntryPositionModelInfo result) {
            }

            @Override
            public void onComplete(FutureEntryPositionModelInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                // Only status 1000 with a non-empty list reaches showData. Status 1000 with a null
                // or empty list shows the empty state. Any other status, or a null reply, counts
                // as a network error, the same as onError.
                if (info != null && info.status == 1000) {
                    if (info.data != null && info.data.size() > 0) {
                        getLayoutId().showData(info.data);
                    } else {
                        getLayoutId().showEmpty();
                    }
                } else {
                    getLayoutId().showNetworkError();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getLayoutId() != null) {
                    getLayoutId().showNetworkError();
                }
            }
        });
    }
}
