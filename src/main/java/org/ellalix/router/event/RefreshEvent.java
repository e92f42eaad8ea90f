package org.ellalix.router.event;

/**
 * Posted on the EventBus when a screen's data must be loaded again.
 */
public class RefreshEvent {
}
