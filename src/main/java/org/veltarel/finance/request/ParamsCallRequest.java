/*
 * Sends requests built from the ApiParams that ParamMapFactory stores through setRequestMap. That
 * call must happen before any request method, since each one reads the URL and the values from
 * params. The request overloads fill in defaults and pass everything to NetRequestManager, with a
 * signature computed from the current params. requestNetApiManager sends through NetApiManager
 * instead, with the current user's token.
 */
package org.veltarel.finance.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.log.Logger;
import org.veltarel.api.callback.ApiCallback;
import org.veltarel.finance.network.NetRequestManager;
import org.veltarel.finance.network.NetRequestManager.ResponseListener;
import org.veltarel.finance.api.NetApiManager;
import org.veltarel.finance.util.SignUtil;
import org.veltarel.finance.util.UserManager;

public class ParamsCallRequest<T extends BaseRespModel> implements IRequest<T> {
    protected ApiParams params;

    void setRequestMap(ApiParams params) {
        this.params = params;
        Logger.log("ParamsCallRequest", "====params: " + params.toString());
    }

    public ApiParams getParams() {
        return params;
    }

    /**
     * 默认
     */
    @Override
    public Request<T> request(Context context, Class<T> clazz, String cookie, boolean sign,
                              int priority, int timeOut, String encode, ResponseListener<T> responseListener) {
        // 设置request中的中文，编码
        if (TextUtils.isEmpty(encode)) {
            encode = "UTF-8";
        }
        // 默认priority
        if (priority == -1) {
            priority = 357;
        }
        // 设置timeOut
        if (timeOut == -1) {
            timeOut = 10000;
        }
        // With priority -1, timeOut -1 and an empty encode, this sends 357, 10000 and UTF-8; the
        // signature is computed from params at call time.
        return NetRequestManager.getInstance().request(cookie, params.getUrl(),
                params.getMethod(), SignUtil.sign(params),
                params, clazz, responseListener, timeOut, sign, priority, encode);
    }

    @Override
    public Request<T> requestUniversal(Context context,
                                       Class<T> clazz, String requestPath, int priority, ResponseListener<T> responseListener) {
        // 默认priority
        if (priority == -1) {
            priority = 357;
        }
        // No cookie, a timeout of 0, and sign always true; requestPath replaces params.getMethod().
        return NetRequestManager.getInstance().request(null, params.getUrl(),
                requestPath, SignUtil.sign(params),
                params, clazz, responseListener, 0, true, priority, "UTF-8");
    }

    @Override
    public Request<T> requestUniversal(Context context, Class<T> clazz, String requestPath, ResponseListener<T> responseListener) {
        // Same as the other requestUniversal overload, with priority fixed at 357.
        return NetRequestManager.getInstance().request(null, params.getUrl(), requestPath, SignUtil.sign(params), params, clazz, responseListener, 0, true, 357, "UTF-8");
    }

    @Override
    public void requestNetApiManager(Context context, String requestPath, Class<T> clazz, ApiCallback<T> apiCallback) {
        // Sends requestPath, the token and params; no Request is returned, and results arrive only
        // through apiCallback.
        NetApiManager.getInstance().request(requestPath, UserManager.getInstance().getToken(), params, clazz, apiCallback);
    }
}
