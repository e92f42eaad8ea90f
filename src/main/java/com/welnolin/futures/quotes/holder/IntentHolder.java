/*
 * Wraps an Intent in a public field that is set on construction.
 */
package com.welnolin.futures.quotes.holder;

import android.content.Intent;

/**
 * @Description intent包装类
 */
public class IntentHolder {
    public Intent intent;

    public IntentHolder(Intent intent) {
        this.intent = intent;
    }
}
