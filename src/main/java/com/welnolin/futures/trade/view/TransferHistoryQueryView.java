/*
 * The screen TransferHistoryQueryPresenter reports to: onHistoryLoaded with the caller's refresh
 * flag, showEmptyOrMessage for status 1010, or showNetError otherwise.
 */
package com.welnolin.futures.trade.view;

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.trade.models.TransferHistoryQueryModuleInfo;

public interface TransferHistoryQueryView extends BaseView {

    void showNetError(Throwable e);

    void showEmptyOrMessage(String message);

    void onHistoryLoaded(boolean refresh, TransferHistoryQueryModuleInfo data);
}
