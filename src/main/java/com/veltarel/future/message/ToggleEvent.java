/*
 * Carries one enabled flag that callers must supply when constructing it.
 */
package com.veltarel.future.message;

public class ToggleEvent {
    public boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
