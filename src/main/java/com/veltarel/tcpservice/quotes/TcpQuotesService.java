/*
 * QuotesSubscriber subclass that adds nothing; create returns a new subscriber on every call.
 */
package com.veltarel.tcpservice.quotes;

import android.content.Context;

/**
 * 同 QuotesSubscriber
 */
public class TcpQuotesService<T> extends QuotesSubscriber<T> {

    protected TcpQuotesService(Context context, Class<T> dataClass) {
        super(context, dataClass);
    }

    public static <T> TcpQuotesService<T> create(Context context, Class<T> dataClass) {
        return new TcpQuotesService<>(context, dataClass);
    }
}
