/*
 * Presenter that loads one data list from six filter values and delivers it to DataView, with a
 * started flag that gates delivery. stop clears the flag so that replies arriving afterward are
 * ignored, and start sets it again; requests already in flight are not cancelled, only their
 * results are held back. A reply reaches showData only when its status is 1000 and data is
 * present; anything else while started, network errors included, calls showError.
 */
package com.veltarel.data.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.data.model.InfrastructureDataModelInfo;
import com.veltarel.data.view.DataView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 数据列表 (利率决议, 经济指标等); stop 之后到达的结果不再分发, start 重新开始
 */
public class DataPresenter extends BasePresenter<DataView, BaseModel> {

    public DataPresenter(Context context) {
        super(context);
    }

    /**
     * Starts true, so loadData delivers without an explicit start call; it is read only in the
     * callbacks, at reply time, not when the request is sent.
     */
    private boolean started = true;

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void loadData(String typeKeyId, String eventKey, String typeKey, String countryKey, String isFutures, boolean showSubject) {
        ApiParams paramsRequest = new ApiParams("GetDataList");
        paramsRequest.put("typeKeyId", typeKeyId);
        paramsRequest.put("eventKey", eventKey);
        paramsRequest.put("typeKey", typeKey);
        paramsRequest.put("country", countryKey);
        paramsRequest.put("isFutures", isFutures);
        // The boolean is sent as the string "1" or "0".
        paramsRequest.put("showSubject", showSubject ? "1" : "0");
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, InfrastructureDataModelInfo.class, new RequestManager.ResultCallback<InfrastructureDataModelInfo>() {
            @Override
            public void onSuccess(InfrastructureDataModelInfo result) {
            }

            @Override
            public void onComplete(InfrastructureDataModelInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                // Read when the reply arrives, so a request sent before stop is still delivered if
                // start was called again before its reply came back.
                if (!started) {
                    return;
                }
                if (info != null && info.status == 1000 && info.data != null) {
                    getLayoutId().showData(info.data);
                } else {
                    getLayoutId().showError();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getLayoutId() != null) {
                    if (started) {
                        getLayoutId().showError();
                    }
                }
            }
        });
    }
}
