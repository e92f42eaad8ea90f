/*
 * Sends the GetBuyAndSellRatio request with no extra parameters and routes the result to the view:
 * showLoading first, then either showData or showError. Only onComplete and onError act; onSuccess
 * does nothing. The object from getLayoutId() is checked before the request and again in each
 * callback, since it can be null by the time the response arrives.
 */
package com.veltarel.futurehome.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.futurehome.model.BuyAndSellRatioModelInfo;
import com.veltarel.futurehome.view.BuyAndSellRatioView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 主力合约多空持仓比例
 */
public class BuyAndSellRatioPresenter extends BasePresenter<BuyAndSellRatioView, BaseModel> {

    public BuyAndSellRatioPresenter(Context context) {
        super(context);
    }

    public void fetchData() {
        // With no view there is nothing to show, so no request is sent at all.
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().showLoading();
        ApiParams paramsRequest = new ApiParams("GetBuyAndSellRatio");
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, BuyAndSellRatioModelInfo.class, new RequestManager.ResultCallback<BuyAndSellRatioModelInfo>() {
            @Override
            public void onSuccess(BuyAndSellRatioModelInfo result) {
            }

            @Override
            public void onComplete(BuyAndSellRatioModelInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                // Data reaches the view only when status is 1000 and data is non-null; any other
                // response shows its desc text, and a null response shows the default message.
                if (info != null && info.status == 1000 && info.data != null) {
                    getLayoutId().showData(info.data);
                } else {
                    getLayoutId().showError(info != null ? info.desc : CommonUtils.getDefaultErrorMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getLayoutId() != null) {
                    // A network failure always shows the default message, never a server text.
                    getLayoutId().showError(CommonUtils.getDefaultErrorMessage());
                }
            }
        });
    }
}
