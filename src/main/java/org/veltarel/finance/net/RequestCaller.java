/*
 * Holds the parameters built for one call and turns them into a Volley request through
 * RequestManager, using the params' method code, the common headers and UTF-8.
 */
package org.veltarel.finance.net;

import android.content.Context;

import com.android.volley.a.ApiParams;
import com.android.volley.Request;
import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.log.Logger;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

/**
 * 每个请求的生成器, 普通的http网络请求,对应注解@GET 及 @POST
 */
public class RequestCaller<T extends BaseRespModel> {

    protected ApiParams params;

    /**
     * Must run before newRequest, which reads params without a null check.
     */
    void setParams(ApiParams params) {

        this.params = params;
        Logger.log("ParamsCallRequest", "====params: " + params.toString());
    }


    public Request<T> newRequest(Context context, Class<T> respClass, String url, int requestCode, RequestManager.ResultCallback<T> callback) {

        // A requestCode of -1 keeps this default; any other value, e.g. 5000, is passed to
        // doRequest in its place.
        int timeout = 357;
        if(requestCode != -1)
            timeout = requestCode;

        return RequestManager.getInstance().doRequest(
                null,
                params.getMethod(),
                url,
                CommonUtils.getCommonHttpHeaders(context, params),
                params,
                respClass,
                callback,
                0,
                true,
                timeout,
                "UTF-8"
        );
    }
}
