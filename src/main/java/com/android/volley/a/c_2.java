package com.android.volley.a;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, made on first use from the application context (and again
 * for another application).
 */
public class c_2 {
    private static c_2 instance;

    private final Context app;
    private final RequestQueue queue;

    private c_2(Context context) {
        app = context.getApplicationContext();
        queue = Volley.newRequestQueue(app);
    }

    public static synchronized c_2 a(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new c_2(context);
        }
        return instance;
    }

    /**
     * The queue holder itself, through which requests are added.
     */
    public c_2 a() {
        return this;
    }

    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }

    /**
     * Cancels every request still waiting or running (on leaving the app).
     */
    public void d() {
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
