/*
 * TradeView plus one callback that delivers the XJY home "mine" module.
 */
package com.veltarel.future.view;

import com.veltarel.future.model.XJYFuturesTradeHomeMineModule;

public interface HomeMineView extends TradeView {
    public void showHomeMine(XJYFuturesTradeHomeMineModule info);
}
