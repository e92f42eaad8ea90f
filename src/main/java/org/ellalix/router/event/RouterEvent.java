package org.ellalix.router.event;

/**
 * Posted on the EventBus when shared state changes (colour mode, resources) and screens must
 * refresh what they show.
 */
public class RouterEvent {
    public int what;

    public RouterEvent() {
    }

    public RouterEvent(int what) {
        this.what = what;
    }
}
