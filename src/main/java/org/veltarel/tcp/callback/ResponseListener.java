package org.veltarel.tcp.callback;

/**
 * tcp请求的回调
 */
public interface ResponseListener<T> extends org.veltarel.network.callback.ResponseListener<T> {
}
