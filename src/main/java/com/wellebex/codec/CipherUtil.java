/*
 * Encrypts a trimmed message with AesCipher, using the given key as raw text, and returns the
 * Base64 result.
 */
package com.wellebex.codec;

import com.wellebex.codec.cipher.AesCipher;

public class CipherUtil {
    /**
     * Public and mutable; AesCipher reads it to turn the message into bytes.
     */
    public static String CHARSET = "GBK";
	
    public static String encrypt( String message, String key )
    {
        String encMessage = null;
        
        // StringUtils.isEmpty is true for null and zero-length strings, so a missing message or
        // key yields null.
        if ( org.apache.commons.lang3.StringUtils.isEmpty(message) || org.apache.commons.lang3.StringUtils.isEmpty(key) ) {
            return null;
        }
        
        AesCipher aes = new AesCipher();
        aes.setKey( key );
        aes.setBase64(false);
        encMessage = aes.encrypt(message.trim());
        
        return encMessage;
    }
}
