/*
 * Loads the current day's trades for a TodayQueryView. loadTodayTrades reads the trade token from
 * FuturesAccountCache, sends /ctp/queryTrade over TCP and turns the reply into view calls. A
 * successful reply with data is stored through setModel and shown. Replies without data, and
 * failures, become error, empty or password-dialog states depending on the status.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.XJYFuturesQueryTodaySuccessModuleInfo;
import com.veltarel.future.net.SimpleResponseHandler;
import com.veltarel.future.net.SocketAddressConfig;
import com.veltarel.future.view.TodayQueryView;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.finance.util.CommonUtils;

public class TodayTradesPresenter extends BasePresenter<TodayQueryView, XJYFuturesQueryTodaySuccessModuleInfo> {

    public String title = "";
    public String subtitle = "";
    public int pageIndex = 0;

    public TodayTradesPresenter(Context context) {
        super(context);
    }

    /**
     * cleanBuffer only feeds setLoadingVisible. The request sent is the same either way.
     */
    public void loadTodayTrades(final boolean cleanBuffer) {
        if (getLayoutId() == null) {
            return;
        }
        getLayoutId().setLoadingVisible(cleanBuffer);

        // The token is read from the cached login model on each call, so a new login is picked up
        // by the next load.
        final String tradeToken = FuturesAccountCache.getInstance(context).getLoginModel().tradeToken;

        ApiParams request = new ApiParams("/ctp/queryTrade");
        request.put("tradeToken", tradeToken);

        TcpRequestManager.getInstance().sendRequest(
                SocketAddressConfig.socketHost,
                CommonUtils.getSettingsMap(context),
                request,
                XJYFuturesQueryTodaySuccessModuleInfo.class,
                new SimpleResponseHandler(context) {
                    @Override
                    public void onFailure(VolleyError error, BaseRespModel model) {
                        handleFailure(error, (XJYFuturesQueryTodaySuccessModuleInfo) model);
                    }

                    @Override
                    public void onSuccess(BaseRespModel model) {
                        handleSuccess((XJYFuturesQueryTodaySuccessModuleInfo) model);
                    }

                    public void handleSuccess(XJYFuturesQueryTodaySuccessModuleInfo info) {//查询成功
                        if (getLayoutId() == null) {
                            return;
                        }
                        // hideRefresh runs before the data check, so the refresh indicator ends
                        // whether or not data arrived.
                        getLayoutId().hideRefresh();
                        if (info.data != null) {
                            // The trades are shown first, then stored with setModel, and then
                            // showContent receives the same object.
                            getLayoutId().showTodayTrades(info);
                            setModel(info);
                            getLayoutId().showContent(info);
                        } else {
                            // A success reply with null data is treated as a server error, using
                            // the tr_error_sever string with false as the second argument.
                            getLayoutId().showError(new VolleyError(TodayTradesPresenter.this.context.getString(R.string.tr_error_sever)), false);
                        }
                    }

                    public void handleFailure(VolleyError error, XJYFuturesQueryTodaySuccessModuleInfo info) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        getLayoutId().hideRefresh();
                        if (info != null) {
                            // 1010 shows the content together with the showEmpty2 state, 801 opens
                            // the password dialog, and any other status, or a null model, shows
                            // the transport error.
                            if (info.status == 1010) {

                                getLayoutId().showContent(info);
                                getLayoutId().showEmpty2();

                            } else if (info.status == 801) {
                                getLayoutId().showPasswordDialog();
                            } else {
                                getLayoutId().showError(error, false);
                            }
                        } else {
                            getLayoutId().showError(error, false);
                        }
                    }
                }
        );
    }
}
