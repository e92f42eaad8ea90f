/*
 * Shared callbacks for trading screens, covering quotes, trade records, varieties, errors, an
 * empty state and a separate loading indicator.
 */
package com.veltarel.future.view;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.FuturesTradeVarietyModule;

import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.quotes.detail.module.TradeRecordInfo;

public interface TradeView extends MvpView {
    public void setRefreshing(boolean isRefreshing);

    /**
     * Generic method: the caller picks T on each call, so the implementation receives items of any
     * type. isRefresh marks results that come from a refresh.
     */
    public <T> void showItem(T t, boolean isRefresh);

    public void showRecord(TradeRecordInfo record);

    public void showQuotesWithFlag(QuotesModelInfo info, boolean isRefresh);

    public void showError(String message);

    /**
     * Carries an int code alongside the error and the refresh flag.
     */
    public void showErrorWithCode(VolleyError error, boolean isRefresh, int code);

    public void showQuotes(QuotesModelInfo info);

    public void showEmpty();

    public void showLoading3();

    public void hideLoading3();

    public void showVariety(FuturesTradeVarietyModule var);
}
