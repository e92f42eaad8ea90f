package org.veltarel.request.callback;

/**
 * 交易请求的回调
 */
public interface ResponseListener<T> extends org.veltarel.tcp.callback.ResponseListener<T> {
}
