/*
 * QuotesSubscriber subclass with a new-instance factory and a static hook for changing the quote
 * server.
 */
package com.veltarel.tcpservice.quotes;

import android.content.Context;

/**
 * 同 QuotesSubscriber
 */
public class QuotesClient<T> extends QuotesSubscriber<T> {

    protected QuotesClient(Context context, Class<T> dataClass) {
        super(context, dataClass);
    }

    public static <T> QuotesClient<T> create(Context context, Class<T> dataClass) {
        return new QuotesClient<>(context, dataClass);
    }

    /**
     * 更换行情服务器，address 为 "host:port"
     */
    public static void setServerAddress(Context context, String address) {
        QuoteManager.getInstance(context).setServerAddress(address);
    }
}
