/*
 * Turns message code 285212672 into a new UserEvent posted on the default EventBus and ignores
 * params; other codes and all response requests do nothing.
 */
package com.welnolin.futures.main.router;

import com.welnolin.futures.main.event.UserEvent;

import de.greenrobot.event.EventBus;

import org.ellalix.router.RouterHandler;

public class UserRouter implements RouterHandler {
    @Override
    public Object handleResponseMessage(int msgCode, Object... params) {
        return null;
    }

    @Override
    public void handleMessage(int msgCode, Object... params) {
        switch (msgCode) {
            case 285212672: {
                EventBus.getDefault().post(new UserEvent());
                break;
            }
        }
    }
}
