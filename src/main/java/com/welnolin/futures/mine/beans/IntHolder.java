/*
 * Mutable holder for one int; new instances come only from the static of factory.
 */
package com.welnolin.futures.mine.beans;

public class IntHolder {

    public int value;

    private IntHolder(int value) {
        this.value = value;
    }

    public static IntHolder of(int value) {
        return new IntHolder(value);
    }
}
