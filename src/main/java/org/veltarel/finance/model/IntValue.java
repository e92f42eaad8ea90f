/*
 * Wraps a public mutable int. Instances are created only through of, which returns a new object on
 * each call.
 */
package org.veltarel.finance.model;

public class IntValue {
    public int value;
    private IntValue(int value) {
        this.value = value;
    }
    public static IntValue of(int value){
        return new IntValue(value);
    }
}
