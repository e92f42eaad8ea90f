/*
 * Loads the user's futures transaction history for a ZDTodayQueryView and keeps the latest reply
 * as the presenter's model. queryHistoryTransaction posts the token, a position cursor and a query
 * type; with type 1 it also sends the public beginDate/endDate fields. Both callbacks first call
 * showEmpty3 on the view, then branch on the reply's data or status to list, content,
 * password-dialog, refresh or error views.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.ZDFuturesQueryTodaySuccessModuleInfo;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;
import com.veltarel.future.view.ZDTodayQueryView;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 成交历史
 */
public class TransactionHistoryPresenter extends BasePresenter<ZDTodayQueryView, ZDFuturesQueryTodaySuccessModuleInfo> {
    public TransactionHistoryPresenter(Context context) {
        super(context);
    }
    /**
     * The dates start empty and are sent only for queryType 1, so a type 1 request made before
     * setting them sends empty strings.
     */
    public String beginDate = "";
    public String endDate = "";
    public int pageIndex = 0;

    /**
     * withEmpty only sets the loading indicator's visibility here; the failure paths pass false to
     * showError regardless of it.
     */
    public void queryHistoryTransaction(String transactionID, int queryType, final boolean withEmpty){
        if (getLayoutId() == null )
            return;
        getLayoutId().setLoadingVisible(withEmpty);
        //加载网络数据
        String token = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;
        ApiParams p = new ApiParams("future/queryFutureHistoryTransaction");
        p.put("queryType", "" + queryType);
        p.put("tradeToken", token);
        p.put("positionStr", transactionID);
        p.put("sortDirection","1");
        if (queryType == 1){
            p.put("beginDate", beginDate);
            p.put("endDate", endDate);
        }
        RequestManager.getInstance().requestWithTimeout363(1,ApiUrlConfig.futuresServerUrl, CommonUtils.getCommonHttpHeaders(context, p), p, ZDFuturesQueryTodaySuccessModuleInfo.class, new FinanceResponseHandler<ZDFuturesQueryTodaySuccessModuleInfo>(context) {

            @Override
            public void onSuccess(ZDFuturesQueryTodaySuccessModuleInfo model) {
                if (getLayoutId() == null)
                    return;
                getLayoutId().showEmpty3();
                // Unlike the entrust history, each reply replaces the stored model through
                // setModel instead of being appended. showTransactionList runs before the model is
                // stored and showContent after.
                if (model.data != null && model.data.array != null) {
                    getLayoutId().showTransactionList(model);
                    setModel(model);
                    getLayoutId().showContent(model);
                } else if (model.data != null) {
                    getLayoutId().showPasswordDialog();
                } else {///主要处理null 的情况
                    getLayoutId().showError(new VolleyError(context.getString(R.string.tr_error_sever)), false);
                }
            }

            @Override
            public void onFailure(VolleyError error, ZDFuturesQueryTodaySuccessModuleInfo model) {
                if (getLayoutId() == null)
                    return;
                getLayoutId().showEmpty3();
                if (model != null) {
                    // Status 1010 shows content from the failure body and then opens the password
                    // dialog, and 801 only hides the refresh indicator. Other statuses and a null
                    // body go to showError with the transport error.
                    if (model.status == 1010) {
                        getLayoutId().showContent(model);
                        getLayoutId().showPasswordDialog();
                    } else if (model.status == 801) {
                        getLayoutId().hideRefresh();
                    } else {
                        getLayoutId().showError(error, false);
                    }
                }else {
                    getLayoutId().showError(error, false);
                }

            }
        });
    }

}
