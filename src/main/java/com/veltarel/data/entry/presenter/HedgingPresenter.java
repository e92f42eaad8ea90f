/*
 * Loads data for the hedging screen with two requests that share one HedgingView.
 * requestDifferenceInfo fetches the spread list (GetHedgingSpreadList) with no parameters and
 * reports through the spread-specific view calls. requestHedgingData fetches the report for a date
 * and for comma-joined qids and codes (GetHedgingData), and reports through the loading, data,
 * empty and error calls. Nothing here enforces the order named in the class comment. Each callback
 * stops when getLayoutId() is null.
 */
package com.veltarel.data.entry.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.data.entry.module.HedgingDifferenceModelInfo;
import com.veltarel.data.entry.module.HedgingModelInfo;
import com.veltarel.data.entry.view.HedgingView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 套利分析: 先取默认组合与常用价差, 再按组合 (qid, code 以逗号连接) 取报表
 */
public class HedgingPresenter extends BasePresenter<HedgingView, BaseModel> {

    public HedgingPresenter(Context context) {
        super(context);
    }

    /**
     * Calls no showLoading, so any loading state on screen comes from requestHedgingData.
     */
    public void requestDifferenceInfo() {
        ApiParams paramsRequest = new ApiParams("GetHedgingSpreadList");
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
                    // The list counts as present only when data, defaultSpread and qidDatas are
                    // all non-null. A missing level anywhere shows the spread-empty state, not an
                    // error.
                    if (info.data != null && info.data.defaultSpread != null && info.data.defaultSpread.qidDatas != null) {
                        getLayoutId().showDifferenceInfo(info.data);
                    } else {
                        getLayoutId().showSpreadEmpty();
                    }
                } else {
                    // A reply with another status shows the server's desc. A null reply falls back
                    // to the default error message, as a transport failure in onError does.
                    getLayoutId().showSpreadError(info != null ? info.desc : CommonUtils.getDefaultErrorMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (getLayoutId() != null) {
                    getLayoutId().showSpreadError(CommonUtils.getDefaultErrorMessage());
                }
            }
        });
    }

    /**
     * qids and codes are sent as given, so the caller must supply the already comma-joined
     * strings.
     */
    public void requestHedgingData(String date, String qids, String codes) {
        if (getLayoutId() != null) {
            getLayoutId().showLoading();
        }
        ApiParams paramsRequest = new ApiParams("GetHedgingData");
        paramsRequest.put("date", date);
        paramsRequest.put("qids", qids);
        paramsRequest.put("codes", codes);
        RequestManager.getInstance().requestWithRtp(1, ServerUrls.baseServerUrl, CommonUtils.getCommonHttpHeaders(context, paramsRequest), paramsRequest, HedgingModelInfo.class, new RequestManager.ResultCallback<HedgingModelInfo>() {
            @Override
            public void onSuccess(HedgingModelInfo result) {
            }

            @Override
            public void onComplete(HedgingModelInfo info) {
                if (getLayoutId() == null) {
                    return;
                }
                if (info != null && info.status == 1000) {
                    // Unlike the spread list, data is shown whenever it is non-null, with no check
                    // of its contents.
                    if (info.data != null) {
                        getLayoutId().showData(info.data);
                    } else {
                        getLayoutId().showEmpty();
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
}
