/*
 * Per-call cipher state: a mode, a flag and 32 round-key slots.
 */
package com.wellebex.codec.cipher;

public class CipherState
{
    public int mode = 1;
    
    public boolean flag = true;

    public long[] roundKeys;
    
    public CipherState(){
    	this.mode = 1;
    	this.flag = true;
    	this.roundKeys = new long[32];
    }
}
