package com.veltarel.tcpservice.quotes;

/**
 * 同 QuotesListener
 */
public interface QuotePushListener<T> extends QuotesListener<T> {
}
