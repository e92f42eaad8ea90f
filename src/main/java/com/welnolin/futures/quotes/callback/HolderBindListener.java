/*
 * Lets a bound list row ask its owner to start dragging it.
 */
package com.welnolin.futures.quotes.callback;

import androidx.recyclerview.widget.RecyclerView;

public interface HolderBindListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
