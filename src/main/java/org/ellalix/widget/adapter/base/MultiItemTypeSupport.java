package org.ellalix.widget.adapter.base;

/**
 * Picks a row layout and view type per item.
 */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(int position, T item);

    int getItemViewType(int position, T item);

    int getViewTypeCount();
}
