/*
 * Encrypts a string in four steps. The key becomes bytes and is cut or zero-padded to 16. Those
 * bytes key a CipherEngine through a fresh CipherState. The message bytes, in the CipherUtil
 * charset, are then processed and Base64-encoded with whitespace removed. encrypt reads the key
 * and base64 fields, so set them before calling it.
 */
package com.wellebex.codec.cipher;

import com.wellebex.codec.CipherUtil;
import com.wellebex.codec.encoding.Base64Codec;
import com.wellebex.codec.encoding.Base64Decoder;

import java.util.Arrays;
import java.util.regex.Pattern;

public class AesCipher 
{
    private String key = "";
    private String iv = "";
    private boolean base64 = false;
    
    
    public void setKey( String key )
    {
        this.key = key;
    }
    
    public void setBase64( boolean isBase64 ){
    	this.base64 = isBase64;
    }
    
    public String encrypt( String unencryptedUrl )
    {       
        try {
            final CipherState state = new CipherState();
            state.flag = false;
            final int ENCRYPT = 1;
            state.mode = ENCRYPT;

            // With base64 off, the key goes through String.getBytes with the platform default
            // charset, unlike the message.
            byte[] keyAsBytes = this.base64 ? Base64Decoder.decode(this.key) : (this.key).getBytes();
            byte[] key128 = this.padKey(keyAsBytes);
            
            
            CipherEngine dict = new CipherEngine();
            dict.setKey(state, key128);
            
            byte[] encryptedText = dict.process(state, unencryptedUrl.getBytes(CipherUtil.CHARSET));
            
            
            String encUrl = Base64Codec.encode( encryptedText ); 
            
            // strip any whitespace and line breaks from the encoded output
            if ( (encUrl != null) && (encUrl.trim().length() > 0) ) 
            {
            	// The pattern matches runs of whitespace, so replaceAll leaves one unbroken Base64
            	// line.
            	encUrl = Pattern.compile("\\s*|\t|\r|\n").matcher( encUrl ).replaceAll("");
            } 
            
            return encUrl;

        } catch (Exception e) {
            // Any failure, such as an unsupported charset name, is printed and turned into a null
            // result.
            e.printStackTrace();
            return null;
        }
    }       

    // Copies the key into a 16-byte array, truncated or zero-padded.
    public byte[] padKey(byte[] keyAsBytes){
    	
    	// Example: a 3-byte key fills slots 0 to 2 and the other 13 stay zero; a 20-byte key keeps
    	// only its first 16 bytes.
    	byte[] key128 = new byte[16];
    	
    	Arrays.fill(key128, (byte)0x00 );
    	
    	if (keyAsBytes.length >= 16)
    	{
            System.arraycopy(keyAsBytes, 0, key128, 0, 16);
    	}	
        else
        {
            System.arraycopy(keyAsBytes, 0, key128, 0, keyAsBytes.length);
        }
        
        
       return key128;
    }
}
