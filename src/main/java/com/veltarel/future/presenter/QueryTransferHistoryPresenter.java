/*
 * Fetches bank-transfer records over the TCP socket channel for the transfer-history screen,
 * overriding the parent presenter's query. It builds a ParamsRequest holding the cached trade
 * token, the paging index, the date range and the record type, and sends it through
 * TcpRequestManager. The handler casts each reply to XJYFuturesTransferHistoryQueryModuleInfo.
 * Successes go to the view's showHistory, and failures go to one of four view methods chosen by
 * status code.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.request.ParamsRequest;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.XJYFuturesTransferHistoryQueryModuleInfo;
import com.veltarel.future.net.SimpleResponseHandler;
import com.veltarel.future.net.SocketAddressConfig;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.finance.util.CommonUtils;

public class QueryTransferHistoryPresenter extends FuturesTransferHistoryPresenter {
    public QueryTransferHistoryPresenter(Context context) {
        super(context);
    }

    @Override
    public void queryTransferHistory(final boolean isRefresh, String startDate, String endDate, String nextIndex, int type) {
        ParamsRequest paramsRequest = new ParamsRequest("/fix/reqQryTransferSerial");
        paramsRequest.put("tradeToken", FuturesAccountCache.getInstance(context).getLoginModel().tradeToken);
        paramsRequest.put("nextIndex", nextIndex);
        paramsRequest.put("startDate", startDate);
        paramsRequest.put("endDate", endDate);
        // The int type is turned into its decimal string, so 2 becomes "2".
        paramsRequest.put("type", type + "");

        // The casts in the callbacks rely on XJYFuturesTransferHistoryQueryModuleInfo.class being
        // the response type passed here.
        TcpRequestManager.getInstance().sendRequest(SocketAddressConfig.defaultSocketHost, CommonUtils.getSettingsMap(context),
                    paramsRequest, XJYFuturesTransferHistoryQueryModuleInfo.class, new SimpleResponseHandler(context){

                        @Override
                        public void onFailure(VolleyError error, BaseRespModel model) {
                            handleTransferError(error, (XJYFuturesTransferHistoryQueryModuleInfo) model);
                        }

                        @Override
                        public void onSuccess(BaseRespModel model) {
                            handleTransferSerial((XJYFuturesTransferHistoryQueryModuleInfo) model);
                        }

                        public void handleTransferSerial(XJYFuturesTransferHistoryQueryModuleInfo data) {
                            if (getLayoutId() == null) {
                                return;
                            }
                            // isRefresh comes from the call that issued this request, letting the
                            // view decide whether to replace or append the data.
                            getLayoutId().showHistory(isRefresh, data);
                        }

                        public void handleTransferError(VolleyError error, XJYFuturesTransferHistoryQueryModuleInfo xjyFuturesTransferHistoryQueryModuleInfo) {
                            if (getLayoutId() == null) {
                                return;
                            }
                            // Status 1010 shows the server desc as an error, 801 shows the Volley
                            // error as a throwable, and 802 shows desc as a plain message. Any
                            // other status, or a null reply, goes to showException with the Volley
                            // error.
                            if (xjyFuturesTransferHistoryQueryModuleInfo != null) {
                                if (xjyFuturesTransferHistoryQueryModuleInfo.status == 1010) {
                                    getLayoutId().showError(xjyFuturesTransferHistoryQueryModuleInfo.desc);
                                } else if (xjyFuturesTransferHistoryQueryModuleInfo.status == 801) {
                                    getLayoutId().showThrowable(error);
                                } else if (xjyFuturesTransferHistoryQueryModuleInfo.status == 802) {
                                    getLayoutId().showMessage(xjyFuturesTransferHistoryQueryModuleInfo.desc);
                                } else {
                                    getLayoutId().showException(error);
                                }
                            } else {
                                getLayoutId().showException(error);
                            }
                        }
                    }
        );
    }

}
