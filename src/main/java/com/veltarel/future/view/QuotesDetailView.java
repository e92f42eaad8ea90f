/*
 * Delivers a quotes detail module to the screen, or the VolleyError when loading it fails.
 */
package com.veltarel.future.view;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.MvpView;

import org.veltarel.finance.trade.modules.GetQuotesDetailModule;

public interface QuotesDetailView extends MvpView {
    public void showQuotesDetail(GetQuotesDetailModule detail);

    public void showError(VolleyError detail);
}
