/*
 * Subclasses the library's row holder without adding anything, giving this package its own name
 * for it.
 */
package org.veltarel.finance.common;

import android.view.View;

/**
 * 列表行的控件, 同 org.ellalix.widget.adapter.common.ViewHolder
 */
public class CommonViewHolder extends org.ellalix.widget.adapter.common.ViewHolder {

    public CommonViewHolder(View convertView, int layoutId) {
        super(convertView, layoutId);
    }
}
