/*
 * Receives a quote-types model through one of two methods, initial or updated, plus a call to hide
 * loading.
 */
package com.welnolin.futures.quotes.view;

import com.welnolin.finance.mvp.MvpView;
import com.welnolin.futures.quotes.bean.QuotesTypesModelInfo;

public interface QuotesTypesView extends MvpView {
    void showQuotesTypes(QuotesTypesModelInfo quotesTypesModelInfo);

    void showUpdatedQuotesTypes(QuotesTypesModelInfo updatedQuotesTypesModelInfo);

    void hideLoading();
}
