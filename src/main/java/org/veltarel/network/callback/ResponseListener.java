package org.veltarel.network.callback;

import com.android.volley.VolleyError;

/**
 * 请求回调
 * onSuccess 收到解析好的数据, onComplete 随后用同一数据做状态码处理
 */
public interface ResponseListener<T> {

    void onSuccess(T response);

    void onError(VolleyError error);

    /* 缓存数据, 默认不处理 */
    default void onCache(T response) {
    }

    /* 数据投递完成 */
    default void onComplete(T response) {
    }
}
