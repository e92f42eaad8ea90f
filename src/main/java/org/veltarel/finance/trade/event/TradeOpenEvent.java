package org.veltarel.finance.trade.event;

/**
 * Carries no data: the quote detail asks to open the trade page.
 */
public class TradeOpenEvent {
}
