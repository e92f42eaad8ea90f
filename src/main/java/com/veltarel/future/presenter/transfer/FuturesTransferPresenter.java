/*
 * Loads the user's bound bank accounts and pushes them to the attached view, which is cast to
 * BankAccountView. loadHomeTransfer overrides the parent hook and only delegates to
 * requestTransferInfo, which calls FutureTradeApi.queryUserBankInfo. Replies are routed by the
 * handler inside it. Every cast assumes the attached view implements BankAccountView; if it does
 * not, the first reply throws ClassCastException.
 */
package com.veltarel.future.presenter.transfer;

import android.content.Context;

import com.android.volley.VolleyError;
import com.veltarel.future.FutureTradeApi;
import com.veltarel.future.model.FuturesTradeTransferInfo;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.presenter.FuturesHomeTransferPresenter;
import com.veltarel.future.view.BankAccountView;

import org.ellalix.utils.ToastUtils;

/**
 * 银行账户查询
 */

public class FuturesTransferPresenter extends FuturesHomeTransferPresenter {
    public FuturesTransferPresenter(Context context) {
        super(context);
    }

    @Override
    public void loadHomeTransfer() {
        requestTransferInfo();
    }

    private void requestTransferInfo() {
        FutureTradeApi.queryUserBankInfo(context, new AbstractResponseHandler<FuturesTradeTransferInfo>(context) {
            @Override
            public void onSuccess(FuturesTradeTransferInfo model) {
                dispatchResponse(model);
            }

            @Override
            public void onFailure(VolleyError error, FuturesTradeTransferInfo respModel) {
                if (getLayoutId() == null) {
                    return;
                }

                // Failure replies are sorted by status. 1007 still carries account data and is
                // shown like a success. 1010 shows the empty state. 1037 only toasts desc and
                // leaves the view untouched. Any other status, or a missing body, just hides
                // loading.
                if (respModel != null) {
                    if (respModel.status == 1007) {
                        ((BankAccountView) getLayoutId()).showBankAccounts(respModel.data);
                    } else if (respModel.status == 1010) {
                        ((BankAccountView) getLayoutId()).showEmpty();
                    } else if (respModel.status == 1037) {
                        ToastUtils.showToast(context, respModel.desc);
                    } else {
                        ((BankAccountView) getLayoutId()).hideLoading();
                    }
                } else {
                    ((BankAccountView) getLayoutId()).hideLoading();
                }
            }

            // model.data is passed on as is, so a null list reaches showBankAccounts without a
            // check here.
            public void dispatchResponse(FuturesTradeTransferInfo model) {
                if (getLayoutId() == null) {
                    return;
                }

                ((BankAccountView)getLayoutId()).showBankAccounts(model.data);
            }
        });
    }
}
