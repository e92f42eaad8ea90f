/*
 * Pair of callbacks that a caller fires when something starts and stops.
 */
package com.welnolin.futures.quotes.callback;

public interface StatusListener {
    void onStart();

    void onStop();
}
