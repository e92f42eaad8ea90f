/*
 * Reports page selection and decides whether moving between two positions is allowed.
 */
package com.welnolin.futures.quotes.callback;

public interface ItemSwipeListener {
    void onPageSelected(int fromPosition);

    boolean canDrag(int fromPosition, int toPosition);
}
