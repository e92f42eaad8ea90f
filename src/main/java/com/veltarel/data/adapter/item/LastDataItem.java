/*
 * Trailing list entry built with no context and view type 0; overriding rows to return a fresh
 * empty list means it contributes no data rows.
 */
package com.veltarel.data.adapter.item;

import com.veltarel.data.model.InfrastructureItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表末尾的一项，只显示标题
 */
public class LastDataItem extends BaseItem {

    public LastDataItem() {
        super(null, 0);
    }

    @Override
    protected List<String> rows(InfrastructureItem item) {
        return new ArrayList<>();
    }
}
