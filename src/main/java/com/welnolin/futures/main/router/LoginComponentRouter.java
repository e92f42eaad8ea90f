package com.welnolin.futures.main.router;

import android.content.Context;

import com.welnolin.futures.mine.activity.LoginActivity;

import org.ellalix.router.RouterHandler;

/**
 * Only message code 16777219 does anything; every other code, and every response request, yields
 * nothing.
 */
public class LoginComponentRouter implements RouterHandler {
    @Override
    public Object handleResponseMessage(int msgCode, Object... params) {
        return null;
    }

    @Override
    public void handleMessage(int msgCode, Object... params) {
        switch (msgCode) {
            case 16777219: {
                if (params.length == 2 && params[0] instanceof Context && params[1] instanceof Integer) {
                    // The third argument is always null on this path.
                    LoginActivity.openActivity((Context) params[0], (Integer) params[1], null);
                }
                break;
            }
        }
    }
}
