/*
 * Sends GetFundFlow with the two filter flags and routes the result to onFundFlowLoaded or
 * onLoadError. No loading state is set here; the calling fragment shows its own. Only onComplete
 * and onError act, and each checks getLayoutId() for null first, since the response can arrive
 * after the view is gone.
 */
package com.veltarel.futurehome.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.futurehome.model.FundFlowModelInfo;
import com.veltarel.futurehome.view.FundFlowView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 资金流向: commodity 商品期货, financial 金融期货, 两者都选时取全部
 */
public class FundFlowPresenter extends BasePresenter<FundFlowView, BaseModel> {

    public FundFlowPresenter(Context context) {
        super(context);
    }

    public void loadFundFlow(boolean commodity, boolean financial) {
        ApiParams paramsRequest = new ApiParams("GetFundFlow");
        // Flags travel as strings: loadFundFlow(true, false) sends commodity "1" and financial
        // "0".
        paramsRequest.put("commodity", commodity ? "1" : "0");
        paramsRequest.put("financial", financial ? "1" : "0");
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, FundFlowModelInfo.class, new RequestManager.ResultCallback<FundFlowModelInfo>() {
            @Override
            public void onSuccess(FundFlowModelInfo result) {
            }

            @Override
            public void onComplete(FundFlowModelInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                // Only status 1000 with non-null data counts as success; otherwise the server desc
                // is passed, or the default message when the response itself is null.
                if (info != null && info.status == 1000 && info.data != null) {
                    getLayoutId().onFundFlowLoaded(info.data);
                } else {
                    getLayoutId().onLoadError(info != null ? info.desc : CommonUtils.getDefaultErrorMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getLayoutId() != null) {
                    // Network failures always pass the default message.
                    getLayoutId().onLoadError(CommonUtils.getDefaultErrorMessage());
                }
            }
        });
    }
}
