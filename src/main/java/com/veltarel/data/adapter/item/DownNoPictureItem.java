/*
 * Picture-less download entry whose constructor forwards context and view type to BaseItem and
 * keeps no state of its own.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

/**
 * 下载不带图片的数据项
 */
public class DownNoPictureItem extends BaseItem {

    /**
     * autoLoad（Wi-Fi 下自动加载）对按行列出的内容不起作用
     */
    public DownNoPictureItem(Context context, int viewType, boolean autoLoad) {
        super(context, viewType);
    }
}
