/*
 * Text quick entry item, relying wholly on BaseItem given context and view type.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

/**
 * 文字快捷入口
 */
public class TextQuickItem extends BaseItem {

    public TextQuickItem(Context context, int viewType) {
        super(context, viewType);
    }
}
