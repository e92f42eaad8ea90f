/*
 * Both public loaders go through load, which sends GetRealTimeTracking with a page index and size
 * and hands the view either the items plus a has-more flag or an error text. The card and the list
 * differ only in those two numbers. Only onComplete and onError act, and each checks getLayoutId()
 * for null first.
 */
package com.veltarel.futurehome.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.futurehome.model.RealTimeFutureModelInfo;
import com.veltarel.futurehome.view.RealTimeFutureView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 实时追踪: 首页卡片取第一页的前几条, 列表页分页加载 (endFlag 为 1 表示没有下一页)
 */
public class RealTimeFuturePresenter extends BasePresenter<RealTimeFutureView, BaseModel> {

    /**
     * The card always asks for page 1 with 3 items, so it shows at most the first three records.
     */
    private static final int CARD_SIZE = 3;
    private static final int PAGE_SIZE = 20;

    public RealTimeFuturePresenter(Context context) {
        super(context);
    }

    public void loadCardData() {
        load(1, CARD_SIZE);
    }

    /**
     * Pages go out 20 at a time; loadPage(2) sends pageIndex "2" and pageSize "20". The caller
     * keeps track of the page number.
     */
    public void loadPage(int pageIndex) {
        load(pageIndex, PAGE_SIZE);
    }

    private void load(int pageIndex, int pageSize) {
        ApiParams paramsRequest = new ApiParams("GetRealTimeTracking");
        // Both numbers are sent as strings.
        paramsRequest.put("pageIndex", String.valueOf(pageIndex));
        paramsRequest.put("pageSize", String.valueOf(pageSize));
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, RealTimeFutureModelInfo.class, new RequestManager.ResultCallback<RealTimeFutureModelInfo>() {
            @Override
            public void onSuccess(RealTimeFutureModelInfo result) {
            }

            @Override
            public void onComplete(RealTimeFutureModelInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                if (info != null && info.status == 1000 && info.data != null) {
                    // The has-more flag is endFlag != 1: endFlag 1 means no next page, and any
                    // other value, 0 included, lets the list ask for more.
                    getLayoutId().onDataLoaded(info.data.getItems(), info.data.getEndFlag() != 1);
                } else {
                    // Failure text is the server desc, or the default message when the response is
                    // null.
                    getLayoutId().onLoadFailed(info != null ? info.desc : CommonUtils.getDefaultErrorMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getLayoutId() != null) {
                    getLayoutId().onLoadFailed(CommonUtils.getDefaultErrorMessage());
                }
            }
        });
    }
}
