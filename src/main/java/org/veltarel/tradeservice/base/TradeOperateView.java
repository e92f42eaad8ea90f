/*
 * Callbacks for trade actions: operation result messages, loaded data, and refresh success or
 * empty.
 */
package org.veltarel.tradeservice.base;

import com.welnolin.finance.mvp.MvpView;

/**
 * 交易动作UI
 *
 */

public interface TradeOperateView extends MvpView {

    void onOperateResult(String message, boolean justToast);

    void onDataLoaded();

    void onRefreshSuccess();

    void onRefreshEmpty();

}
