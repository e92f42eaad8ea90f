package com.android.volley.request;

import com.android.volley.a.e_2;

/**
 * Request parameters named by API method, with a readable put.
 */
public class ParamsRequest extends e_2 {

    public ParamsRequest() {
    }

    public ParamsRequest(String rtp) {
        super(rtp);
    }

    public ParamsRequest put(String key, String value) {
        a(key, value);
        return this;
    }
}
