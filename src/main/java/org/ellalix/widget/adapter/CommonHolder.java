package org.ellalix.widget.adapter;

import android.view.View;

/**
 * A row's views for {@link CommonAdapter}; see
 * {@link org.ellalix.widget.adapter.common.ViewHolder}.
 */
public class CommonHolder extends org.ellalix.widget.adapter.common.ViewHolder {
    public CommonHolder(View convertView, int layoutId) {
        super(convertView, layoutId);
    }
}
