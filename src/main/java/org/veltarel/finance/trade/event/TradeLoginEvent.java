package org.veltarel.finance.trade.event;

/**
 * Result of a trade login: code 0 = logged in.
 */
public class TradeLoginEvent {
    public int code;

    public TradeLoginEvent(int code) {
        this.code = code;
    }
}
