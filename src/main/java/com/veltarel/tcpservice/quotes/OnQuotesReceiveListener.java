package com.veltarel.tcpservice.quotes;

/**
 * 同 QuotesListener
 */
public interface OnQuotesReceiveListener<T> extends QuotesListener<T> {
}
