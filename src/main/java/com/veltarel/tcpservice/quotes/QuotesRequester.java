/*
 * QuotesSubscriber subclass that adds nothing; getInstance returns a new subscriber on every call,
 * not a shared one.
 */
package com.veltarel.tcpservice.quotes;

import android.content.Context;

/**
 * 同 QuotesSubscriber
 */
public class QuotesRequester<T> extends QuotesSubscriber<T> {

    protected QuotesRequester(Context context, Class<T> dataClass) {
        super(context, dataClass);
    }

    public static <T> QuotesRequester<T> getInstance(Context context, Class<T> dataClass) {
        return new QuotesRequester<>(context, dataClass);
    }
}
