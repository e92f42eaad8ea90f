package org.ellalix.widget.adapter.common;

/**
 * Picks a row layout and view type per item for {@link BaseListAdapter}.
 */
public interface ItemViewSelector<T> {
    int layoutFor(int position, T item);

    int typeFor(int position, T item);

    int viewTypeCount();
}
