package org.ellalix.widget.adapter.multiitem;

import android.view.View;

/**
 * A row's views for this module's {@link CommonAdapter}; see
 * {@link org.ellalix.widget.adapter.common.ViewHolder}.
 */
public class ViewHolder extends org.ellalix.widget.adapter.common.ViewHolder {
    public ViewHolder(View convertView, int layoutId) {
        super(convertView, layoutId);
    }
}
