package com.welnolin.futures.quotes.presenter;

import android.content.Context;

/**
 * Loads the watchlist's quotes in one batch; the same request and handling as
 * BatchQuotesPresenter.
 */
public class CustomQuotesPresenter extends BatchQuotesPresenter {

    public CustomQuotesPresenter(Context context) {
        super(context);
    }
}
