/*
 * ZD counterpart of TodayQueryView on LceView, with its own empty variant, a refresh stop, a
 * password dialog and a transaction list callback.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.lce.LceView;
import com.veltarel.future.model.ZDFuturesQueryTodaySuccessModuleInfo;

public interface ZDTodayQueryView extends LceView<ZDFuturesQueryTodaySuccessModuleInfo> {
    public void showEmpty3();

    public void hideRefresh();

    public void showPasswordDialog();

    public void showTransactionList(ZDFuturesQueryTodaySuccessModuleInfo info);
}
