package com.android.volley;

/**
 * Volley's VolleyError under its shrunk name; hands on to the served {@link VolleyError}.
 */
public class u_2 extends VolleyError {
    public u_2() {
        super();
    }

    public u_2(String message) {
        super(message);
    }

    public u_2(Throwable cause) {
        super(cause);
    }

    public u_2(NetworkResponse response) {
        super(response);
    }
}
