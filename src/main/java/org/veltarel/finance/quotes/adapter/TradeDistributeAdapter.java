/*
 * Adapter for trade-distribution cards. Each card shows an item's buy, change and sell values as
 * shares of their total, both in a circle chart and as percentage text. setItems replaces the list
 * and redraws all cards. Each card's width is fixed to a third of the usable screen width when its
 * holder is built.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.veltarel.device.common.CommonConfig;
import org.ellalix.utils.DensityUtil;
import org.ellalix.utils.NumberParseUtil;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.module.TDDistributeItem;
import org.veltarel.finance.widget.TradeDistributeCircleView;

/**
 * message:成交分布Adapter
 */
public class TradeDistributeAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * May be null, in which case getItemCount reports 0 and bindHolder draws nothing.
     */
    private List<TDDistributeItem> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DistributeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TradeDistributeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<TDDistributeItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static class DistributeViewHolder extends RecyclerView.ViewHolder {

        private final TradeDistributeCircleView circleView;
        private final TextView nameView;
        private final TextView buyView;
        private final TextView sellView;
        private final TextView turnoverView;

        public DistributeViewHolder(View itemView) {
            super(itemView);
            LinearLayout llTradeDistribute = itemView.findViewById(R.id.ll_trade_distribute);
            ViewGroup.LayoutParams params = llTradeDistribute.getLayoutParams();
            // Three cards share the screen width minus 40 px and 16 dp, and the integer division
            // rounds down. Example: on a 1080 px screen where 16 dp is 48 px, (1080 - 40 - 48) / 3
            // gives 330 px.
            params.width = (CommonConfig.screenWidth - 40 - DensityUtil.dp2px(itemView.getContext(), 16.0F)) / 3;
            llTradeDistribute.setLayoutParams(params);
            circleView = itemView.findViewById(R.id.td_distribute_view);
            nameView = itemView.findViewById(R.id.tv_quote_name);
            buyView = itemView.findViewById(R.id.tv_buy_trade_kind_value);
            sellView = itemView.findViewById(R.id.tv_sell_trade_kind_value);
            turnoverView = itemView.findViewById(R.id.tv_turnover_trade_kind_value);
        }
    }

    public DistributeViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_layout_trade_distribute, parent, false);
        return new DistributeViewHolder(root);
    }

    public void bindHolder(DistributeViewHolder holder, int position) {
        // A position past the end of the list, or a null item, leaves the holder showing whatever
        // it showed before.
        if (items != null && items.size() > position) {
            TDDistributeItem item = items.get(position);
            if (item != null) {
                double buy = NumberParseUtil.parseDouble(item.buy);
                // The value shown as turnover comes from the item's change field, and setRatios
                // takes the ratios in buy, turnover, sell order.
                double turnover = NumberParseUtil.parseDouble(item.change);
                double sell = NumberParseUtil.parseDouble(item.sell);
                // Each ratio is a share of the sum of the three values. Example: buy 30, change 50
                // and sell 20 give 0.3, 0.5 and 0.2. When all three are 0, each ratio is 0.
                double total = buy + turnover + sell;
                double buyRatio = total == 0 ? 0 : buy / total;
                double turnoverRatio = total == 0 ? 0 : turnover / total;
                double sellRatio = total == 0 ? 0 : sell / total;
                holder.circleView.setRatios((float) buyRatio, (float) turnoverRatio, (float) sellRatio);
                holder.nameView.setText(item.name);
                // Each label is its ratio times 100 passed to formatNumber with 2, plus "%".
                // Example: a buy ratio of 0.3 gives formatNumber(30.0, 2) followed by "%". With an
                // all-zero total, every label formats 0.0.
                holder.buyView.setText(NumberParseUtil.formatNumber(buyRatio * 100.0, 2) + "%");
                holder.sellView.setText(NumberParseUtil.formatNumber(sellRatio * 100.0, 2) + "%");
                holder.turnoverView.setText(NumberParseUtil.formatNumber(turnoverRatio * 100.0, 2) + "%");
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
