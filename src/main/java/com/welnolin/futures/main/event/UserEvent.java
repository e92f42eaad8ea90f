package com.welnolin.futures.main.event;

/**
 * Carries no data. UserRouter posts it for code 285212672.
 */
public class UserEvent {
}
