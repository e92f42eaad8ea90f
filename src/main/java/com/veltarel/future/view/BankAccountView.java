/*
 * Receives bank-account results. FuturesTransferPresenter casts its view to this type and calls
 * showBankAccounts for data, showEmpty on status 1010 and hideLoading on other failures.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.FutureUserBankAccountModel;

import java.util.List;

/**
 * 添加银行账户，获取账户信息(新增)
 */
public interface BankAccountView extends MvpView {
    public void showBankAccounts(List<FutureUserBankAccountModel> list);

    public void showLoading();

    public void hideLoading();

    public void showEmpty();
}
