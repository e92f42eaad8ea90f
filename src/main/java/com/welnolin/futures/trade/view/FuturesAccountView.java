/*
 * Callbacks the presenter drives: showAccounts for a successful list, and showError with the
 * message wrapped in a VolleyError.
 */
package com.welnolin.futures.trade.view;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.futures.trade.models.FuturesAccountModel;

import java.util.List;

public interface FuturesAccountView extends MvpView {

    void showAccounts(List<FuturesAccountModel> l);

    void showError(VolleyError volleyError);
}
