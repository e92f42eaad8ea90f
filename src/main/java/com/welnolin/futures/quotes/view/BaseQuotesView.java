/*
 * Declares no methods beyond those inherited from MvpView, serving only as a named view type.
 */
package com.welnolin.futures.quotes.view;

import com.welnolin.finance.mvp.MvpView;

public interface BaseQuotesView extends MvpView {
}
