/*
 * Single no-argument callback used to signal that some piece of work has finished.
 */
package org.veltarel.finance.common;

public interface CompletionCallback {
    void onComplete();
}
