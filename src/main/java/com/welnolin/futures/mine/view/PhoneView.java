package com.welnolin.futures.mine.view;

import com.welnolin.finance.mvp.MvpView;

/**
 * Callbacks of PhonePresenter for the two-step phone change: verify the old phone by code, then
 * submit the new number.
 */
public interface PhoneView extends MvpView {
    void onCodeSent(String phoneNumber);

    void onCodeSendFailed(String message);

    void onCodeCheckPassed();

    void onOldPhoneChecked();

    void onOldPhoneCheckFailed(String reason);

    void onOldPhoneVerified();

    void showCaptcha();

    void onPhoneChanged(String phone);

    void onChangeFailed(String reason);

    void showLoading();

    void hideLoading();
}
