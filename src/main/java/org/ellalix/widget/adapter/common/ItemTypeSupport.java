package org.ellalix.widget.adapter.common;

/**
 * Picks a row layout and view type per item, for lists with several kinds of rows.
 */
public interface ItemTypeSupport<T> {
    int getLayoutId(int position, T item);

    int getItemViewType(int position, T item);

    int getViewTypeCount();
}
