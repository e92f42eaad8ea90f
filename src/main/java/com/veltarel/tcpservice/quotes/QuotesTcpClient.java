/*
 * QuotesSubscriber subclass that adds nothing; getInstance returns a new subscriber on every call.
 */
package com.veltarel.tcpservice.quotes;

import android.content.Context;

/**
 * 同 QuotesSubscriber
 */
public class QuotesTcpClient<T> extends QuotesSubscriber<T> {

    protected QuotesTcpClient(Context context, Class<T> dataClass) {
        super(context, dataClass);
    }

    public static <T> QuotesTcpClient<T> getInstance(Context context, Class<T> dataClass) {
        return new QuotesTcpClient<>(context, dataClass);
    }
}
