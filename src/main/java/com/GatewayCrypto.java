package com;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The gateway's request and response encoding, shared by the app and the gateway (the stubs
 * server calls the decode/encode halves). All ciphers are AES-128-CBC with PKCS#5 padding and a
 * random 16-byte IV sent in front of the ciphertext:
 * <ul>
 * <li>query, types 357..363 (359 uses 357, 370 uses 361): x = hex(IV || AES(K("query:" + type), params));</li>
 * <li>gateway key header, types 364..367: IV || AES(K("header:" + name), key + iv), name auth,
 * mocktrade, clouddata or payment;</li>
 * <li>response of 357/363/370: hex(IV || AES(first 16 bytes of SHA-256(dynamic key), body)),
 * the body gzipped first for the quote and K-line APIs;</li>
 * <li>body of 364..367: AES(key, iv) of the JSON, with the key and iv that the header carries
 * (see {@code org.ellalix.utils.crypto.CryptoCipher}).</li>
 * </ul>
 * K(label) is the first 16 bytes of SHA-256("gateway-" + label).
 */
public class GatewayCrypto {
    private static final SecureRandom random = new SecureRandom();
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private GatewayCrypto() {
    }

    public static void init() {
        random.nextInt();
    }

    /**
     * Called at start with the app's files path and the SDK level; this scheme keeps no files.
     */
    public static void init(Context context, String path, int type) {
        init();
    }

    /**
     * A fresh per-request key: 16 random hex characters.
     */
    public static String generateKey() {
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        return toHex(bytes);
    }

    public static String encodeType357(byte[] data) {
        return encodeQuery(357, data);
    }

    public static String encodeType358(byte[] data) {
        return encodeQuery(358, data);
    }

    public static String encodeType360(byte[] data) {
        return encodeQuery(360, data);
    }

    public static String encodeType361(byte[] data) {
        return encodeQuery(361, data);
    }

    public static String encodeType362(byte[] data) {
        return encodeQuery(362, data);
    }

    public static String encodeType363(byte[] data) {
        return encodeQuery(363, data);
    }

    public static byte[] encryptForAuth(byte[] data) {
        return encryptWithIv(labelKey("header:auth"), data);
    }

    public static byte[] encryptForMockTrade(byte[] data) {
        return encryptWithIv(labelKey("header:mocktrade"), data);
    }

    public static byte[] encryptForCloudData(byte[] data) {
        return encryptWithIv(labelKey("header:clouddata"), data);
    }

    public static byte[] encryptForPayment(byte[] data) {
        return encryptWithIv(labelKey("header:payment"), data);
    }

    // ---- the gateway's half, and the response codec ----

    /**
     * The params bytes of an x query value built with encodeTypeNNN(type).
     */
    public static byte[] decodeQuery(int type, String x) {
        return decryptWithIv(labelKey("query:" + type), fromHex(x));
    }

    /**
     * The key + iv text carried in gateway_enc (after its Base64), for type 364..367.
     */
    public static byte[] decryptGatewayKey(int type, byte[] data) {
        return decryptWithIv(labelKey("header:" + headerName(type)), data);
    }

    /**
     * A 357/363/370 response body for the request's dynamic key.
     */
    public static String encodeResponse(String dynamicKey, String json, boolean gzip) {
        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        if (gzip) {
            plain = gzip(plain);
        }
        return toHex(encryptWithIv(dynamicKey(dynamicKey), plain));
    }

    /**
     * Reverses {@link #encodeResponse}. Throws IllegalArgumentException on a body that is not one.
     */
    public static String decodeResponse(String dynamicKey, String body, boolean gunzip) {
        byte[] plain = decryptWithIv(dynamicKey(dynamicKey), fromHex(body.trim()));
        if (gunzip) {
            plain = gunzip(plain);
        }
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * AES-128-CBC of data with the given key and iv (16 bytes each), for the 364..367 bodies.
     */
    public static byte[] cbc(boolean encrypt, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("gateway cipher failed", e);
        }
    }

    public static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return out.toByteArray();
    }

    public static byte[] gunzip(byte[] data) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("not gzip data", e);
        }
    }

    private static String headerName(int type) {
        switch (type) {
            case 364:
                return "auth";
            case 365:
                return "mocktrade";
            case 366:
                return "clouddata";
            case 367:
                return "payment";
            default:
                throw new IllegalArgumentException("no gateway header for type " + type);
        }
    }

    private static String encodeQuery(int type, byte[] data) {
        return toHex(encryptWithIv(labelKey("query:" + type), data));
    }

    private static byte[] labelKey(String label) {
        return sha256First16("gateway-" + label);
    }

    private static byte[] dynamicKey(String key) {
        return sha256First16(key == null ? "" : key);
    }

    private static byte[] sha256First16(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(digest, 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] encryptWithIv(byte[] key, byte[] data) {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        byte[] body = cbc(true, key, iv, data == null ? new byte[0] : data);
        byte[] out = new byte[16 + body.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    private static byte[] decryptWithIv(byte[] key, byte[] data) {
        if (data == null || data.length < 32) {
            throw new IllegalArgumentException("gateway data too short");
        }
        return cbc(false, key, Arrays.copyOf(data, 16), Arrays.copyOfRange(data, 16, data.length));
    }

    static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    static byte[] fromHex(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            throw new IllegalArgumentException("not hex");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex");
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
