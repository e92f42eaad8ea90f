/*
 * The screen ChangePassPresenter reports to: showLoading, then hideLoading before either onSuccess
 * with the message text or onError.
 */
package com.welnolin.futures.trade.view;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.BaseView;

public interface ChangePassView extends BaseView {

    void onError(VolleyError error);

    void onSuccess(String info);

    void showLoading();

    void hideLoading();
}
