/*
 * Fetches the user's bank account transfer details and hands them to the attached
 * ZDTradeHomeTransferView. queryBankAccount reads the trade token from FuturesAccountCache and
 * posts it to user/queryUserBankAccount on the futures server. The response handler turns the
 * server status into one of the view's display states. The view is looked up again inside each
 * callback, so a view detached before the reply arrives receives nothing.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.ZDFuturesTradeHomeTransferInfo;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.FinanceResponseHandler;
import com.veltarel.future.view.ZDTradeHomeTransferView;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 出入金 -- 银行账户
 */
public class BankAccountPresenter extends BasePresenter<ZDTradeHomeTransferView, ZDFuturesTradeHomeTransferInfo> {
    public BankAccountPresenter(Context context) {
        super(context);
    }

    /**
     * withLoading only controls the spinner at the start; the request is sent even when no view is
     * attached, and the callbacks then drop the result.
     */
    public void queryBankAccount(boolean withLoading){
        if (getLayoutId() != null && withLoading) {
            getLayoutId().showLoading();
        }
        final String token = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;
        ApiParams p = new ApiParams("user/queryUserBankAccount");
        p.put("tradeToken",token);
        RequestManager.getInstance().requestWithTimeout363(1,ApiUrlConfig.futuresServerUrl, CommonUtils.getCommonHttpHeaders(context, p), p, ZDFuturesTradeHomeTransferInfo.class, new FinanceResponseHandler<ZDFuturesTradeHomeTransferInfo>(context) {
            @Override
            public void onSuccess(ZDFuturesTradeHomeTransferInfo model1) {
                ZDTradeHomeTransferView v = getLayoutId();
                if (v == null)
                    return;
                v.showTransferInfo(model1);

            }

            @Override
            public void onFailure(VolleyError error, ZDFuturesTradeHomeTransferInfo model1) {
                ZDTradeHomeTransferView v = getLayoutId();
                if (v == null)
                    return;
                // Status 1007 is rendered through showTransferInfo just like a success, 1010
                // switches to the empty state, and 1037 only toasts the server's desc. Just the
                // last branch and a null body call hideLoading.
                if (model1 != null) {
                    if (model1.status == 1007) {
                        v.showTransferInfo(model1);
                    } else if (model1.status == 1010) {
                        v.showEmpty();
                    } else if (model1.status == 1037) {
                        ToastUtils.showToast(context, model1.desc);
                    } else {
                        v.hideLoading();
                    }
                }else
                    v.hideLoading();
            }
        });
    }

}
