package org.ellalix.widget.adapter.base;

import android.view.View;

/**
 * A row's views for this module's adapters; see {@link CommonViewHolder}.
 */
public class ViewHolder extends CommonViewHolder {
    public ViewHolder(View convertView, int layoutId) {
        super(convertView, layoutId);
    }
}
