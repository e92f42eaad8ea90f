/*
 * Loads a trading day's settlement statement and confirms it, both through TcpRequestManager to
 * the default socket host with the cached trade token and the day. Neither method checks for a
 * view before sending; the handlers do, and they drop responses when getLayoutId() is null. Query
 * results render through showDiurnalKnot, while a confirmation only switches the view to showEmpty
 * or showError.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.XJYFuturesDiurnalKnotModule;
import com.veltarel.future.model.XJYFuturesUserBullIsSureModule;
import com.veltarel.future.net.SimpleResponseHandler;
import com.veltarel.future.net.SocketAddressConfig;
import com.veltarel.future.view.DiurnalKnotView;

import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.finance.util.CommonUtils;

public class FuturesSettlementPresenter extends BasePresenter<DiurnalKnotView, XJYFuturesDiurnalKnotModule> {

    public FuturesSettlementPresenter(Context context) {
        super(context);
    }

    /**
     * 加载结算单信息
     */
    public void loadSettlementInfo(String date) {
        // date is sent unchanged as tradingDay, with no parsing or validation here.
        final ApiParams reqs = new ApiParams("/ctp/querySettlementInfo");

        String tradeToken = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;
        reqs.put("tradeToken", tradeToken);
        reqs.put("tradingDay", date);
        // Uses sendRequestWithFlag with true, while the confirm call uses plain sendRequest.
        TcpRequestManager.getInstance().sendRequestWithFlag(SocketAddressConfig.defaultSocketHost, CommonUtils
                .getSettingsMap(context), true, reqs, XJYFuturesDiurnalKnotModule.class, new
                SimpleResponseHandler(context) {
                    @Override
                    public void onSuccess(BaseRespModel result) {
                        handleResult((XJYFuturesDiurnalKnotModule) result);
                    }

                    @Override
                    public void onFailure(VolleyError errorInfo, BaseRespModel baseInfo) {
                        handleFailure(errorInfo, (XJYFuturesDiurnalKnotModule) baseInfo);
                    }

                    public void handleResult(XJYFuturesDiurnalKnotModule result) {
                        if (getLayoutId() == null) {
                            return;
                        }

                        // A model is displayed only when data and data.content are both non-null.
                        // Otherwise the view gets showLoading plus a server-error toast.
                        if (result.data != null && result.data.content != null) {
                            getLayoutId().showDiurnalKnot(result.data);
                        } else {
                            getLayoutId().showLoading();
                            ToastUtils.showToast(context, context.getResources().getString(R.string.tr_error_sever));
                        }
                    }

                    public void handleFailure(VolleyError errorInfo, XJYFuturesDiurnalKnotModule baseInfo) {
                        if (getLayoutId() == null) {
                            return;
                        }

                        // Status 801 calls hideLoading and any other failure calls showLoading. In
                        // both cases errorInfo.getMessage() is toasted.
                        if (baseInfo != null && baseInfo.status == 801) {
                            getLayoutId().hideLoading();
                        } else {
                            getLayoutId().showLoading();
                        }
                        ToastUtils.showToast(context, errorInfo.getMessage());
                    }
                }
        );
    }

    /**
     * 加载确认结算单信息
     */
    public void confirmSettlement(String data) {
        // data carries the trading day being confirmed and is sent as tradingDay with the trade
        // token.
        ApiParams reqs = new ApiParams("/ctp/settlementInfoConfirm"); // 接口地址

        String tradeToken = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;
        reqs.put("tradeToken", tradeToken);
        reqs.put("tradingDay", data);
        TcpRequestManager.getInstance().sendRequest(SocketAddressConfig.defaultSocketHost, CommonUtils.getSettingsMap
                (context), reqs, XJYFuturesUserBullIsSureModule.class, new
                SimpleResponseHandler(context) {
                    @Override
                    public void onSuccess(BaseRespModel result) {
                        handleResult((XJYFuturesUserBullIsSureModule) result);
                    }

                    @Override
                    public void onFailure(VolleyError errorInfo, BaseRespModel baseInfo) {
                        handleFailure(errorInfo, (XJYFuturesUserBullIsSureModule) baseInfo);
                    }

                    public void handleResult(XJYFuturesUserBullIsSureModule result) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // A successful confirmation only switches the view to showEmpty; the
                        // response body is not read.
                        getLayoutId().showEmpty();
                    }

                    public void handleFailure(VolleyError errorInfo, XJYFuturesUserBullIsSureModule baseInfo) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        // Failure calls the parameterless showError and toasts the error message.
                        getLayoutId().showError();
                        ToastUtils.showToast(context, errorInfo.getMessage());
                    }
                }
        );
    }
}
