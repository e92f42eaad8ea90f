/*
 * Sends a trade order, maps the server's status code onto view callbacks, and builds the
 * confirmation text shown for an order. Success and failure responses go through one handler, so a
 * failed request that still has a parsed body is judged by its status like any other.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.FutureTradeApi;
import com.veltarel.future.R;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.ui.ctp.CTPFuturesDiurnalKnotFragment;

import org.veltarel.tradeservice.base.CommonTradeCommitModel;
import org.veltarel.tradeservice.base.QuotePriceProvider;

/**
 * 交易提交
 */
public class OrderCommitPresenter extends QuotePriceProvider {

    public OrderCommitPresenter(Context context) {
        super(context);
    }

    public String buildOrderSummary(String symbolName, String openPrice, int orderNum) {
        StringBuilder sb = new StringBuilder();
        sb.append("商　品：").append(symbolName);
        sb.append("\n委托价：").append(openPrice).append(" (以成交市价为准)");
        sb.append("\n手　数：").append(orderNum).append("手");
        return sb.toString();
    }

    public void commitOrder(CommonTradeCommitModel model) {
        if (getLayoutId() == null) {
            return;
        }
        // The view is told onRefreshSuccess before the request is sent, and one of
        // handleCommitResult's callbacks follows when the request returns.
        getLayoutId().onRefreshSuccess();
        FutureTradeApi.insertOrder(context, model, new AbstractResponseHandler<BaseRespModel>(context) {
            @Override
            public void onSuccess(BaseRespModel baseRespModel) {
                if (getLayoutId() == null) {
                    return;
                }
                handleCommitResult(baseRespModel);
            }

            @Override
            public void onFailure(VolleyError volleyError, BaseRespModel baseRespModel) {
                if (getLayoutId() == null) {
                    return;
                }
                handleCommitResult(baseRespModel);
            }
        });
    }

    /**
     * Callers make sure the view is attached first. Status 1000 is the only one reported as
     * loaded. Status 1014 passes false as the flag where other errors pass true, and 6661 opens
     * the login fragment. A null body shows the generic server error.
     */
    private void handleCommitResult(BaseRespModel model) {
        if (model != null) {
            if (model.status == 1000) {
                getLayoutId().onDataLoaded();
            } else if (model.status == 1006) {
                getLayoutId().onOperateResult("委托失败，交易账号尚未登录", true);
            } else if (model.status == 6661) {
                getLayoutId().onRefreshEmpty();
                CTPFuturesDiurnalKnotFragment.launchFromLogin(context);
            } else if (model.status == 1014) {
                getLayoutId().onOperateResult(model.desc, false);
            } else {
                getLayoutId().onOperateResult(model.desc, true);
            }
        } else {
            getLayoutId().onOperateResult(context.getString(R.string.tr_error_sever), true);
        }
    }
}
