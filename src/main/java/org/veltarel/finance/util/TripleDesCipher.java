/*
 * Turns hex-encoded Triple DES ciphertext back into UTF-8 text. The constructor builds the key
 * from a built-in string once and initializes an encrypt and a decrypt Cipher that every later
 * call reuses. decrypt parses the hex with hexToBytes and runs the decrypt cipher over the result.
 * Cipher objects are not thread-safe, so one instance must not decrypt on several threads at once.
 */
package org.veltarel.finance.util;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.ellalix.log.Logger;

public class TripleDesCipher {
    /**
     * Names only the algorithm, so the provider's default mode and padding apply to both ciphers.
     */
    private static String ALGORITHM = "DESede";
    /**
     * Used both to turn the key string into bytes and to build the decrypted text.
     */
    private String charsetName = "utf-8";
    Cipher encryptCipher = null;
    Cipher decryptCipher = null;

    /**
     * If any step throws, the exception is only logged and decryptCipher stays null, so later
     * decrypt calls throw.
     */
    public TripleDesCipher() {
        try {
            SecureRandom sr = new SecureRandom();
            // 密钥
            String key = "wEPDwUKMTg2NTIyMzc5Mg9kFgICAw9kFgYCAQ88KwANAQAPFgQeC18hRGF0YUJvdW5kZx4LXyFJdGVtQ291bnQCBmQWAmYPZBYOAgEPZBYSZg9kFgJmDxUBEue+juWFg+i0puaIt+m7hOmHkWQCAQ9kFgJmDxUBATFkAgIPZBYCZg8VAQbnm47lj7hkAgMPZBYCZg8VAQcxNzQ2LjYyZAIED2QWAmYPFQEHMTc0OS42MmQCBQ9kFgJmDxUBBzE3NDguMTJkAgYPZBYCZg8VAQcxNzQ5LjEwZAIHD2QWAmYPFQEHMTczNC4wNWQCCA9kFgJmDxUBAzgwMWQCAg9kFhJmD2QWAmYPFQES576O5YWD6LSm5oi355m96ZO2ZAIBD2QWAmYPFQEBMGQCAg9kFgJmDxUBBuebjuWPuGQCAw9kFgJmDxUBBTMzLjIzZAIED2QWAmYPFQEFMzMuMzhkAgUPZBYCZg8VAQUzMy4zMGQCBg9kFgJmDxUBBTMzLjQxZAIHD2QWAmYPFQEFMzIuNTdkAggPZBYCZg8VAQM4MDNkAgMPZBYSZg9kFgJmDxUBEue+juWFg+i0puaIt+mTgumHkWQCAQ9kFgJmDxUBATFkAgIPZBYCZg8VAQbnm47lj7hkAgMPZBYCZg8VAQcxNTU2LjUwZAIED2QWAmYPFQEHMTU2OC41MGQCBQ9kFgJmDxUBBzE1NjIuNTBkAgYPZBYCZg8VAQcxNTY0LjAwZAIHD2QWAmYPFQEHMTU1Mi4yNWQCCA9kFgJmDxUBAzgwNWQCBA9kFhJmD2QWAmYPFQEV5Lq65rCR5biB6LSm5oi36buE6YeRZAIBD2QWAmYPFQEBMWQCAg9kFgJmDxUBA+WFi2QCAw9kFgJmDxUBBjM1Ny4xMmQCBA9kFgJmDxUBBjM1Ny44MmQCBQ9kFgJmDxUBBjM1Ny40N2QCBg9kFgJmDxUBBjM1Ny45NGQCBw9kFgJmDxUBBjM1NC44OWQCCA9kFgJmDxUBAzkwMWQCBQ9kFhJmD2QWAmYPFQEV5Lq65rCR5biB6LSm5oi355m96ZO2ZAIBD2QWAmYPFQEBMGQCAg9kFgJmDxUBA+WFi2QCAw9kFgJmDxUBBDYuNzlkAgQPZBYCZg8VAQQ2LjgzZAIFD2QWAmYPFQEENi44MWQCBg9kFgJmDxUBBDYuODNkAgcPZBYCZg8VAQQ2LjY2ZAIID2QWAmYPFQEDOTAzZAIGD2QWEmYPZBYCZg8VARXkurrmsJHluIHotKbmiLfpk4Lph5FkAgEPZBYCZg8VAQExZAICD2QWAmYPFQED5YWLZAIDD2QWAmYPFQEGMzE4LjMxZAIED2QWAmYPFQEGMzIwLjcxZAIFD2QWAmYPFQEGMzE5LjUxZAIGD2QWAmYPFQEGMzIwLjA2ZAIHD2QWAmYPFQEGMzE3LjU0ZAIID2QWAmYPFQEDOTA1ZAIHDw8WAh4HVmlzaWJsZWhkZAIDDzwrAA0BAA8WBB8AZx8BAgJkFgJmD2QWBgIBD2QWEmYPZBYCZg8VAQdBZyhUK0QpZAIBD2QWAmYPFQEHNzA0Ny4wMGQCAg9kFgJmDxUBBzY5MTQuMDBkAgMPZBYCZg8VAQc2OTUwLjAwZAIED2QWAmYPFQEGODcwNjk0ZAIFD2QWAmYPFQEHNjk5OS4wMGQCBg9kFgJmDxUBBzY5MjAuMDBkAgcPZBYCZg8VARMyMDExLTEyLTAyIDE1OjI5OjU5ZAIID2QWAmYPFQEJQWcoVCUyQkQpZAICD2QWEmYPZBYCZg8VAQdBdShUK0QpZAIBD2QWAmYPFQEGMzU4Ljg4ZAICD2QWAmYPFQEGMzU2LjAwZAIDD2QWAmYPFQEGMzU3LjM4ZAIED2QWAmYPFQEFMTg1NDRkAgUPZBYCZg8VAQYzNTguMjVkAgYPZBYCZg8VAQYzNTYuOTNkAgcPZBYCZg8VARMyMDExLTEyLTAyIDE1OjI5OjM2ZAIID2QWAmYPFQEJQXUoVCUyQkQpZAIDDw8WAh8CaGRkAgUPPCsADQEADxYEHwBnHwECA2QWAmYPZBYIAgEPZBYWZg9kFgJmDxUBBkF1MTAwZ2QCAQ9kFgJmDxUBBjM2Mi4wMGQCAg9kFgJmDxUBBjM1Ni4wMWQCAw9kFgJmDxUBBjM1Ny41NWQCBA9kFgJmDxUBAzUxMGQCBQ9kFgJmDxUBBjM2Mi4wMGQCBg9kFgJmDxUBBjM1Ny40M2QCBw9kFgJmDxUBBDAuMDBkAggPZBYCZg8VAQQwLjAwZAIJD2QWAmYPFQETMjAxMS0xMi0wMiAxNToyNTo1NWQCCg9kFgJmDxUBBkF1MTAwZ2QCAg9kFhZmD2QWAmYPFQEHQXU5OS45NWQCAQ9kFgJmDxUBBjM1OC4wMGQCAg9kFgJmDxUBBjM1Mi4zMGQCAw9kFgJmDxUBBjM1Ny41MGQCBA9kFgJmDxUBBDIzNzJkAgUPZBYCZg8VAQYzNTguMDBkAgYPZBYCZg8VAQYzNTcuMDRkAgcPZBYCZg8VAQQwLjAwZAIID2QWAmYPFQEEMC4wMGQCCQ9kFgJmDxUBEzIwMTEtMTItMDIgMTU6Mjk6NTdkAgoPZBYCZg8VAQdBdTk5Ljk1ZAIDD2QWFmYPZBYCZg8VAQdBdTk5Ljk5ZAIBD2QWAmYPFQEGMzU4LjcwZAICD2QWAmYPFQEGMzU2LjAwZAIDD2QWAmYPFQEGMzU3Ljc0ZAIED2QWAmYPFQEFMzU4NzRkAgUPZBYCZg8VAQYzNTguNTBkAgYPZBYCZg8VAQYzNTcuNjhkAgcPZBYCZg8VAQQwLjAwZAIID2QWAmYPFQEEMC4wMGQCCQ9kFgJmDxUBEzIwMTEtMTItMDIgMTU6Mjk6NTJkAgoPZBYCZg8VAQdBdTk5Ljk5ZAIEDw8WAh8CaGRkGAMFCUdyaWRWaWV3Mw88KwAJAQgCAWQFCUdyaWRWaWV3Mg88KwAJAQgCAWQFCUdyaWRWaWV3MQ88KwAJAQgCAWTIlcnqaC57DNgHQxFiAtuM1oHZIw";
            byte[] keybytes = key.getBytes(charsetName);
            // DESedeKeySpec reads only the first 24 bytes of the array and throws if fewer are
            // given, so the rest of the string does not affect the key.
            DESedeKeySpec dks = new DESedeKeySpec(keybytes);
            SecretKeyFactory skf = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey desKey = skf.generateSecret(dks);

            encryptCipher = Cipher.getInstance(ALGORITHM);
            encryptCipher.init(Cipher.ENCRYPT_MODE, desKey, sr);
            decryptCipher = Cipher.getInstance(ALGORITHM);
            decryptCipher.init(Cipher.DECRYPT_MODE, desKey, sr);
        } catch (Exception e) {
            Logger.d("zhangsan", e.getMessage());
        }
    }


    /**
     * 解密数据
     */
    public String decrypt(String src) throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        byte[] bb = hexToBytes(src);
        // doFinal returns the cipher to its initialized state, so the same object serves the next
        // call. Input that hexToBytes rejects arrives here as null and makes doFinal throw.
        bb = decryptCipher.doFinal(bb);
        return new String(bb, charsetName);
    }

    /**
     * Returns null for null, blank, odd-length or any non-hex input. The string is trimmed first,
     * so surrounding spaces are allowed.
     */
    public byte[] hexToBytes(String src) {
        if (src == null) {
            return null;
        }
        String hexString = src.trim();
        int len = hexString.length();
        if (len == 0) {
            return null;
        }
        if (len % 2 == 1) {
            return null;
        }
        byte[] result = new byte[len / 2];
        int pos = 0;
        try {
            while (pos < hexString.length()) {
                // Each pair is parsed as base 16 and narrowed to a byte: "0aFF" gives 10 and then
                // 255, which is stored as -1.
                result[pos / 2] = (byte) Integer.decode("0X" + hexString.substring(pos, pos + 2)).intValue();
                pos += 2;
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }


}
