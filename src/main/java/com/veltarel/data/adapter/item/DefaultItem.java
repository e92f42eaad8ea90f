/*
 * Placeholder list entry built with no context and view type 0; it renders with the platform's
 * one-line list layout, and binding only records the item.
 */
package com.veltarel.data.adapter.item;

import com.veltarel.data.model.InfrastructureItem;

/**
 * 默认item，一个空的item项
 */
public class DefaultItem extends BaseItem {

    public DefaultItem() {
        super(null, 0);
    }

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void bindData(Object data, InfrastructureItem item, int position) {
        this.item = item;
    }
}
