package com.welnolin.futures.mine.beans;

import org.ellalix.router.event.SessionExpiredEvent;

/**
 * Has no fields or methods, so only its type carries meaning: the auto-login's token has expired.
 */
public class MarkerBeanF extends SessionExpiredEvent {
}
