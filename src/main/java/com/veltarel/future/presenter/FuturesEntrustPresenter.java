/*
 * Drives the futures order list and order cancellation. Both read the trade token from
 * FuturesAccountCache's login model and send a ctp-path request through TcpRequestManager to the
 * default socket host with the settings map. The SimpleResponseHandler callbacks are then mapped
 * onto EntrustView states. Every callback returns early when getLayoutId() is null, so a response
 * arriving with no view is dropped.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.XJYFuturesEntrustModuleInfo;
import com.veltarel.future.net.SimpleResponseHandler;
import com.veltarel.future.net.SocketAddressConfig;
import com.veltarel.future.view.EntrustView;

import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.finance.util.CommonUtils;

public class FuturesEntrustPresenter extends BasePresenter<EntrustView, BaseRespModel> {

    public FuturesEntrustPresenter(Context context) {
        super(context);
    }

    /**
     * 加载期货委托列表
     */
    public void loadEntrustOrders(final boolean refresh) {
        if (getLayoutId() == null) {
            return;
        }
        // The refresh flag goes to the view before sending and is reused on failure to decide how
        // the error is shown.
        getLayoutId().setRefreshing(refresh);

        // The token is read from the cached login model afresh on every call.
        String tradeToken = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;
        ApiParams reqs = new ApiParams("/ctp/queryOrder");
        reqs.put("tradeToken", tradeToken);
        TcpRequestManager.getInstance().sendRequest(SocketAddressConfig.defaultSocketHost, CommonUtils.getSettingsMap
                (context), reqs, XJYFuturesEntrustModuleInfo.class, new
                SimpleResponseHandler(context) {

                    @Override
                    public void onSuccess(BaseRespModel result) {
                        handleResult((XJYFuturesEntrustModuleInfo) result);
                    }

                    @Override
                    public void onFailure(VolleyError errorInfo, BaseRespModel baseInfo) {
                        handleFailure(errorInfo, (XJYFuturesEntrustModuleInfo) baseInfo);
                    }



                    public void handleResult(XJYFuturesEntrustModuleInfo result) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // showLoading is applied before the list, and the failure path applies it
                        // too.
                        getLayoutId().showLoading();

                        getLayoutId().showEntrustList(result);
                    }

                    public void handleFailure(VolleyError errorInfo, XJYFuturesEntrustModuleInfo baseInfo) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        getLayoutId().showLoading();
                        // Status 1010 calls setLoadingMore(false) and status 801 calls
                        // setLoadingMore(true), neither showing an error. Any other status, or a
                        // missing model, shows errorInfo flagged with the original refresh value.
                        if (baseInfo != null) {
                            if (baseInfo.status == 1010) {
                                getLayoutId().setLoadingMore(false);
                            } else if (baseInfo.status == 801) {
                                getLayoutId().setLoadingMore(true);
                            } else {
                                getLayoutId().showErrorWithFlag(errorInfo, refresh);
                            }

                        } else {

                            getLayoutId().showErrorWithFlag(errorInfo, refresh);
                        }
                    }
                }
        );
    }

    /**
     * 撤单
     */
    public void revokeOrder(String orderSysId, String instrumentId) {
        if (getLayoutId() == null) {
            return;
        }
        // hideLoading is called before the cancel request is sent.
        getLayoutId().hideLoading();
        ApiParams reqs = new ApiParams("/ctp/revokeOrder");

        // The cancel targets one order by its orderSysId and instrumentId, sent with the current
        // trade token.
        String tradeToken = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;
        reqs.put("tradeToken", tradeToken);
        reqs.put("orderSysId", orderSysId);
        reqs.put("instrumentId", instrumentId);

        TcpRequestManager.getInstance().sendRequest(SocketAddressConfig.defaultSocketHost, CommonUtils.getSettingsMap
                (context), reqs, BaseRespModel.class, new
                SimpleResponseHandler<BaseRespModel>(context) {

                    @Override
                    public void onSuccess(BaseRespModel result) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // Success calls showEmpty, toasts the pf_abort_success string, then calls
                        // showNetworkError, in that order.
                        getLayoutId().showEmpty();
                        ToastUtils.showToast(context, context.getString(R.string.pf_abort_success));
                        getLayoutId().showNetworkError();
                    }

                    @Override
                    public void onFailure(VolleyError errorInfo, BaseRespModel baseInfo) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // On failure, showEmpty is still called before showError with the received
                        // error.
                        getLayoutId().showEmpty();
                        getLayoutId().showError(errorInfo);
                    }
                }
        );
    }
}
