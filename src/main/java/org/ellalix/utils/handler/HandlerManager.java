/*
 * Gives the app one Handler on the main looper, created with the eagerly built singleton, for
 * posting work to the UI thread.
 */
package org.ellalix.utils.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * One shared main-thread Handler.
 */
public class HandlerManager {
    private static final HandlerManager instance = new HandlerManager();

    public static HandlerManager getInstance() {
        return instance;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private HandlerManager() {
    }

    public Handler getHandler() {
        return handler;
    }
}
