package org.veltarel.finance.trade.event;

/**
 * Carries no data: the account security page closes.
 */
public class FuturesFinishEvent {
}
