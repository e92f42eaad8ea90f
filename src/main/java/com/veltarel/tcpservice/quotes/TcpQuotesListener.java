package com.veltarel.tcpservice.quotes;

/**
 * 同 QuotesListener
 */
public interface TcpQuotesListener<T> extends QuotesListener<T> {
}
