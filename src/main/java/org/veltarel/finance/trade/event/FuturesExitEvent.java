package org.veltarel.finance.trade.event;

/**
 * Carries no data: the trade account was logged out (after a password change).
 */
public class FuturesExitEvent {
}
