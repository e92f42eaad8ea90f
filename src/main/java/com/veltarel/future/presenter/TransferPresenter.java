/*
 * Loads bank account details for the transfer screen. loadHomeTransfer shows loading, performs a
 * fix login and, on success, requests /fix/queryUserBankInfo with the cached trade token, handing
 * the result to the view cast as BankAccountView. A 518 fix-login failure clears the saved fund
 * password and opens FundPasswordDialog, whose success goes straight to the bank-info request
 * without a new fix login. Reply statuses decide whether accounts are shown, an empty state
 * appears, a message is toasted or loading is hidden.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.FuturesTradeTransferInfo;
import com.veltarel.future.net.SimpleResponseHandler;
import com.veltarel.future.net.SocketAddressConfig;
import com.veltarel.future.util.FixLoginRequester;
import com.veltarel.future.view.BankAccountView;
import com.veltarel.future.widget.FundPasswordDialog;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.finance.util.CommonUtils;

public class TransferPresenter extends FuturesHomeTransferPresenter  {

    public TransferPresenter(Context ctx) {
        super(ctx);
    }

    @Override
    public void loadHomeTransfer() {
        // Loading is shown only when a view is attached, but the fix login is sent either way.
        if (getLayoutId() != null) {
            getLayoutId().showLoading();
        }
        FixLoginRequester.requestFixLogin(context, "", new SimpleResponseHandler<BaseRespModel>(context.getApplicationContext()) {
            @Override
            public void onSuccess(BaseRespModel baseRespModel) {
                //获取银行账号信息
                if (TransferPresenter.this.context == null) {
                    return;
                }
                requestBankInfo();
            }
            @Override
            public void onFailure(VolleyError error, BaseRespModel respModel) {//fix登录失败
                // The toast and hideLoading come before the 518 check, so loading is already
                // hidden when the password dialog opens.
                if (respModel != null && respModel.desc != null) {
                    ToastUtils.show(TransferPresenter.this.context, respModel.desc);
                }
                if(getLayoutId() != null){
                    ((BankAccountView) getLayoutId()).hideLoading();
                }

                if (respModel != null && respModel.status == 518) {
                    //显示密码框
                    FuturesAccountCache.getInstance(TransferPresenter.this.context).saveFundPassword("");
                    // The dialog is built with the presenter's context rather than an activity.
                    FundPasswordDialog dialog = new FundPasswordDialog(TransferPresenter.this.context, new FundPasswordDialog.OnSuccessListener() {
                        @Override
                        public void onSuccess() {
                            // After a correct password only the bank request is repeated, not the
                            // fix login.
                            requestBankInfo();
                        }
                    });
                    dialog.show();
                }
            }
        });

    }

    private void requestBankInfo(){
        // The token is read from the cache at call time, so the value saved by the latest login is
        // used.
        final String tradeToken = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;
        ApiParams request = new ApiParams("/fix/queryUserBankInfo");
        request.put("tradeToken", tradeToken);

        TcpRequestManager.getInstance().sendRequest(
                SocketAddressConfig.socketHost,
                CommonUtils.getSettingsMap(context),
                request,
                FuturesTradeTransferInfo.class,
                new SimpleResponseHandler(context) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel model) {
                        handleFailure(error, (FuturesTradeTransferInfo) model);
                    }

                    @Override
                    public void onSuccess(BaseRespModel model) {
                        handleSuccess((FuturesTradeTransferInfo) model);
                    }

                    public void handleSuccess(FuturesTradeTransferInfo payInfo) {
                        // The success path hands payInfo.data to the view as is; only a missing
                        // view stops it.
                        if(getLayoutId() == null){
                            return;
                        }
                        ((BankAccountView) getLayoutId()).showBankAccounts(payInfo.data);
                    }

                    public void handleFailure(VolleyError error, FuturesTradeTransferInfo info) {
                        if(getLayoutId() == null){
                            return;
                        }
                        if (info != null) {
                            // 1007 still shows the returned accounts, and 1010 shows the empty
                            // state. 1037 only toasts desc, leaving loading as it is. Any other
                            // status, or a null reply, hides loading.
                            if (info.status == 1007) {//1007时同样显示返回的银行信息
                                ((BankAccountView) getLayoutId()).showBankAccounts(info.data);
                            } else if (info.status == 1010) {//转账查询空状态
                                ((BankAccountView) getLayoutId()).showEmpty();
                            } else if(info.status == 1037){
                                ToastUtils.show(TransferPresenter.this.context,info.desc);
                            }else {
                                ((BankAccountView) getLayoutId()).hideLoading();
                            }
                        } else {
                            ((BankAccountView) getLayoutId()).hideLoading();
                        }

                    }
                });
    }
}
