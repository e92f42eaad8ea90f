package com.lanlazo.ftpts.info.ndk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * @desc 安全工具类，提供rsa加密、sm4加密功能
 */
public class EncryptUtils {

    static {
        // Loads the native library once, when the class is first used; the native methods below
        // fail if it is not loaded. A build without the library still starts.
        try {
            System.loadLibrary("lanlazo-encode");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }


    /**
     * 使用sm4加密
     */
    public static String encryptSm4ToBase64(String value) {
        return Base64.encodeToString(encryptSM4(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * 使用rsa加密
     */
    public static String encryptRsaToBase64(String value) {
        byte[] rsaEncode = encryptRSA(value.getBytes(StandardCharsets.UTF_8));
        // A null result from the native RSA call becomes an empty string instead of being encoded.
        if (rsaEncode == null) return "";
        return Base64.encodeToString(rsaEncode, Base64.NO_WRAP);
    }

    /**
     * 使用sm4加密
     */
    public static native byte[] encryptSM4(byte[] data);

    /**
     * 使用rsa加密
     */
    public static native byte[] encryptRSA(byte[] data);

}
