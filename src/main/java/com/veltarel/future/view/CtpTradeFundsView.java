/*
 * Extends BaseTradeView with callbacks that show CTP funds or an empty funds state.
 */
package com.veltarel.future.view;

import com.veltarel.future.model.CTPFutureTradeFundsModel;

import org.veltarel.tradeservice.base.BaseTradeView;

public interface CtpTradeFundsView extends BaseTradeView {
    void showFunds(CTPFutureTradeFundsModel info);

    void showFundsEmpty();
}
