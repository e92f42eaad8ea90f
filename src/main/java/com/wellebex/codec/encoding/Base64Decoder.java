/*
 * Decodes standard Base64 text via android.util.Base64 with DEFAULT flags.
 */
package com.wellebex.codec.encoding;

public class Base64Decoder {

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
