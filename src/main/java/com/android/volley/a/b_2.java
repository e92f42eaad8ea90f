package com.android.volley.a;

import com.GatewayCrypto;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Stand-in for the app's string codec. Its hidden-string side (no key) decodes nothing: b(String)
 * answers "" and a(String) hands its input back. Made with a key, b(String) and a(String) are the
 * keyed cipher of the tips protocol (com.android.volley.b_2.e): hex(IV || AES-128-CBC) with the
 * first 16 bytes of SHA-256(key), the scheme of a gateway response without gzip. Its gateway side,
 * a(String, boolean), decodes a 357/363/370 response with the request's dynamic key (see
 * {@link GatewayCrypto}).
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
     * Decoding: with a key, of the keyed cipher; of a hidden string, none here.
     */
    public String b(String text) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        if (key == null) {
            return "";
        }
        try {
            return GatewayCrypto.decodeResponse(key, text, false);
        } catch (IllegalArgumentException e) {
            throw new BadPaddingException(e.getMessage());
        }
    }

    /**
     * Encoding of a string: with a key, the keyed cipher that b(String) reverses; else the input as it is.
     */
    public String a(String text) {
        return key == null ? text : GatewayCrypto.encodeResponse(key, text, false);
    }

    /**
     * A gateway response body decoded with this codec's key, gunzipped when asked.
     */
    public String a(String body, boolean gunzip) {
        return GatewayCrypto.decodeResponse(key, body, gunzip);
    }
}
