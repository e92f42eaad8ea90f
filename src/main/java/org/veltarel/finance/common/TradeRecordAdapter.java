/*
 * Binds a list of trade records, showing each record's time as HH:mm and its price colored against
 * a reference price. A price above the reference gets the rise color, one below it the fall color,
 * and an equal one a neutral color. The caller feeds in the latest price through setCurrentPrice,
 * which requests a rebind of all rows when the price differs. Which of red and green means a rise
 * is read once from AppSettings when the adapter is built, so a later change to that setting needs
 * a new adapter.
 */
package org.veltarel.finance.common;

import android.content.Context;

import com.welnolin.middleware.R;

import java.util.List;

import org.ellalix.widget.adapter.common.CommonAdapter;
import org.ellalix.widget.adapter.common.ItemTypeSupport;
import org.ellalix.widget.adapter.common.ViewHolder;
import org.veltarel.finance.network.NumberUtils;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.util.CommonUtils;

public class TradeRecordAdapter extends CommonAdapter<TradeRecordModule> {
    /**
     * Starts at 0.0, so before the first setCurrentPrice any positive record price shows in the
     * rise color.
     */
    private double currentPrice;
    private int riseColor, fallColor, normalColor;

    public void setCurrentPrice(double currentPrice) {

        // An unchanged price skips the full rebind; the field is updated in both cases.
        if (currentPrice != this.currentPrice) {
            notifyDataSetChanged();
        }
        this.currentPrice = currentPrice;

    }

    public TradeRecordAdapter(Context context, List<TradeRecordModule> dataSet,
                              ItemTypeSupport<TradeRecordModule> holderProxy) {
        super(context, dataSet, holderProxy);
        // The colors are resolved once here and reused for every row.
        if (AppSettings.getInstance(context).isRedUpColor()) {
            riseColor = context.getResources().getColor(R.color.public_red_color);
            fallColor = context.getResources().getColor(R.color.public_green_color);
        } else {
            riseColor = context.getResources().getColor(R.color.public_green_color);
            fallColor = context.getResources().getColor(R.color.public_red_color);
        }
        normalColor = context.getResources().getColor(R.color.sk_main_sub_text);
    }

    @Override
    public void convert(int position, ViewHolder holder, TradeRecordModule item) {
        if (holder.layoutId == R.layout.quotes_item_trade_record) {
            if (item != null) {
                final String time_text = CommonUtils.formatTimestamp(NumberUtils.parseLong(item.time), "HH:mm");
                holder.setText(R.id.tv_record_time, time_text);
                int color = context.getResources().getColor(R.color.sk_main_sub_text);
                holder.setTextColor(R.id.tv_record_time, color);
                holder.setText(R.id.tv_volume, item.price);
                // Example: with currentPrice 100.5, a record price of "101" gets riseColor, "100"
                // gets fallColor and "100.5" gets normalColor.
                if (NumberUtils.parseDouble(item.price) > currentPrice) {
                    holder.setTextColor(R.id.tv_volume, riseColor);
                } else if (NumberUtils.parseDouble(item.price) < currentPrice) {
                    holder.setTextColor(R.id.tv_volume, fallColor);
                } else {
                    holder.setTextColor(R.id.tv_volume, normalColor);
                }
            }
        } else if (holder.layoutId == R.layout.quotes_trade_record_empty) {
            // the empty placeholder has nothing to bind
        }
    }
}
