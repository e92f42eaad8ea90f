/*
 * Backs the variety cycle screen with two independent requests on one VarietyCycleView.
 * requestRecommendation shows loading, fetches the recommendation for a month (GetVarietyCycle),
 * then shows it, falls back to showContent when there is none, or shows an error.
 * requestSeasonTool fetches seasonal data for one qid (GetSeasonTool) and reports its failures
 * through showContractError rather than showError. Both callbacks do nothing once getLayoutId() is
 * null.
 */
package com.veltarel.data.entry.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.data.entry.module.VarietyCycleModuleInfo;
import com.veltarel.data.entry.view.VarietyCycleView;
import com.veltarel.data.model.SeasonToolModuleInfo;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 品种周期: 按月份取推荐品种, 再取该合约的季节性数据
 */
public class VarietyCyclePresenter extends BasePresenter<VarietyCycleView, BaseModel> {

    public VarietyCyclePresenter(Context context) {
        super(context);
    }

    /**
     * monthId is sent under the key month exactly as given.
     */
    public void requestRecommendation(String monthId) {
        if (getLayoutId() != null) {
            getLayoutId().showLoading();
        }
        ApiParams paramsRequest = new ApiParams("GetVarietyCycle");
        paramsRequest.put("month", monthId);
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, VarietyCycleModuleInfo.class, new RequestManager.ResultCallback<VarietyCycleModuleInfo>() {
            @Override
            public void onSuccess(VarietyCycleModuleInfo result) {
            }

            @Override
            public void onComplete(VarietyCycleModuleInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                if (info != null && info.status == 1000) {
                    // A missing nowRecommendationData is not an error: the view gets showContent.
                    // Only a non-1000 status or a null reply goes to showError.
                    if (info.data != null && info.data.nowRecommendationData != null) {
                        // The item's own reason wins. Only when it is null is the reason from the
                        // enclosing data copied onto it, which changes the parsed object before
                        // the view receives it.
                        if (info.data.nowRecommendationData.recommendationReason == null) {
                            info.data.nowRecommendationData.recommendationReason = info.data.recommendationReason;
                        }
                        getLayoutId().showRecommendation(info.data.nowRecommendationData);
                    } else {
                        getLayoutId().showContent();
                    }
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

    /**
     * Shows no loading state and is not chained to requestRecommendation here; the caller chooses
     * the qid.
     */
    public void requestSeasonTool(String qid) {
        ApiParams paramsRequest = new ApiParams("GetSeasonTool");
        paramsRequest.put("qid", qid);
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, SeasonToolModuleInfo.class, new RequestManager.ResultCallback<SeasonToolModuleInfo>() {
            @Override
            public void onSuccess(SeasonToolModuleInfo result) {
            }

            @Override
            public void onComplete(SeasonToolModuleInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                // Seasonal data is shown for any non-null data with status 1000, and there is no
                // separate empty case.
                if (info != null && info.status == 1000 && info.data != null) {
                    getLayoutId().showSeasonTool(info.data);
                } else {
                    getLayoutId().showContractError(info != null ? info.desc : CommonUtils.getDefaultErrorMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getLayoutId() != null) {
                    getLayoutId().showContractError(CommonUtils.getDefaultErrorMessage());
                }
            }
        });
    }
}
