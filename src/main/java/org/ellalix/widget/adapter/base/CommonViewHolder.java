package org.ellalix.widget.adapter.base;

import android.view.View;

/**
 * A row's views for this module's adapters; see
 * {@link org.ellalix.widget.adapter.common.ViewHolder}.
 */
public class CommonViewHolder extends org.ellalix.widget.adapter.common.ViewHolder {
    public CommonViewHolder(View convertView, int layoutId) {
        super(convertView, layoutId);
    }
}
