/*
 * Callbacks for the CTP transfer query: the result module, text through showError or showMessage,
 * and failures through showException or showThrowable.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.CTPFuturesTransferQueryModuleInfo;

/**
 * 银期转账查询
 */
public interface TransferQueryView extends MvpView{

    public void showQueryResult(CTPFuturesTransferQueryModuleInfo moduleInfo);

    public void showError(String message);

    public void showException(Throwable error);

    public void showMessage(String message);

    public void showThrowable(Throwable throwable);
}
