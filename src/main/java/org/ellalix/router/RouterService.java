package org.ellalix.router;

/**
 * A module's router service; handled exactly like a {@link RouterHandler}.
 */
public interface RouterService extends RouterHandler {
}
