/*
 * Adds one callback to TradeListView, which delivers the CTP order list.
 */
package com.veltarel.future.view;

import com.veltarel.future.model.CTPFutureEntrustModuleInfo;

import org.veltarel.tradeservice.base.TradeListView;

public interface CtpEntrustView extends TradeListView {
    void showEntrustList(CTPFutureEntrustModuleInfo info);
}
