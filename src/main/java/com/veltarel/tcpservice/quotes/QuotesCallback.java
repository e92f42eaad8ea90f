package com.veltarel.tcpservice.quotes;

/**
 * 同 QuotesListener
 */
public interface QuotesCallback<T> extends QuotesListener<T> {
}
