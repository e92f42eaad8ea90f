/*
 * Routes login-related messages to activities and never answers with data; each case checks the
 * argument count and types before casting.
 */
package com.welnolin.futures.main.router;

import android.content.Context;
import android.content.Intent;

import com.welnolin.futures.mine.activity.ChangePhoneActivity;
import com.welnolin.futures.mine.activity.LoginActivity;

import org.ellalix.router.RouterHandler;

/**
 * Message codes 16777219 (login page) and 16777227 (account page, where the phone is bound) do
 * something; every other code, and every response request, yields nothing.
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
                // Expects a Context and an Integer; the Integer is unboxed into openActivity, and
                // null is passed as the third argument.
                if (params.length == 2 && params[0] instanceof Context && params[1] instanceof Integer) {
                    LoginActivity.openActivity((Context) params[0], (Integer) params[1], null);
                }
                break;
            }
            case 16777227: {
                // The single Context both builds the explicit Intent and starts
                // ChangePhoneActivity; no extras are added.
                if (params.length == 1 && params[0] instanceof Context) {
                    ((Context) params[0]).startActivity(new Intent((Context) params[0], ChangePhoneActivity.class));
                }
                break;
            }
        }
    }
}
