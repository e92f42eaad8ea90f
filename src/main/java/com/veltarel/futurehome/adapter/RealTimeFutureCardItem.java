/*
 * Reuses all of RealTimeFutureListItem's binding, including the rise and fall coloring, and only
 * swaps the layout, so the card layout must contain every view id that handleData writes to.
 */
package com.veltarel.futurehome.adapter;

import android.content.Context;

import com.veltarel.futurehome.R;
import com.veltarel.futurehome.model.RealTimeFutureItemModel;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;

/**
 * 首页实时追踪卡片的一行, 与列表行相同, 布局更紧凑
 */
public class RealTimeFutureCardItem extends RealTimeFutureListItem {

    public RealTimeFutureCardItem(Context context, CommonRcvAdapter<RealTimeFutureItemModel> adapter) {
        super(context, adapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.future_item_real_time_tracking_card;
    }
}
