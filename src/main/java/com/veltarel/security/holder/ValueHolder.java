/*
 * Holds one mutable int in a public field, set by the constructor.
 */
package com.veltarel.security.holder;

public class ValueHolder {

    public int value = 0;

    public ValueHolder(int value) {
        this.value = value;
    }

}
