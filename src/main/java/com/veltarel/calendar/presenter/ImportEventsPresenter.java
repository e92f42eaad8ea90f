/*
 * Requests the important events or indicators list and reports the outcome to the view returned by
 * getLayoutId(). loadEvents sends GetImportantEvents with the type as text. Its reply is handled
 * in onComplete, where status 1000 counts as success, and any other status or a null reply becomes
 * a failure. Network errors report the default error message. Both paths check getLayoutId() for
 * null first, so a reply that arrives when there is no view is dropped.
 */
package com.veltarel.calendar.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.calendar.model.ImportEventsModuleInfo;
import com.veltarel.calendar.view.ImportEventsView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 重要事件与指标, type: 0重要事件 1重要指标
 */
public class ImportEventsPresenter extends BasePresenter<ImportEventsView, BaseModel> {

    public ImportEventsPresenter(Context context) {
        super(context);
    }

    public void loadEvents(int type) {
        ApiParams paramsRequest = new ApiParams("GetImportantEvents");
        paramsRequest.put("type", String.valueOf(type));
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, ImportEventsModuleInfo.class, new RequestManager.ResultCallback<ImportEventsModuleInfo>() {
            @Override
            public void onSuccess(ImportEventsModuleInfo result) {
            }

            @Override
            public void onComplete(ImportEventsModuleInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                if (info != null && info.status == 1000) {
                    getLayoutId().onLoadSuccess(info);
                } else {
                    // The server's desc is preferred; the default message is used only when no
                    // reply object arrived.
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
