/*
 * Download entry with picture, relying wholly on BaseItem given context and view type.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

/**
 * 下载带图片的数据项
 */
public class DownPictureItem extends BaseItem {

    public DownPictureItem(Context context, int viewType) {
        super(context, viewType);
    }
}
