/*
 * Receives a loaded quotes model and a request to hide the loading indicator.
 */
package com.welnolin.futures.quotes.view;

import com.welnolin.finance.mvp.MvpView;

import org.veltarel.finance.trade.modules.QuotesModelInfo;

public interface QuotesModelView extends MvpView {

    void showQuotesModel(QuotesModelInfo quotesModelInfo);

    void hideLoading();
}
