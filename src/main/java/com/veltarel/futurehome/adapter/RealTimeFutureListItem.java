/*
 * Binds one tracking record into a row held by CommonRcvAdapter: handleData copies five text
 * fields into fixed view ids and colors the change field by its sign. The context and adapter are
 * kept protected for subclasses, which can replace just the layout as the card item does.
 */
package com.veltarel.futurehome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.veltarel.futurehome.R;
import com.veltarel.futurehome.model.RealTimeFutureItemModel;

import org.ellalix.utils.NumberParseUtil;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

/**
 * 实时追踪列表的一行: 品种, 时间, 价格, 异动描述, 涨跌幅 (红涨绿跌)
 */
public class RealTimeFutureListItem implements AdapterItem<RealTimeFutureItemModel> {

    protected final Context context;
    protected final CommonRcvAdapter<RealTimeFutureItemModel> adapter;

    public RealTimeFutureListItem(Context context, CommonRcvAdapter<RealTimeFutureItemModel> adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.future_item_real_time_tracking;
    }

    @Override
    public void setViews() {
    }

    @Override
    public void bindViews(View convertView) {
    }

    @Override
    public void handleData(Object holder, RealTimeFutureItemModel data, int position) {
        // The holder handed in by the adapter is cast to its RcvAdapterItem, whose setText and
        // findView look views up by id.
        CommonRcvAdapter.RcvAdapterItem item = (CommonRcvAdapter.RcvAdapterItem) holder;
        item.setText(R.id.tv_real_time_name, data.getBaseName());
        item.setText(R.id.tv_real_time_time, data.getHourMinute());
        item.setText(R.id.tv_real_time_price, data.getPrice());
        item.setText(R.id.tv_real_time_desc, data.getDesc());
        item.setText(R.id.tv_real_time_limit, data.getPriceLimit());
        // The sign is taken from the same string that is shown, so the displayed text and its
        // color always come from one value.
        double limit = NumberParseUtil.parseDouble(data.getPriceLimit());
        // A change of 1.25 gives red, -0.8 gives green rgb(0,153,0), and exactly 0 gives gray.
        int color = limit > 0 ? Color.RED : limit < 0 ? Color.rgb(0, 153, 0) : Color.GRAY;
        ((android.widget.TextView) item.findView(R.id.tv_real_time_limit)).setTextColor(color);
    }
}
