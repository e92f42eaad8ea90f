/*
 * Mutable holder for one int code that callers read and overwrite.
 */
package com.veltarel.device.common;

public class ValueHolder {

    public int code;

    public ValueHolder(int code) {
        this.code = code;
    }
}
