package org.veltarel.finance.trade.event;

/**
 * Asks the trade tab to reload its pages; code says which (0 = all).
 */
public class TradeRefreshEvent {
    public int code;

    public TradeRefreshEvent(int code) {
        this.code = code;
    }
}
