package org.ellalix.widget.adapter.common;

import android.view.View;

/**
 * A row's views for {@link BaseListAdapter}; see {@link ViewHolder}.
 */
public class ItemHolder extends ViewHolder {
    public ItemHolder(View convertView, int layoutId) {
        super(convertView, layoutId);
    }
}
