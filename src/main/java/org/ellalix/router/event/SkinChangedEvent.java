package org.ellalix.router.event;

/**
 * Posted on the EventBus after the skin (day/night) changed.
 */
public class SkinChangedEvent {
}
