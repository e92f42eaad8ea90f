/*
 * QuotesSubscriber subclass that adds nothing; create returns a new subscriber on every call.
 */
package com.veltarel.tcpservice.quotes;

import android.content.Context;

/**
 * 同 QuotesSubscriber
 */
public class TcpQuotesSubscriber<T> extends QuotesSubscriber<T> {

    protected TcpQuotesSubscriber(Context context, Class<T> dataClass) {
        super(context, dataClass);
    }

    public static <T> TcpQuotesSubscriber<T> create(Context context, Class<T> dataClass) {
        return new TcpQuotesSubscriber<>(context, dataClass);
    }
}
