/*
 * Carries a visibility flag that stays true unless a caller changes it.
 */
package com.veltarel.future.message;

public class LoadingVisibleEvent {
    public boolean visible = true;
}
