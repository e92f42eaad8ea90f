/*
 * Lazily created singleton that stores the last viewed quote's name and qid in a private
 * SharedPreferences file and reads them back as a new QuotesBean each time.
 */
package com.veltarel.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.ellalix.utils.AppContextHolder;
import org.veltarel.finance.bean.QuotesBean;

/**
 * 季节性工具最后查看的品种, 存于 SharedPreferences, 下次打开时读回
 */
public class QuoteManager {
    private static final String PREF_NAME = "data_last_quote";
    private static QuoteManager instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized QuoteManager getInstance() {
        if (instance == null) {
            instance = new QuoteManager();
        }
        return instance;
    }

    /**
     * Looked up through the application context on each call instead of being kept in a field.
     */
    private SharedPreferences prefs() {
        return AppContextHolder.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有存过时 name 与 qid 为空
     */
    public QuotesBean getLastQuote() {
        // A new bean on each call, so changing it does not affect what is stored.
        QuotesBean quotesBean = new QuotesBean();
        quotesBean.name = prefs().getString("name", "");
        quotesBean.qid = prefs().getString("qid", "");
        return quotesBean;
    }

    public void saveLastQuote(QuotesBean quotesBean) {
        // Both keys are written in one edit; apply saves asynchronously without waiting for the
        // write.
        prefs().edit().putString("name", quotesBean.name).putString("qid", quotesBean.qid).apply();
    }
}
