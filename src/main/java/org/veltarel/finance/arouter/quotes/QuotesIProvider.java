/*
 * Provider contract for opening quote screens: the main page, a list page built from QuotesBean
 * entries with a selected id and a previous entry, or one symbol.
 */
package org.veltarel.finance.arouter.quotes;

import android.content.Context;

import java.util.ArrayList;

import org.ellalix.arouter.BaseIProvider;
import org.veltarel.finance.bean.QuotesBean;

public interface QuotesIProvider extends BaseIProvider {

    /**
     * 行情页
     */
    void openQuotes(Context context);

    /**
     * 行情列表页
     */
    void openQuotesList(Context context, ArrayList<QuotesBean> quotesBeans, int id, QuotesBean preQuotesBean);

    void openQuotesByCode(Context context, String symbol);

}
