/*
 * Loads the user's futures account list from the server and reports it to the attached
 * FuturesAccountView. loadAccounts sends a GET request with the cached access token, and the
 * result is handled in onComplete. getLayoutId() supplies the view, and every callback returns
 * early when it is null.
 */
package com.welnolin.futures.trade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.futures.R;
import com.welnolin.futures.trade.models.FuturesAccountModuleInfo;
import com.welnolin.futures.trade.view.FuturesAccountView;

import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

public class FuturesAccountPresenter extends BasePresenter<FuturesAccountView, FuturesAccountModuleInfo> {

    public FuturesAccountPresenter(Context context) {
        super(context);
    }

    public void loadAccounts() {

        ApiParams request = new ApiParams("exchange/queryUserFuturesList");

        // Reads the token from UserDataCache at call time, so each reload uses the current user's
        // token.
        request.put("accessToken", UserDataCache.getInstance(context).getUser().accessToken);

        // Sent as a GET to the user server, with the common headers built from the same params.
        RequestManager.getInstance().requestWithRtp(Request.Method.GET, ServerUrls.userServerUrl,
                CommonUtils.getCommonHttpHeaders(context, request), request, FuturesAccountModuleInfo.class,
                new RequestManager.ResultCallback<FuturesAccountModuleInfo>() {
                    @Override
                    public void onSuccess(FuturesAccountModuleInfo result) {
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        // With no view to update, the error is dropped.
                        if (getLayoutId() == null) {
                            return;
                        }
                        // Replaces the network error's own message with the generic server-error
                        // string.
                        getLayoutId().showError(new VolleyError(context.getResources().getString(R.string.tr_error_sever)));
                    }

                    @Override
                    public void onComplete(FuturesAccountModuleInfo result) {
                        handleResult(result);
                    }

                    private void handleResult(FuturesAccountModuleInfo result) {
                        if (getLayoutId() == null) {
                            return;
                        }
                        if (result != null) {
                            // Only status 1000 with a non-null list counts as success, and an
                            // empty list still goes to showAccounts. Otherwise, for example with
                            // status 1001 and desc "x", showError receives "x", or the
                            // server-error string when desc is empty. A null result shows nothing.
                            if (result.status == 1000 && result.data != null) {
                                getLayoutId().showAccounts(result.data);
                            } else {
                                getLayoutId().showError(new VolleyError(TextUtils.isEmpty(result.desc) ? context.getResources()
                                        .getString(R.string.tr_error_sever) : result.desc));
                            }
                        }
                    }
                });
    }

}
