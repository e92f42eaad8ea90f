/*
 * Contract for sending a typed network request. The caller passes the response class and either
 * gets a Volley Request back, with results delivered through ResponseListener, or uses
 * requestNetApiManager, which returns nothing and reports through an ApiCallback.
 */
package org.veltarel.finance.request;

import android.content.Context;

import com.android.volley.Request;

import org.veltarel.api.callback.ApiCallback;
import org.veltarel.finance.network.NetRequestManager.ResponseListener;

/**
 * 请求接口
 */

public interface IRequest<T> {


    /**
     * Shorter overload; ParamsCallRequest implements it as the five-argument form with priority
     * 357.
     */
    Request<T> requestUniversal(Context context,
                                Class<T> clazz, String requestPath, ResponseListener<T> responseListener);

    Request<T> requestUniversal(Context context,
                                Class<T> clazz, String requestPath,
                                int priority, ResponseListener<T> responseListener);

    /**
     * Takes a path and an ApiCallback in place of a listener; the result arrives only through the
     * callback.
     */
    void requestNetApiManager(Context context,
                              String requestPath,
                              Class<T> clazz, ApiCallback<T> apiCallback);

    /**
     * 网络请求
     *
     * @param context
     * @param clazz
     * @param cookie
     * @param sign            是否有签名
     * @param priority
     * @param timeOut
     * @param encode
     * @param responseListener
     */
    Request<T> request(Context context,
                       Class<T> clazz, String cookie, boolean sign,
                       int priority, int timeOut, String encode, ResponseListener<T> responseListener);
}
