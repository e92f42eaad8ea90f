package org.ellalix.utils.crypto;

import com.GatewayCrypto;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * One gateway request's body cipher: a random 16-character key and iv, AES-128-CBC. The key and
 * iv go to the gateway in the gateway_enc header (see {@link GatewayCrypto}), which answers with a
 * body encrypted the same way.
 */
public class CryptoCipher {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom random = new SecureRandom();

    private final String key;
    private final String iv;

    public CryptoCipher() {
        key = randomText(16);
        iv = randomText(16);
    }

    private static String randomText(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public String getKey() {
        return key;
    }

    public String getIv() {
        return iv;
    }

    public byte[] encrypt(byte[] data) {
        return GatewayCrypto.cbc(true, key.getBytes(StandardCharsets.UTF_8), iv.getBytes(StandardCharsets.UTF_8), data);
    }

    /**
     * The response body as text; compressed bodies were gzipped before encryption.
     */
    public String decrypt(byte[] data, boolean compressed) {
        byte[] plain = GatewayCrypto.cbc(false, key.getBytes(StandardCharsets.UTF_8), iv.getBytes(StandardCharsets.UTF_8), data);
        if (compressed) {
            plain = GatewayCrypto.gunzip(plain);
        }
        return new String(plain, StandardCharsets.UTF_8);
    }
}
