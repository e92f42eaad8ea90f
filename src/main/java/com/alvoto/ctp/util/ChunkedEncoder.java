/*
 * Splits a string's bytes into fixed-size blocks, runs each through ClientEncoder.encodeBlock with
 * the caller's auth id, and joins the encoded outputs into one array; encodedLength forwards
 * straight to ClientEncoder.
 */
package com.alvoto.ctp.util;

import com.alvoto.ctp.clientencode.ClientEncoder;

import java.io.ByteArrayOutputStream;

class ChunkedEncoder {
    private static int BLOCK_SIZE = 245;

    // Encodes the input in blocks of BLOCK_SIZE bytes, each into a buffer of up to 256 bytes
    public static byte[] encode(String data, int authId) {
        // getBytes uses the platform default charset; an empty string skips the loop and yields an
        // empty array.
        byte[] dataBytes = data.getBytes();
        int length = dataBytes.length;
        ByteArrayOutputStream baos;

        try {
            baos = new ByteArrayOutputStream();
            int offset = 0;
            int count = 0;
            // For 500 input bytes the loop runs at offsets 0, 245 and 490; the last pass copies 10
            // bytes and leaves the rest of the fresh rawData zero, since its full BLOCK_SIZE
            // length is always passed on.
            while (length - offset > 0) {
                byte[] rawData = new byte[BLOCK_SIZE];
                byte[] encryptedData = new byte[256];
                int encryptedDataSize;
                if (length - offset > BLOCK_SIZE) {
                    System.arraycopy(dataBytes, offset, rawData, 0, BLOCK_SIZE);
                    encryptedDataSize = ClientEncoder.encodeBlock(rawData, rawData.length, encryptedData, authId);
                } else {
                    System.arraycopy(dataBytes, offset, rawData, 0, length - offset);
                    encryptedDataSize = ClientEncoder.encodeBlock(rawData, rawData.length, encryptedData, authId);
                }
                baos.write(encryptedData, 0, encryptedDataSize);
                offset = BLOCK_SIZE * (++count);
            }
            baos.close();
            return baos.toByteArray();
        } catch (Exception e) {
            // Any failure, including one thrown by encodeBlock, makes the method return null
            // instead of partial output.
            e.printStackTrace();
        }
        return null;
    }

    public static int encodedLength(byte[] info) {
        int length = ClientEncoder.encodedLength(info);
        return length;
    }
}
