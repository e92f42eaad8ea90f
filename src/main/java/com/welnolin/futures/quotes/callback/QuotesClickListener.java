/*
 * Delivers a tapped quote and its list position to a click handler.
 */
package com.welnolin.futures.quotes.callback;

import org.veltarel.finance.bean.QuotesBean;

public interface QuotesClickListener {
    void onQuoteClick(QuotesBean quotesBean, int position);
}
