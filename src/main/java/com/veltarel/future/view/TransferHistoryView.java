/*
 * Callbacks for the ZD transfer history: a result page flagged as refresh or not, an error
 * message, or a Throwable.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.ZDFuturesTransferHistoryQueryModuleInfo;

/**
 * 银期转账历史查询
 */
public interface TransferHistoryView extends MvpView {
    public void showHistory(boolean isRefresh, ZDFuturesTransferHistoryQueryModuleInfo info);

    public void showError(String message);

    public void showException(Throwable error);
}
