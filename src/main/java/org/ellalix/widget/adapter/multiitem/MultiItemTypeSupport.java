package org.ellalix.widget.adapter.multiitem;

/**
 * Picks a row layout and view type per item.
 */
public interface MultiItemTypeSupport<T> {
    int getItemLayoutId(int position, T item);

    int getItemViewType(int position, T item);

    int getViewTypeCount();
}
