/*
 * Drives the free spread screen through three independent requests to the base server: the
 * combination list, spread data for given qids, and seasonal data. Each callback first checks that
 * getLayoutId() still returns an object, treats status 1000 as success, and passes the payload to
 * the matching show method. The list load goes through loading, then content, empty or failure;
 * spread data reports failures through showError; seasonal data reports nothing when it fails. The
 * calls share no state, so their order is up to the caller.
 */
package com.veltarel.data.entry.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.data.entry.module.FreeSpreadModelInfo;
import com.veltarel.data.entry.module.HedgingDifferenceModelInfo;
import com.veltarel.data.entry.view.FreeSpreadsView;
import com.veltarel.data.model.SeasonToolModuleInfo;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 自由价差: 组合列表, 价差数据与价差的季节性
 */
public class FreeSpreadsPresenter extends BasePresenter<FreeSpreadsView, BaseModel> {

    public FreeSpreadsPresenter(Context context) {
        super(context);
    }

    public void loadDifferenceInfo() {
        // Loading is shown before the request; every outcome then moves to content, empty or
        // failure.
        if (getLayoutId() != null) {
            getLayoutId().showLoading();
        }
        ApiParams paramsRequest = new ApiParams("GetFreeSpreadList");
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, HedgingDifferenceModelInfo.class, new RequestManager.ResultCallback<HedgingDifferenceModelInfo>() {
            @Override
            public void onSuccess(HedgingDifferenceModelInfo result) {
            }

            @Override
            public void onComplete(HedgingDifferenceModelInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                if (info != null && info.status == 1000) {
                    // Success without default spread qidDatas counts as empty rather than failure,
                    // so showDifferenceInfo only receives data whose default spread has qidDatas.
                    if (info.data != null && info.data.defaultSpread != null && info.data.defaultSpread.qidDatas != null) {
                        getLayoutId().showDifferenceInfo(info.data);
                    } else {
                        getLayoutId().showEmpty();
                    }
                } else {
                    // A null response has no desc, so the shared default message is used; network
                    // errors show the same message.
                    getLayoutId().showLoadFailure(info != null ? info.desc : CommonUtils.getDefaultErrorMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getLayoutId() != null) {
                    getLayoutId().showLoadFailure(CommonUtils.getDefaultErrorMessage());
                }
            }
        });
    }

    /**
     * Unlike the list load, no loading state is shown, and failures go to showError.
     */
    public void loadSpreadData(String qids) {
        ApiParams paramsRequest = new ApiParams("GetFreeSpreadData");
        // qids is sent as given; its format is up to the caller.
        paramsRequest.put("qids", qids);
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, FreeSpreadModelInfo.class, new RequestManager.ResultCallback<FreeSpreadModelInfo>() {
            @Override
            public void onSuccess(FreeSpreadModelInfo result) {
            }

            @Override
            public void onComplete(FreeSpreadModelInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                if (info != null && info.status == 1000 && info.data != null) {
                    getLayoutId().showSpreadData(info.data);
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

    public void loadSeasonData(String qids) {
        ApiParams paramsRequest = new ApiParams("GetSeasonTool");
        // This request sends the value under the key qid, not qids.
        paramsRequest.put("qid", qids);
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, SeasonToolModuleInfo.class, new RequestManager.ResultCallback<SeasonToolModuleInfo>() {
            @Override
            public void onSuccess(SeasonToolModuleInfo result) {
            }

            @Override
            public void onComplete(SeasonToolModuleInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                // A failure status, or success without data, is dropped without telling the view.
                if (info != null && info.status == 1000 && info.data != null) {
                    getLayoutId().showSeasonData(info.data);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Network errors also leave the view unchanged, so the seasonal chart already
                // shown stays.
                if (getLayoutId() != null) {
                    // 季节性数据取不到时保留原图
                }
            }
        });
    }
}
