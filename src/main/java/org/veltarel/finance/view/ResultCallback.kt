/*
 * Adapts a WebView ValueCallback to a coroutine Continuation, so the suspended caller resumes with
 * the string the script returned.
 */
package org.veltarel.finance.view

import com.tencent.smtt.sdk.ValueCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResultCallback(private val continuation: Continuation<String>) :
    ValueCallback<String> {
    override fun onReceiveValue(value: String) {
        deliverValue(value)
    }

    private fun deliverValue(value: String) {
        continuation.resume(value)
    }
}
