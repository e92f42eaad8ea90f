/*
 * Quote bar entry that always passes view type 0 to BaseItem.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

/**
 * 行情条
 */
public class QuoteBarItem extends BaseItem {

    public QuoteBarItem(Context context) {
        super(context, 0);
    }
}
