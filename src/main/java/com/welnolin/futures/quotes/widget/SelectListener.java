package com.welnolin.futures.quotes.widget;

import com.welnolin.futures.quotes.callback.HolderBindListener;

/**
 * Reports a selection as a position plus an int type, in addition to HolderBindListener's
 * callbacks.
 */
public interface SelectListener extends HolderBindListener {
    void onSelected(int position, int type);
}
