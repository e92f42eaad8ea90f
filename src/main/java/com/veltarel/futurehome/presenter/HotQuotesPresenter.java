/*
 * Sends GetHotQuotes for the given type and hands the list or an error to the view. isAutoRefresh
 * is not sent to the server; it is carried through to both result calls so the view can treat
 * timed refreshes apart from user loads. Only onComplete and onError act, and each checks
 * getLayoutId() for null first.
 */
package com.veltarel.futurehome.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.futurehome.model.HotQuoteModelInfo;
import com.veltarel.futurehome.view.HotQuotesView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 热门行情, type: u 涨幅 d 跌幅 v 成交量
 */
public class HotQuotesPresenter extends BasePresenter<HotQuotesView, BaseModel> {

    public HotQuotesPresenter(Context context) {
        super(context);
    }

    public void loadQuotes(String type, final boolean isAutoRefresh) {
        ApiParams paramsRequest = new ApiParams("GetHotQuotes");
        paramsRequest.put("type", type);
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, HotQuoteModelInfo.class, new RequestManager.ResultCallback<HotQuoteModelInfo>() {
            @Override
            public void onSuccess(HotQuoteModelInfo result) {
            }

            @Override
            public void onComplete(HotQuoteModelInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                // Unlike the other home presenters, status 1000 alone counts as success: a missing
                // data block reaches onQuotesLoaded as a null list, not as an error.
                if (info != null && info.status == 1000) {
                    getLayoutId().onQuotesLoaded(isAutoRefresh, info.data == null ? null : info.data.list);
                } else {
                    // Failure text is the server desc, or the default message when the response is
                    // null.
                    getLayoutId().onLoadError(isAutoRefresh, info != null ? info.desc : CommonUtils.getDefaultErrorMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getLayoutId() != null) {
                    // Network failures always pass the default message along with the refresh
                    // flag.
                    getLayoutId().onLoadError(isAutoRefresh, CommonUtils.getDefaultErrorMessage());
                }
            }
        });
    }
}
