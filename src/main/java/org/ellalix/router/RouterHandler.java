package org.ellalix.router;

/**
 * A module's message handler, registered on {@link Router} under "name:hex", where the hex part is
 * the top byte of the codes it handles.
 */
public interface RouterHandler {

    /**
     * Handles a code that answers nothing (open a page, subscribe, ...).
     */
    void handleMessage(int msgCode, Object... params);

    /**
     * Handles a code that answers a value (a page class, a key, ...). Returns null for a code it
     * does not know.
     */
    Object handleResponseMessage(int msgCode, Object... params);
}
