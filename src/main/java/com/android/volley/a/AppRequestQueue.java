package com.android.volley.a;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, made on first use from the application context (and again
 * for another application).
 */
public class AppRequestQueue {
    private static AppRequestQueue instance;

    private final Context app;
    private final RequestQueue queue;

    private AppRequestQueue(Context context) {
        app = context.getApplicationContext();
        queue = Volley.newRequestQueue(app);
    }

    public static synchronized AppRequestQueue getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new AppRequestQueue(context);
        }
        return instance;
    }

    /**
     * The queue holder itself, through which requests are added.
     */
    public AppRequestQueue getRequestQueue() {
        return this;
    }

    public <T> Request<T> add(Request<T> request) {
        return queue.add(request);
    }

    /**
     * Cancels every request still waiting or running (on leaving the app).
     */
    public void cancelAll() {
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
