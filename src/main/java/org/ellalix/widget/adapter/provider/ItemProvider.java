package org.ellalix.widget.adapter.provider;

import org.ellalix.widget.adapter.common.ItemTypeSupport;

/**
 * Picks a row layout and view type per item; see {@link ItemTypeSupport}.
 */
public interface ItemProvider<T> extends ItemTypeSupport<T> {
}
