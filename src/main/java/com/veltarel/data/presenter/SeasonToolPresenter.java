/*
 * Presenter that fetches season-tool data for one contract id and hands it to SeasonToolView,
 * along with an operaType tag that is not sent in the request. Replies with status 1000 are split:
 * data with at least one entry in allChangeDatas is shown, and anything else, null data included,
 * shows the empty state. Other statuses show the server desc, and network errors show the default
 * message.
 */
package com.veltarel.data.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.data.model.SeasonToolModuleInfo;
import com.veltarel.data.view.SeasonToolView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 季节性工具, operaType 原样交回界面
 */
public class SeasonToolPresenter extends BasePresenter<SeasonToolView, BaseModel> {

    public SeasonToolPresenter(Context context) {
        super(context);
    }

    /**
     * operaType is final so the callback can capture it and pass it back unchanged in showData.
     */
    public void requestData(String quoteId, final String operaType) {
        ApiParams paramsRequest = new ApiParams("GetSeasonTool");
        paramsRequest.put("qid", quoteId);
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, SeasonToolModuleInfo.class, new RequestManager.ResultCallback<SeasonToolModuleInfo>() {
            @Override
            public void onSuccess(SeasonToolModuleInfo result) {
            }

            @Override
            public void onComplete(SeasonToolModuleInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                if (info != null && info.status == 1000) {
                    // Null data, a null allChangeDatas and an empty list all count as empty.
                    if (info.data != null && info.data.allChangeDatas != null && info.data.allChangeDatas.size() > 0) {
                        getLayoutId().showData(info.data, operaType);
                    } else {
                        getLayoutId().showEmpty();
                    }
                } else {
                    // When a response exists its desc is used even if null; only a missing
                    // response uses the default message.
                    getLayoutId().showError(info != null ? info.desc : CommonUtils.getDefaultErrorMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getLayoutId() != null) {
                    getLayoutId().showError(CommonUtils.getDefaultErrorMessage());
                }
            }
        });
    }
}
