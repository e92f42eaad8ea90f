package org.ellalix.arouter.login;

import android.util.Log;

/**
 * The login module's screens, for modules that can't name them directly. A screen that the app
 * does not have answers null.
 */
public class LoginRouter {
    private static final String LOGIN_ACTIVITY = "com.welnolin.futures.mine.activity.LoginActivity";

    public static Class getLoginActivity() {
        try {
            return Class.forName(LOGIN_ACTIVITY);
        } catch (ClassNotFoundException e) {
            Log.w("LoginRouter", "no login screen: " + e.getMessage());
            return null;
        }
    }

    /**
     * The app has no bind-phone screen, so callers only close their dialog.
     */
    public static Class getBindPhoneClass() {
        return null;
    }

    public static Class getBindPhoneActivity() {
        return getBindPhoneClass();
    }
}
