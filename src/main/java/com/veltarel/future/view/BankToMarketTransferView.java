/*
 * Callbacks for the bank-to-futures transfer screen: a transfer result, a waiting state, an error
 * message and hiding the loading state.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.ZDFuturesTransferBankToMarketInfo;

/**
 * 银行转到期货
 */
public interface BankToMarketTransferView extends MvpView {
    public void showTransferResult(ZDFuturesTransferBankToMarketInfo bankToMarketInfo);

    public void showWaiting();

    public void showError(String message);

    public void hideLoading();
}
