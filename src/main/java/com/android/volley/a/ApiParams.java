package com.android.volley.a;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one API request: the API method name ("rtp"), its string parameters in the
 * order they were put, the HTTP method (0 GET, 1 POST) and, for some callers, the URL.
 */
public class ApiParams implements Cloneable {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private int method = 0;
    private String url;

    public ApiParams() {
    }

    /**
     * @param rtp the API method name, kept as the "rtp" parameter
     */
    public ApiParams(String rtp) {
        params.put("rtp", rtp);
    }

    /**
     * Puts a parameter; a later put of the same key replaces the value in its first place.
     */
    public ApiParams put(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * The parameter's value, or null.
     */
    public String get(String key) {
        return params.get(key);
    }

    /**
     * The parameters themselves (not a copy), in put order.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Removes a parameter.
     */
    public String remove(String key) {
        return params.remove(key);
    }

    /**
     * Sets the HTTP method: 0 GET, 1 POST.
     */
    public void setMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A copy: its own parameter map (same entries, same order), method and url.
     */
    @Override
    public ApiParams clone() {
        ApiParams copy = new ApiParams();
        copy.params.putAll(params);
        copy.method = method;
        copy.url = url;
        return copy;
    }
}
