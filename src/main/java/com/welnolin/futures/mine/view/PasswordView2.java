package com.welnolin.futures.mine.view;

import com.welnolin.finance.mvp.MvpView;

/**
 * Callbacks of ChangePasswordPresenter: the old password is checked first, then the new one is
 * submitted.
 */
public interface PasswordView2 extends MvpView {
    void openPutNewPage();

    void onPasswordChanged();

    void onPasswordCheckPassed();

    void onPasswordCheckFailed();

    void showLoading();

    void hideLoading();
}
