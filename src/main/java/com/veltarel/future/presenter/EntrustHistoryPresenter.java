/*
 * Loads the user's historical futures orders page by page and merges the pages into the
 * presenter's stored model for a ZDEntrustView. queryHistoryEntrust posts the token, a position
 * cursor and a query type; with type 1 it also sends the public beginDate/endDate fields. The
 * success handler appends non-empty pages to the model returned by createPresenter() or stores the
 * first one via setModel. Server statuses and missing data are mapped to status, empty or
 * exception views.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.ZDFuturesEntrustModule;
import com.veltarel.future.model.ZDFuturesEntrustModuleInfo;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;
import com.veltarel.future.view.ZDEntrustView;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 委托历史
 */
public class EntrustHistoryPresenter extends BasePresenter<ZDEntrustView, ZDFuturesEntrustModuleInfo> {
    public EntrustHistoryPresenter(Context context) {
        super(context);
    }
    /**
     * Caller must set these before a queryType 1 request, since they are only read then; other
     * query types ignore them.
     */
    public String beginDate;
    public String endDate;

    /**
     * entrustID goes out as positionStr. withEmpty drives setRefreshing at the start and is passed
     * again to showException on failure, so both ends of the call agree on which mode is shown.
     */
    public void queryHistoryEntrust(String entrustID, int queryType, final boolean withEmpty){
        // With no attached view nothing is requested, unlike the bank-account query, which still
        // sends its request.
        if (getLayoutId() == null )
            return;
        getLayoutId().setRefreshing(withEmpty);
        //加载网络数据
        String token = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;
        ApiParams p = new ApiParams("future/queryFuturesHistoryEntrust");
        p.put("queryType", "" + queryType);
        p.put("tradeToken", token);
        p.put("positionStr", entrustID);
        p.put("sortDirection","1");
        if (queryType == 1){
            p.put("beginDate", beginDate);
            p.put("endDate", endDate);
        }
        RequestManager.getInstance().requestWithTimeout363(1,ApiUrlConfig.futuresServerUrl, CommonUtils.getCommonHttpHeaders(context, p), p, ZDFuturesEntrustModuleInfo.class, new FinanceResponseHandler<ZDFuturesEntrustModuleInfo>(context) {
            @Override
            public void onSuccess(ZDFuturesEntrustModuleInfo model) {
                if (getLayoutId() == null)
                    return;
                getLayoutId().hideLoading();
                // Pages accumulate: when nothing is stored yet the page becomes the model via
                // setModel, otherwise each order is appended to createPresenter().data.array. An
                // empty array stores nothing but still reaches showEntrustList. That call receives
                // this page's model, not the merged one.
                if (model.data != null && model.data.array != null) {
                    if (!model.data.array.isEmpty()) {
                        if (createPresenter() == null) {
                            setModel(model);
                        } else {
                            for (ZDFuturesEntrustModule.ZDFuturesEntrustBean pOrder : model.data.array) {
                                createPresenter().data.array.add(pOrder);
                            }
                        }
                    }
                    getLayoutId().showEntrustList(model);
                    getLayoutId().showLoading();
                } else if (model.data != null) {
                    getLayoutId().showStatus(model.desc, "");
                } else {
                    // No data block at all is treated as a server error, using the tr_error_sever
                    // string.
                    getLayoutId().showException(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                }
            }

            @Override
            public void onFailure(VolleyError error, ZDFuturesEntrustModuleInfo model) {
                if (getLayoutId() == null)
                    return;
                getLayoutId().hideLoading();
                // Status 1010 shows the desc as a status, 801 shows the empty state, and anything
                // else, including a null body, goes to showException with the original
                // VolleyError.
                if (model != null) {
                    if (model.status == 1010) {
                        getLayoutId().showStatus(model.desc, "");
                    } else if (model.status == 801) {
                        getLayoutId().showEmpty();
                    } else {
                        getLayoutId().showException(error, withEmpty);
                    }
                }else {
                    getLayoutId().showException(error, withEmpty);
                }
            }
        });
    }

}
