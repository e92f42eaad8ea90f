package stubs;

import com.GatewayCrypto;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

/**
 * The gateway's half of the app's request encodings (PROTOCOLS.md "Gateway encoding"), through the
 * app's own com.GatewayCrypto: the x= query of types 357..363/370 and the /BaseServer body cipher
 * whose key and iv come in the gateway_enc header.
 */
final class Gateway {

    /** Query types tried in turn on an x= value; 361 is the encoder of type 370. */
    private static final int[] QUERY_TYPES = {357, 363, 361, 360, 358, 362};

    private Gateway() {
    }

    /**
     * Decodes an x= value into params; returns the type that decoded it (370 for the 361 encoder),
     * or 0 if none did.
     */
    static int decodeQuery(String x, Map<String, String> into) {
        for (int type : QUERY_TYPES) {
            try {
                String s = new String(GatewayCrypto.decodeQuery(type, x), StandardCharsets.UTF_8);
                // the app's params text is "k=v&...&" (empty for no params)
                if (!s.isEmpty() && !(s.endsWith("&") && s.contains("="))) {
                    continue;
                }
                StubServers.parseForm(s, into);
                return type == 361 ? 370 : type;
            } catch (RuntimeException e) {
                // not this type
            }
        }
        return 0;
    }

    /** Whether a query type's answer is encoded with the request's dynamic key. */
    static boolean encodesResponse(int type) {
        return type == 357 || type == 363 || type == 370;
    }

    static String encodeResponse(String dynamicKey, String json, boolean gzip) {
        return GatewayCrypto.encodeResponse(dynamicKey, json, gzip);
    }

    /** One /BaseServer-style exchange: the key and iv sent in gateway_enc. */
    static final class Session {
        final byte[] key;
        final byte[] iv;

        Session(byte[] key, byte[] iv) {
            this.key = key;
            this.iv = iv;
        }

        byte[] decrypt(byte[] body) {
            if (body == null || body.length == 0) {
                return body;
            }
            return GatewayCrypto.cbc(false, key, iv, body);
        }

        byte[] encrypt(byte[] plain) {
            return GatewayCrypto.cbc(true, key, iv, plain);
        }
    }

    /** Opens the gateway_enc header of a path type (364 /BaseServer, 365..367 the others). */
    static Session open(int type, String gatewayEnc) {
        byte[] kv = GatewayCrypto.decryptGatewayKey(type, Base64.getDecoder().decode(gatewayEnc.trim()));
        return new Session(Arrays.copyOfRange(kv, 0, 16), Arrays.copyOfRange(kv, 16, 32));
    }
}
