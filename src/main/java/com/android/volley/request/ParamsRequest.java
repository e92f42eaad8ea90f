package com.android.volley.request;

import com.android.volley.a.ApiParams;

/**
 * Request parameters named by API method, with a readable put.
 */
public class ParamsRequest extends ApiParams {

    public ParamsRequest() {
    }

    public ParamsRequest(String rtp) {
        super(rtp);
    }

    public ParamsRequest put(String key, String value) {
        super.put(key, value);
        return this;
    }
}
