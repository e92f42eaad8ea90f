/*
 * Presenter that runs paged searches and reports each page to VarietySearchView. A first search
 * records the keyword through SearchKeywordStore and shows the loading state before the request
 * goes out; later page loads skip both steps. hasMore is derived by comparing the reply size with
 * the requested pageSize. Errors pass the server desc or the network error's message, either of
 * which may be null, straight to the view.
 */
package com.veltarel.data.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.data.entry.module.DataSearchVarietyModelInfo;
import com.veltarel.data.store.SearchKeywordStore;
import com.veltarel.data.view.VarietySearchView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 数据搜索 (经济数据, 利率决议等), 按页请求; 新的搜索记入搜索历史
 */
public class SearchPresenter extends BasePresenter<VarietySearchView, BaseModel> {

    public SearchPresenter(Context context) {
        super(context);
    }

    public void search(boolean isFirstSearch, String keyword, final int page, final int pageSize) {
        // Only first searches are written to history, and this happens even when the view is
        // already detached.
        if (isFirstSearch) {
            SearchKeywordStore.saveDataSearchKeyword(keyword);
            if (getLayoutId() != null) {
                getLayoutId().showLoading();
            }
        }
        ApiParams paramsRequest = new ApiParams("SearchData");
        paramsRequest.put("q", keyword);
        paramsRequest.put("page", String.valueOf(page));
        paramsRequest.put("pageSize", String.valueOf(pageSize));
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, DataSearchVarietyModelInfo.class, new RequestManager.ResultCallback<DataSearchVarietyModelInfo>() {
            @Override
            public void onSuccess(DataSearchVarietyModelInfo result) {
            }

            @Override
            public void onComplete(DataSearchVarietyModelInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                // Status 1000 alone is enough: null data is still passed to showList, with hasMore
                // false. With pageSize 20, a reply of 20 items gives hasMore true and one of 12
                // items gives false.
                if (info != null && info.status == 1000) {
                    // 满一页才可能还有下一页
                    getLayoutId().showList(info.data, info.data != null && info.data.size() >= pageSize);
                } else {
                    getLayoutId().showError(info == null ? null : info.desc);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getLayoutId() != null) {
                    // The view receives the error's message, which may be null.
                    getLayoutId().showError(error == null ? null : error.getMessage());
                }
            }
        });
    }
}
