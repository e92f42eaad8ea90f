/*
 * Callbacks for the account security screen: the safety info, a Throwable on failure, and five
 * page requests for setting a password, binding a phone, changing a password, verification and
 * logout.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.FutureMineSafeModuleInfo;

public interface MineSafeView extends MvpView{
    public void showSafeInfo(FutureMineSafeModuleInfo info);

    public void showException(Throwable error);

    public void showSetPasswordPage();

    public void showBindPhonePage();

    public void showChangePasswordPage();

    public void showVerifyPage();

    public void showLogoutPage();
}
