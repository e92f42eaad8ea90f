/*
 * Target of CtpTransferPresenter, which calls showLoading on submit, showTransferInfo on success,
 * and showError or hideLoading on failure.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.CTPFuturesTransferInfo;

/**
 * ctp:银期转账
 */
public interface CtpTransferView extends MvpView {
    public void showTransferInfo(CTPFuturesTransferInfo info);

    public void showError(String message);

    public void showLoading();

    public void hideLoading();
}
