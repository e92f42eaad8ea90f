package com.alvoto.ctp.clientencode;

/**
 * Stand-in for the CTP client encoder (native in the collection library, which can't be had). It
 * does not encrypt: a block is copied to the output as it is.
 */
public class ClientEncoder {

    public static int encodeBlock(byte[] rawData, int rawLength, byte[] encryptedData, int authId) {
        int length = Math.min(rawLength, encryptedData.length);
        System.arraycopy(rawData, 0, encryptedData, 0, length);
        return length;
    }

    public static int encodedLength(byte[] info) {
        return info == null ? 0 : info.length;
    }
}
