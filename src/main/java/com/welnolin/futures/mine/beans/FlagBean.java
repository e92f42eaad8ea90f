/*
 * Mutable holder for one boolean, set in the constructor and writable afterwards.
 */
package com.welnolin.futures.mine.beans;

public class FlagBean {

    public boolean enabled;

    public FlagBean(boolean enabled) {
        this.enabled = enabled;
    }
}
