/*
 * Lets a component hand an Android Intent to whoever implements handleIntent.
 */
package org.veltarel.finance.callback;

import android.content.Intent;

/**
 * 处理Intent的回调
 */
public interface IntentCallback {
    void handleIntent(Intent intent);
}
