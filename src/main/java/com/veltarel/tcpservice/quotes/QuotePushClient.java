/*
 * QuotesSubscriber subclass that adds nothing; each create call returns a new, independent
 * subscriber.
 */
package com.veltarel.tcpservice.quotes;

import android.content.Context;

/**
 * 同 QuotesSubscriber
 */
public class QuotePushClient<T> extends QuotesSubscriber<T> {

    protected QuotePushClient(Context context, Class<T> dataClass) {
        super(context, dataClass);
    }

    public static <T> QuotePushClient<T> create(Context context, Class<T> dataClass) {
        return new QuotePushClient<>(context, dataClass);
    }
}
