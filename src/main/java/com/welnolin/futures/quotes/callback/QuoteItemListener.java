/*
 * Reports an item move, returning whether it was accepted, plus position changes.
 */
package com.welnolin.futures.quotes.callback;

public interface QuoteItemListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onPositionChanged(int fromPosition);
}
