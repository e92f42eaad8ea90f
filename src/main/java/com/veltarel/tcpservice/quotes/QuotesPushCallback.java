package com.veltarel.tcpservice.quotes;

/**
 * 同 QuotesListener
 */
public interface QuotesPushCallback<T> extends QuotesListener<T> {
}
