/*
 * Packs a list of Cell objects into one byte per cell and back, and builds Base64 text or a SHA-1
 * digest from that packed form. Every Base64 and digest method goes through toBytes first, so all
 * of them depend on the same row-times-three-plus-column rule and on the order of the cells.
 * Encoding uses Base64 without line wrapping.
 */
package org.veltarel.finance.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.bean.Cell;

public class CellCodec {
    private static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static byte[] decodeBase64(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }


    public static byte[] toBytes(List<Cell> cells) {
        int length = cells.size();
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            Cell c = cells.get(i);
            // Row 2, column 1 packs to 2*3+1 = 7; the cast keeps only the low 8 bits.
            result[i] = (byte) (c.getRow() * 3 + c.getColumn());
        }
        return result;
    }

    public static List<Cell> fromBytes(byte[] bytes) {
        List<Cell> cells = new ArrayList<>();
        for (byte b : bytes) {
            // Reverses toBytes for rows and columns 0 to 2: byte 7 gives row 7/3 = 2 and column
            // 7%3 = 1.
            cells.add(Cell.of(b / 3, b % 3));
        }
        return cells;
    }

    @Deprecated
    public static String toBase64String(List<Cell> cells) {
        byte[] bytes = toBytes(cells);
        return encodeBase64(bytes);
    }

    @Deprecated
    public static List<Cell> fromBase64String(String base64) {
        byte[] bytes = decodeBase64(base64);
        return fromBytes(bytes);
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] sha1Of(List<Cell> cells) {
        byte[] bytes = toBytes(cells);
        return sha1(bytes);
    }

    public static String digestBase64(List<Cell> cells) {
        // The 20-byte SHA-1 result encodes to 28 Base64 characters.
        byte[] bytes = sha1Of(cells);
        return encodeBase64(bytes);
    }
}
