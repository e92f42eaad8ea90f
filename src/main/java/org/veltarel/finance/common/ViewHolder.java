/*
 * The row holder type that CommonAdapter creates and binds; it adds nothing.
 */
package org.veltarel.finance.common;

import android.view.View;

/**
 * CommonAdapter 的行控件
 */
public class ViewHolder extends CommonViewHolder {

    public ViewHolder(View convertView, int layoutId) {
        super(convertView, layoutId);
    }
}
