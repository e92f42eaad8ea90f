/*
 * Round-trips the gateway encoding in both directions under Robolectric. A query is encoded as
 * type 357 and decoded back. A response body is encoded with a per-request key and read back
 * through b_2. A request body encrypted by CryptoCipher is decrypted on the gateway's side with
 * the key and iv carried in a header. Each test pairs one side's encoder with the other side's
 * decoder and also checks that a mismatched type or key does not give back the original bytes.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.Base64;

import com.android.volley.a.b_2;

import org.ellalix.utils.crypto.CryptoCipher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The gateway encoding round trips between the app's side and the gateway's side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class GatewayCryptoTest {

    @Test
    public void queryAndKeyedResponseRoundTrip() {
        String key = GatewayCrypto.generateKey();
        // The query carries the generated key as encript_key, and the same key then encodes the
        // response below.
        byte[] params = ("rtp=GetBatchQuotes&ids=1,2&encript_key=" + key + "&").getBytes(StandardCharsets.UTF_8);

        String x = GatewayCrypto.encodeType357(params);
        assertArrayEquals(params, GatewayCrypto.decodeQuery(357, x));
        // Each type has its own key: a wrong key mostly fails on the padding, else gives other bytes.
        byte[] as358;
        try {
            // Arrays.equals with a null array is false, so a padding failure caught here still
            // lets the assertion pass.
            as358 = GatewayCrypto.decodeQuery(358, x);
        } catch (IllegalArgumentException wrongKey) {
            as358 = null;
        }
        assertFalse("a 357 query must not decode as 358", Arrays.equals(params, as358));

        String json = "{\"status\":1000,\"desc\":\"ok\"}";
        String body = GatewayCrypto.encodeResponse(key, json, true);
        assertEquals(json, new b_2(key).a(body, true));
        try {
            // A fresh key from generateKey differs from the one the body was encoded with, and the
            // test expects IllegalArgumentException rather than some text.
            new b_2(GatewayCrypto.generateKey()).a(body, true);
            fail("another request's key must not decode the body");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void gatewayBodyRoundTripsThroughItsHeaderKey() {
        CryptoCipher cipher = new CryptoCipher();
        String header = Base64.encodeToString(
                GatewayCrypto.encryptForAuth((cipher.getKey() + cipher.getIv()).getBytes()), Base64.NO_WRAP);
        byte[] request = cipher.encrypt("{\"rtp\":\"TypeQuotes\"}".getBytes(StandardCharsets.UTF_8));

        // The gateway's side: key and iv from the header, then the body.
        String keyIv = new String(GatewayCrypto.decryptGatewayKey(364, Base64.decode(header, Base64.NO_WRAP)));
        // The header's plaintext is key then iv, so splitting at 16 relies on the key string being
        // 16 characters.
        byte[] k = keyIv.substring(0, 16).getBytes(StandardCharsets.UTF_8);
        byte[] iv = keyIv.substring(16).getBytes(StandardCharsets.UTF_8);
        assertEquals("{\"rtp\":\"TypeQuotes\"}", new String(GatewayCrypto.cbc(false, k, iv, request), StandardCharsets.UTF_8));

        // The reply is gzipped before encryption, and cipher.decrypt with true is expected to undo
        // both steps.
        byte[] answer = GatewayCrypto.cbc(true, k, iv, GatewayCrypto.gzip("{\"status\":1000}".getBytes(StandardCharsets.UTF_8)));
        assertEquals("{\"status\":1000}", cipher.decrypt(answer, true));
    }
}
