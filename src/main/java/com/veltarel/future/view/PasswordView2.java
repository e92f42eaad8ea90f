/*
 * Callbacks for a password operation: loading on and off, success, and a message paired with a
 * success flag.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;

public interface PasswordView2 extends MvpView{
    public void showLoading();

    public void hideLoading();

    public void showSuccess();

    public void showPasswordResult(String message, boolean isSuccess);
}
