/*
 * Presenter that fetches one indicator's description by event and country and routes the outcome
 * to CalendarIntroduceView. requestCalendarDescribe builds a GetCalendarDescribe request, and
 * every view update happens in onComplete or onError; onSuccess does nothing. A reply is displayed
 * only when its status is 1000 and data is present. Status 1000 without data shows the empty
 * state, and any other outcome shows the network error state.
 */
package com.veltarel.data.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.data.model.CalendarDescribModelInfo;
import com.veltarel.data.view.CalendarIntroduceView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 财经日历指标说明
 */
public class CalendarIntroduceModel extends BasePresenter<CalendarIntroduceView, BaseModel> {

    public CalendarIntroduceModel(Context context) {
        super(context);
    }

    public void requestCalendarDescribe(String eventName, String country) {
        ApiParams paramsRequest = new ApiParams("GetCalendarDescribe");
        paramsRequest.put("event", eventName);
        paramsRequest.put("country", country);
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, CalendarDescribModelInfo.class, new RequestManager.ResultCallback<CalendarDescribModelInfo>() {
            @Override
            public void onSuccess(CalendarDescribModelInfo result) {
            }

            @Override
            public void onComplete(CalendarDescribModelInfo info) {
                // The view may already be detached when the reply arrives; without a view the
                // result is dropped.
                if (getLayoutId() == null) {
                    return;
                }
                if (info != null && info.status == 1000) {
                    if (info.data != null) {
                        getLayoutId().showCalendarDescribe(info.data);
                    } else {
                        getLayoutId().showEmpty();
                    }
                } else {
                    // A null response or any status other than 1000 ends here; the server's desc
                    // is not passed on.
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
