/*
 * Callbacks that AccountPresenter drives for both password change and login results, plus the
 * loading indicator used around the password change.
 */
package com.welnolin.futures.mine.view;

import com.welnolin.finance.mvp.MvpView;

import org.veltarel.finance.trade.modules.UserModelInfo;

public interface PasswordView3 extends MvpView {
    void showPasswordError(String errorMsg);

    void onPasswordChanged(String password);

    void showLoginError(String errorMsg);

    void onLoginSuccess(UserModelInfo userModelInfo, String password);

    void showLoading();

    void hideLoading();

}
