package org.apache.commons.a.a;

/**
 * Shrunk name of commons-codec's Base64 (encodeBase64String, unchunked): hands on to java.util.Base64.
 */
public class a_2 {

    public static String a(byte[] binaryData) {
        return binaryData == null ? null : java.util.Base64.getEncoder().encodeToString(binaryData);
    }
}
