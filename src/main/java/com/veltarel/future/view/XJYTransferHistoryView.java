/*
 * XJY transfer history callbacks: a result page with a refresh flag, two text callbacks
 * (showError, showMessage) and two Throwable callbacks (showException, showThrowable).
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.XJYFuturesTransferHistoryQueryModuleInfo;

/**
 * 银期转账历史查询
 */
public interface XJYTransferHistoryView  extends MvpView {
    public void showHistory(boolean isRefresh, XJYFuturesTransferHistoryQueryModuleInfo info);

    public void showError(String message);

    public void showMessage(String message);

    public void showException(Throwable error);

    public void showThrowable(Throwable throwable);
}
