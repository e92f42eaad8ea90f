package org.ellalix.router;

/**
 * Registers a screen for the router's events ({@link org.ellalix.router.event.RouterEvent} and
 * the like), which are posted on the EventBus.
 */
public class RouterRegistry {
    private static final RouterRegistry instance = new RouterRegistry();

    public static RouterRegistry getInstance() {
        return instance;
    }

    private RouterRegistry() {
    }

    public void register(Object subscriber) {
        EventBusHelper.getInstance().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBusHelper.getInstance().unregister(subscriber);
    }
}
