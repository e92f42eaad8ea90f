/*
 * Lazily created singleton that hands each request to RequestManager and adapts its ResultCallback
 * to the three-method ResponseListener. onSuccess goes to onAsyncResponse, onComplete to
 * onResponse, and onError to onErrorResponse. The caller gets back the Request that RequestManager
 * returns, so it can hold it like any direct RequestManager call.
 */
package org.veltarel.finance.c;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.Map;

import org.veltarel.finance.network.RequestManager;

/**
 * 与 org.veltarel.finance.network.RequestManager 相同, 回调分为异步(网络线程)和主线程两步
 */
public class NetRequestManager {

    private static NetRequestManager instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NetRequestManager getInstance() {
        if (instance == null) {
            instance = new NetRequestManager();
        }
        return instance;
    }

    /**
     * onAsyncResponse 在网络线程解析后调用, onResponse 在主线程调用
     */
    public interface ResponseListener<T> {
        void onAsyncResponse(T response);

        void onResponse(T response);

        void onErrorResponse(VolleyError error);
    }

    /**
     * 同 RequestManager.sendRequest (rtp 放入路径, 非调试模式加密)
     */
    public <T extends BaseRespModel> Request<T> sendRequest(int httpMethod, String url,
            Map<String, String> httpHeaders, ApiParams httpParams, Class<T> modelClass,
            final ResponseListener<T> listener) {
        // listener must not be null, because every callback calls it directly. A null listener
        // fails only when RequestManager delivers a result or an error.
        return RequestManager.getInstance().sendRequest(httpMethod, url, httpHeaders, httpParams,
                modelClass, new RequestManager.ResultCallback<T>() {
                    @Override
                    public void onSuccess(T result) {
                        listener.onAsyncResponse(result);
                    }

                    @Override
                    public void onComplete(T result) {
                        listener.onResponse(result);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        listener.onErrorResponse(error);
                    }
                });
    }
}
