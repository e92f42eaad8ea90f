/*
 * Presenter that pages through an article list by type, using lastId as a cursor and pageSize as
 * the page length, and reports to NewsListView. A reply is accepted only with status 1000 and
 * non-null data. Otherwise the server's desc is shown when it is non-empty, else the default error
 * message. Network failures show the default message.
 */
package com.veltarel.data.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.data.model.GetListByTypeIdModelInfo;
import com.veltarel.data.view.NewsListView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 数据资讯列表, lastId 为空时取第一页
 */
public class NewsListPresenter extends BasePresenter<NewsListView, BaseModel> {

    public NewsListPresenter(Context context) {
        super(context);
    }

    public void loadNewsList(String lastId, int pageSize, String typeId) {
        ApiParams paramsRequest = new ApiParams("GetListByTypeId");
        paramsRequest.put("lastId", lastId);
        // pageSize goes out as its decimal string, so 20 becomes "20".
        paramsRequest.put("pageSize", String.valueOf(pageSize));
        paramsRequest.put("typeId", typeId);
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, GetListByTypeIdModelInfo.class, new RequestManager.ResultCallback<GetListByTypeIdModelInfo>() {
            @Override
            public void onSuccess(GetListByTypeIdModelInfo result) {
            }

            @Override
            public void onComplete(GetListByTypeIdModelInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                if (info != null && info.status == 1000 && info.data != null) {
                    getLayoutId().onNewsListLoaded(info.data);
                } else {
                    // Falls back to the default message for a null response, a null desc or an
                    // empty desc, so a blank server message is replaced by the default one.
                    getLayoutId().onNewsListError(info != null && info.desc != null && info.desc.length() > 0 ? info.desc : CommonUtils.getDefaultErrorMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getLayoutId() != null) {
                    getLayoutId().onNewsListError(CommonUtils.getDefaultErrorMessage());
                }
            }
        });
    }
}
