package com.android.volley.a;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one API request: the API method name ("rtp"), its string parameters in the
 * order they were put, the HTTP method (0 GET, 1 POST) and, for some callers, the URL.
 */
public class e_2 implements Cloneable {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private int method = 0;
    private String url;

    public e_2() {
    }

    /**
     * @param rtp the API method name, kept as the "rtp" parameter
     */
    public e_2(String rtp) {
        params.put("rtp", rtp);
    }

    /**
     * Puts a parameter; a later put of the same key replaces the value in its first place.
     */
    public e_2 a(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * The parameter's value, or null.
     */
    public String a(String key) {
        return params.get(key);
    }

    /**
     * The parameters themselves (not a copy), in put order.
     */
    public Map<String, String> a() {
        return params;
    }

    /**
     * Removes a parameter.
     */
    public String b(String key) {
        return params.remove(key);
    }

    /**
     * Sets the HTTP method: 0 GET, 1 POST.
     */
    public void a(int method) {
        this.method = method;
    }

    public int b() {
        return method;
    }

    public void c(String url) {
        this.url = url;
    }

    public String c() {
        return url;
    }

    /**
     * A copy: its own parameter map (same entries, same order), method and url.
     */
    @Override
    public e_2 clone() {
        e_2 copy = new e_2();
        copy.params.putAll(params);
        copy.method = method;
        copy.url = url;
        return copy;
    }
}
