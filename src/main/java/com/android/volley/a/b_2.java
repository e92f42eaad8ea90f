package com.android.volley.a;

import com.GatewayCrypto;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Stand-in for the app's string codec. Its hidden-string side decodes nothing: b(String) answers
 * "" and a(String) hands its input back. Its gateway side, a(String, boolean), decodes a 357/363/370
 * response with the request's dynamic key (see {@link GatewayCrypto}).
 */
public class b_2 {
    private final String key;

    public b_2() {
        this.key = null;
    }

    public b_2(int mode) {
        this.key = null;
    }

    public b_2(String key) {
        this.key = key;
    }

    /**
     * Decoding of a hidden string: none here.
     */
    public String b(String text) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return "";
    }

    /**
     * Encoding of a string: the input as it is.
     */
    public String a(String text) {
        return text;
    }

    /**
     * A gateway response body decoded with this codec's key, gunzipped when asked.
     */
    public String a(String body, boolean gunzip) {
        return GatewayCrypto.decodeResponse(key, body, gunzip);
    }
}
