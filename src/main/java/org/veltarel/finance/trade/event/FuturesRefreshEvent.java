package org.veltarel.finance.trade.event;

/**
 * Carries no data: the account security page reloads the account info.
 */
public class FuturesRefreshEvent {
}
