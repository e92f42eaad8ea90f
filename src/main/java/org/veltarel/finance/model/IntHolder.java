/*
 * Wraps one mutable int, given at construction, so it can be shared and changed by reference.
 */
package org.veltarel.finance.model;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
