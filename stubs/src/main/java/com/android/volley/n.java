package com.android.volley;

/**
 * Volley's Request under its shrunk name; hands on to the served {@link Request}.
 */
public abstract class n<T> extends Request<T> {
    public n(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }
}
