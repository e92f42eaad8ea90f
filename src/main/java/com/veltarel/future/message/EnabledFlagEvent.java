/*
 * Holds one boolean set by the only constructor, which overwrites the false initializer.
 */
package com.veltarel.future.message;

public class EnabledFlagEvent {
    public boolean enabled = false;

    public EnabledFlagEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
