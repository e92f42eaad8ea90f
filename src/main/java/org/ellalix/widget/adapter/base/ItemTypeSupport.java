package org.ellalix.widget.adapter.base;

/**
 * Picks a row layout and view type per item; see {@link MultiItemTypeSupport}.
 */
public interface ItemTypeSupport<T> extends MultiItemTypeSupport<T> {
}
