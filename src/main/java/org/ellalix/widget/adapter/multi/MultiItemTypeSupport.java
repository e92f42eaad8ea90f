package org.ellalix.widget.adapter.multi;

import org.ellalix.widget.adapter.common.ItemTypeSupport;

/**
 * Picks a row layout and view type per item; see {@link ItemTypeSupport}.
 */
public interface MultiItemTypeSupport<T> extends ItemTypeSupport<T> {
}
