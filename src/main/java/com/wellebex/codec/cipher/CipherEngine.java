/*
 * Runs SM4 block by block over the input, with no chaining between blocks. setKey builds the
 * engine for the CipherState's mode, and process then pads when set to and encrypts or decrypts
 * each 16-byte block.
 */
package com.wellebex.codec.cipher;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * SM4 in ECB mode over a CipherState: mode 1 encrypts, 0 decrypts; flag pads the input (PKCS#7)
 * before encrypting, without it the last block is filled with zeros.
 */
public class CipherEngine
{
    private static final int BLOCK = 16;

    private SM4Engine engine;

    /**
     * Must be called before process, with a state whose mode matches the later calls, since the
     * engine direction is fixed here.
     */
    public void setKey( CipherState state, byte[] key )
    {
        engine = new SM4Engine();
        engine.init( state.mode == 1, new KeyParameter( key ) );
    }

    public byte[] process( CipherState state, byte[] input )
    {
        byte[] data = input;
        if ( state.flag && state.mode == 1 ) {
            // Always adds 1 to 16 bytes: 20 input bytes get 12 bytes of value 12 (32 total), while
            // 16 bytes get a whole extra block of 16s.
            int pad = BLOCK - data.length % BLOCK;
            data = Arrays.copyOf( input, input.length + pad );
            Arrays.fill( data, input.length, data.length, (byte) pad );
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] in = new byte[BLOCK];
        byte[] block = new byte[BLOCK];
        for ( int offset = 0; offset < data.length; offset += BLOCK ) {
            // The final partial block is zero-filled, so 20 unpadded bytes give 32 output bytes;
            // output length is always a multiple of 16.
            Arrays.fill( in, (byte) 0 );
            System.arraycopy( data, offset, in, 0, Math.min( BLOCK, data.length - offset ) );
            engine.processBlock( in, 0, block, 0 );
            out.write( block, 0, BLOCK );
        }
        return out.toByteArray();
    }
}
