/*
 * View contract for a login screen: error and success messages, the login result with its
 * password, loading and content states.
 */
package com.welnolin.futures.mine.view;

import com.welnolin.finance.mvp.MvpView;

import org.veltarel.finance.trade.modules.UserModelInfo;

public interface LoginView extends MvpView {
    void showError(String message);

    void showSuccess(String message);

    void onLoginSuccess(UserModelInfo userModelInfo, String password);

    void showLoading();

    void hideLoading();

    void showContent();
}
