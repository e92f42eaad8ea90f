/*
 * Dispatches router messages by numeric code. handleMessage opens the splash screen for code 6 or
 * a URL through Navigator for code 3. handleResponseMessage returns the main activity class for
 * code 0 or a fixed string for code 7.
 */
package com.welnolin.futures.main.router;

import android.content.Context;
import android.content.Intent;

import com.welnolin.futures.main.activity.MainActivity;
import com.welnolin.futures.main.activity.SplashActivity;

import org.ellalix.router.RouterHandler;
import org.veltarel.finance.util.Navigator;

public class LoadingRouter implements RouterHandler {
    @Override
    public void handleMessage(int msgCode, Object... params) {
        switch (msgCode) {
            case 6:
                // Arguments are checked by count and type before casting, so a call with the wrong
                // shape is silently ignored instead of throwing ClassCastException.
                if (params.length == 2 && params[0] instanceof Context
                        && params[1] instanceof Intent) {
                    SplashActivity.openSplash((Context) params[0], (Intent) params[1]);
                }
                break;
            case 3: {
                if (params.length == 3 && params[0] instanceof Context && params[1] instanceof String && params[2] instanceof String) {
                    Navigator.openUrl((Context) params[0], (String) params[1], (String) params[2]);
                }
                break;
            }
        }
    }

    @Override
    public Object handleResponseMessage(int msgCode, Object... params) {
        switch (msgCode) {
            case 0:
                return MainActivity.class;
            case 7:
                return "YOUR_APP_KEY";
        }
        // Any other code yields null, including codes that handleMessage accepts.
        return null;
    }
}
