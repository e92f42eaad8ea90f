/*
 * Callbacks for ZD login: the result and any message each arrive with a message code string, plus
 * loading on and off.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.ZDFuturesLoginModelInfo;

public interface ZDLoginView  extends MvpView {
    public void showLoginResult(String messageCode, ZDFuturesLoginModelInfo info);

    public void showMessage(String messageCode, String message);

    public void showLoading();

    public void hideLoading();
}
