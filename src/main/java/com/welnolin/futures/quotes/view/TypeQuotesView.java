/*
 * Callbacks for typed quotes: show a whole model, select an index, show a model at a given index,
 * show loading, or show empty.
 */
package com.welnolin.futures.quotes.view;

import com.welnolin.finance.mvp.MvpView;
import com.welnolin.futures.quotes.bean.TypeQuotesModelInfo;

public interface TypeQuotesView extends MvpView {
    void showTypeQuotes(TypeQuotesModelInfo typeQuotesModel);

    void showTypeIndex(int newIndex);

    void showTypeQuotesAt(TypeQuotesModelInfo typeQuotesModel, int index);

    void showLoading();

    void showEmpty();
}
