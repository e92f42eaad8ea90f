package org.ellalix.widget.adapter.support;

/**
 * Picks a row layout and view type per item of any kind; see
 * {@link org.ellalix.widget.adapter.common.ItemTypeSupport}.
 */
@SuppressWarnings("rawtypes")
public interface ItemTypeSupport extends org.ellalix.widget.adapter.common.ItemTypeSupport {
}
