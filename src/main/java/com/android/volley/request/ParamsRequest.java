package com.android.volley.request;

import com.android.volley.a.ApiParams;

/**
 * Request parameters named by API method.
 */
public class ParamsRequest extends ApiParams {

    public ParamsRequest() {
    }

    public ParamsRequest(String rtp) {
        super(rtp);
    }
}
