/*
 * Callbacks for a trade status action's message and its completion.
 */
package org.veltarel.tradeservice.base;

import com.welnolin.finance.mvp.MvpView;

/**
 * 交易动作状态UI
 *
 */

public interface TradeStatusView extends MvpView {

    void onStatusResult(String message, boolean justToast);

    void onComplete();

}
