/*
 * Callbacks for a quotes screen: a quotes bean, an error or search hint message, loading, hiding
 * loading, and an empty state.
 */
package com.welnolin.futures.quotes.view;

import com.welnolin.finance.mvp.MvpView;

import org.veltarel.finance.bean.QuotesBean;

public interface QuotesView extends MvpView {
    void showQuotes(QuotesBean quotesBean);

    void showQuotesError(String msg);

    void showSearchHint(String hint);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
