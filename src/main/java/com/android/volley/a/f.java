package com.android.volley.a;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one request whose values are not all strings (numbers, JSON objects, nested
 * maps), in the order they were put. Built into a JSON body.
 */
public class f {
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    public f() {
    }

    /**
     * @param rtp the API path, kept as the "rtp" parameter
     */
    public f(String rtp) {
        params.put("rtp", rtp);
    }

    public f a(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object a(String key) {
        return params.get(key);
    }

    /**
     * The parameters themselves (not a copy), in put order.
     */
    public Map<String, Object> a() {
        return params;
    }

    public Object b(String key) {
        return params.remove(key);
    }

    /**
     * The parameters as JSON text; JSON objects and maps among the values nest as objects.
     */
    public String c() {
        return new JSONObject(params).toString();
    }
}
