/*
 * Fetches the hedging type list for the selection screen and hands it to HedgingSelectView.
 * loadHedgingTypes sends removeType and, once the reply arrives, shows either the data or an error
 * text. There is no loading or empty state, so every incomplete reply is reported through
 * showError.
 */
package com.veltarel.data.entry.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.data.entry.module.HedgingTypeListModuleInfo;
import com.veltarel.data.entry.view.HedgingSelectView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 套利品种选择, removeType: 要去掉的品种类型 (-1 不去掉)
 */
public class HedgingSelectPresenter extends BasePresenter<HedgingSelectView, BaseModel> {

    public HedgingSelectPresenter(Context context) {
        super(context);
    }

    /**
     * removeType goes out as its decimal string, so -1 becomes "-1".
     */
    public void loadHedgingTypes(int removeType) {
        ApiParams paramsRequest = new ApiParams("GetHedgingTypes");
        paramsRequest.put("removeType", String.valueOf(removeType));
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, HedgingTypeListModuleInfo.class, new RequestManager.ResultCallback<HedgingTypeListModuleInfo>() {
            @Override
            public void onSuccess(HedgingTypeListModuleInfo result) {
            }

            @Override
            public void onComplete(HedgingTypeListModuleInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                // A reply is usable only with status 1000, non-null data and non-null
                // exchangeList. Otherwise the reply's desc is shown, or the default message when
                // the reply itself is null.
                if (info != null && info.status == 1000 && info.data != null && info.data.exchangeList != null) {
                    getLayoutId().showHedgingData(info.data);
                } else {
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
