package com.android.volley.a;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one request whose values are not all strings (numbers, JSON objects, nested
 * maps), in the order they were put. Built into a JSON body.
 */
public class JsonParams {
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    public JsonParams() {
    }

    /**
     * @param rtp the API path, kept as the "rtp" parameter
     */
    public JsonParams(String rtp) {
        params.put("rtp", rtp);
    }

    public JsonParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object get(String key) {
        return params.get(key);
    }

    /**
     * The parameters themselves (not a copy), in put order.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public Object remove(String key) {
        return params.remove(key);
    }

    /**
     * The parameters as JSON text; JSON objects and maps among the values nest as objects.
     */
    public String toJson() {
        return new JSONObject(params).toString();
    }
}
