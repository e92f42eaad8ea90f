/*
 * Click callback for list item views; overriding the long-click method is optional, and by default
 * it does nothing.
 */
package org.veltarel.finance.view.pulltorefreshrecycleview.impl;

import android.view.View;

/**
 * item 点击和长按
 */
public interface ItemClickListener {

    void onItemClick(View view);

    default void onItemLongClick(View view) {
    }
}
