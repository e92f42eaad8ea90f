/*
 * Sends GetMainQuoteRank with no parameters and hands the result to onRankLoaded or onLoadError.
 * isAutoRefresh is only carried through to the view so it can treat timed refreshes apart from
 * user loads. Only onComplete and onError act, and each checks getLayoutId() for null first, since
 * the response can arrive after the view is gone.
 */
package com.veltarel.futurehome.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.futurehome.model.FutureMainQuoteRankModuleInfo;
import com.veltarel.futurehome.view.MainRiseAndFallView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 主力涨跌板块统计
 */
public class MainRiseAndFallPresenter extends BasePresenter<MainRiseAndFallView, BaseModel> {

    public MainRiseAndFallPresenter(Context context) {
        super(context);
    }

    public void loadRank(final boolean isAutoRefresh) {
        ApiParams paramsRequest = new ApiParams("GetMainQuoteRank");
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, FutureMainQuoteRankModuleInfo.class, new RequestManager.ResultCallback<FutureMainQuoteRankModuleInfo>() {
            @Override
            public void onSuccess(FutureMainQuoteRankModuleInfo result) {
            }

            @Override
            public void onComplete(FutureMainQuoteRankModuleInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                // Success needs status 1000 and non-null data; otherwise the server desc is shown,
                // or the default message when the response is null.
                if (info != null && info.status == 1000 && info.data != null) {
                    getLayoutId().onRankLoaded(isAutoRefresh, info.data);
                } else {
                    getLayoutId().onLoadError(isAutoRefresh, info != null ? info.desc : CommonUtils.getDefaultErrorMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getLayoutId() != null) {
                    // Network failures always pass the default message together with the refresh
                    // flag.
                    getLayoutId().onLoadError(isAutoRefresh, CommonUtils.getDefaultErrorMessage());
                }
            }
        });
    }
}
