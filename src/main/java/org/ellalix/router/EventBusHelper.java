/*
 * Wraps EventBus.getDefault(). register and unregister check isRegistered first, so repeated calls
 * are harmless, and post hands each event to that same default bus.
 */
package org.ellalix.router;

import de.greenrobot.event.EventBus;

/**
 * Registers subscribers on the default EventBus once, so a second register does not throw.
 */
public class EventBusHelper {
    private static final EventBusHelper instance = new EventBusHelper();

    public static EventBusHelper getInstance() {
        return instance;
    }

    private EventBusHelper() {
    }

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * A subscriber that is not registered is skipped, so unregister can be called more than once.
     */
    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
