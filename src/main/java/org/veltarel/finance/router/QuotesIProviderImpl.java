/*
 * Implements QuotesIProvider by opening the quotes screens. Each open method either builds an
 * Intent for QuotesTradeActivity, using the extra keys "id", "beans", "index" and "quotesBean"
 * that QuoteRouter also uses, or hands the work to QuotesLauncher.
 */
package org.veltarel.finance.router;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.veltarel.finance.arouter.quotes.QuotesIProvider;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.helper.QuotesLauncher;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;

/**
 * 行情模块IProvider的实现类
 */

public class QuotesIProviderImpl implements QuotesIProvider{
    @Override
    public void openQuotesByCode(Context context,String code) {
        Intent intent = new Intent(context, QuotesTradeActivity.class);
        intent.putExtra("id", code);
        context.startActivity(intent);
    }

    @Override
    public void openQuotes(Context context) {
        QuotesLauncher.openQuotes(context);

    }

    @Override
    public void openQuotesList(Context context, ArrayList<QuotesBean> arrayList, int index, QuotesBean quotesBean) {
        Intent intent = new Intent(context, QuotesTradeActivity.class);
        intent.putExtra("id", quotesBean.getId());
        intent.putParcelableArrayListExtra("beans", arrayList);
        intent.putExtra("index", index);
        intent.putExtra("quotesBean", quotesBean);
        context.startActivity(intent);
    }

    /**
     * Nothing to prepare here: the provider keeps no state.
     */
    @Override
    public void init(Context context) {

    }
}
