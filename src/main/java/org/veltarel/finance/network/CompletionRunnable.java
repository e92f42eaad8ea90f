/*
 * Invokes callback.onComplete when run; callback must be assigned before execution.
 */
package org.veltarel.finance.network;

import org.veltarel.finance.common.CompletionCallback;

class CompletionRunnable implements Runnable {

    CompletionCallback callback;

    @Override
    public void run() {

    callback.onComplete();
    }
}
