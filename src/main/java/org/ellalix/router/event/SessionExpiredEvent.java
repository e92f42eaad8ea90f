package org.ellalix.router.event;

/**
 * Posted on the EventBus when the gateway reports that the login session has expired.
 */
public class SessionExpiredEvent {
}
