package com.veltarel.future.event;

/**
 * Carries no data; an open position page finishes when it receives this type.
 */
public class FinishTradeEvent {
}
