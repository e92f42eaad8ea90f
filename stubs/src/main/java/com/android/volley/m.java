package com.android.volley;

/**
 * Volley's ParseError under its shrunk name; hands on to the served {@link ParseError}.
 */
public class m extends ParseError {
    public m() {
        super();
    }

    public m(Throwable cause) {
        super(cause);
    }

    public m(NetworkResponse response) {
        super(response);
    }
}
