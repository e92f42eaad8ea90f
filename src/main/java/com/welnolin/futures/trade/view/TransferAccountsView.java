/*
 * The screen TransferAccountsPresenter reports to: showLoading, then onTransferSuccess with data,
 * showEmptyData when data is null, or showError.
 */
package com.welnolin.futures.trade.view;

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.trade.models.TransferAccountsInfo;

public interface TransferAccountsView extends BaseView {

    void showLoading();

    void showError(String info);

    void onTransferSuccess(TransferAccountsInfo data);

    void showEmptyData();
}
