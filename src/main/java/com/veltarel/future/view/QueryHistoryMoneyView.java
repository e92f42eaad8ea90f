/*
 * Callbacks for the history fund-flow query. showHistoryMoney's flag tells the view whether the
 * result belongs to a refresh. Failures arrive as text or as a Throwable.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.ZDFuturesQueryHistoryMoneyModuleInfo;

/**
 * 历史资金流水查询
 */
public interface QueryHistoryMoneyView extends MvpView {
    public void showHistoryMoney(boolean isRefresh, ZDFuturesQueryHistoryMoneyModuleInfo info);

    public void showError(String message);

    public void showException(Throwable error);

    public void hideLoading();
}
