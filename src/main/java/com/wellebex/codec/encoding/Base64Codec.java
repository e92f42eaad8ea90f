/*
 * Encodes bytes as Base64 with the platform's android.util.Base64 when the static mode is
 * "android", and with Apache Commons Codec otherwise.
 */
package com.wellebex.codec.encoding;

public class Base64Codec {
	/**
	 * Shared by all callers, so changing it switches the encoder globally.
	 */
	public static String mode = "normal";
	
    public static String encode(byte[] binaryData) {
    	String ret;
    	
    	switch(mode){
    	
	    	case "android":
	    		ret = android.util.Base64.encodeToString(binaryData, 0);
	    		break;
	    	case "normal":
	    		ret = org.apache.commons.codec.binary.Base64.encodeBase64String(binaryData);
	    		break;
    		default:
    			ret = org.apache.commons.codec.binary.Base64.encodeBase64String(binaryData);
    			break;
    	}
    	
        return ret;
    }
}
