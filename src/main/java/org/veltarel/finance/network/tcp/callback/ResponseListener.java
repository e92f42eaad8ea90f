package org.veltarel.finance.network.tcp.callback;

/**
 * 行情订阅的回调
 */
public interface ResponseListener<T> extends org.veltarel.network.callback.ResponseListener<T> {
}
