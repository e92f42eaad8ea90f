/*
 * Multi-colour column chart entry, relying wholly on BaseItem given context and view type.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

/**
 * 多色柱状图数据
 */
public class MultiColorColumnItem extends BaseItem {

    public MultiColorColumnItem(Context context, int viewType) {
        super(context, viewType);
    }
}
