/*
 * Adapter that renders one row per BuyAndSellRatioModel, showing the buy and sell position counts,
 * their ratio as text and a proportional bar. A row is red when buys exceed sells, grey when they
 * are equal and green otherwise. Each row view uses the adapter as its click listener. onClick
 * maps the tapped view to a position through the RecyclerView captured in onAttachedToRecyclerView
 * and passes the model to the registered OnItemClickListener. setData must supply a list before
 * any row can bind.
 */
package com.veltarel.futurehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltarel.futurehome.R;
import com.veltarel.futurehome.model.BuyAndSellRatioModel;

import java.util.List;

import org.ellalix.utils.NumberFormatter2;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.widget.LandscapeRatioView;

public class BuyAndSellRatioAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    /**
     * Null until setData is called; getItemCount reports 0 until then.
     */
    private List<BuyAndSellRatioModel> items;
    /**
     * Captured on attach and used only by onClick to map a row view back to its position.
     */
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;

    public BuyAndSellRatioAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BuyAndSellRatioModel> items) {
        // A different previous list is emptied before the reference is replaced, so anything still
        // holding the old list sees it empty afterwards.
        if (this.items != null && this.items != items) {
            this.items.clear();
        }
        this.items = items;
        // Redraws every row, since no finer change information is tracked.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public BuyAndSellViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.future_item_layout_buy_sell_ratio, parent, false);
        // All rows share this adapter as their click listener; onClick works out which row was
        // tapped.
        view.setOnClickListener(this);
        BuyAndSellViewHolder holder = new BuyAndSellViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BuyAndSellViewHolder) holder, position);
    }

    public void bindViewHolder(BuyAndSellViewHolder holder, int position) {
        // items is non-null here, because rows exist only when getItemCount is positive, and that
        // requires a list from setData.
        BuyAndSellRatioModel model = this.items.get(position);
        if (model != null) {

            holder.nameView.setText(model.baseName);

            holder.buyCountView.setText(model.buyPositionNumber);
            holder.sellCountView.setText(model.sellPositionNumber);
            // Counts are stored as strings and are parsed here for the arithmetic.
            double buyNumber = NumberParseUtil.parseDouble(model.buyPositionNumber);
            double sellNumber = NumberParseUtil.parseDouble(model.sellPositionNumber);
            // Example: 300 buys and 100 sells give a total of 400, a buyRatio of 0.75 and a
            // sellRatio of 0.25 at two decimals; these set the lengths of the bar.
            double total = buyNumber + sellNumber;
            float buyRatio = (float) org.ellalix.utils.NumberParseUtil.divide(buyNumber, total, 2);
            float sellRatio = (float) org.ellalix.utils.NumberParseUtil.divide(sellNumber, total, 2);
            // The color follows the larger side: 300 against 100 takes the red branch, and equal
            // counts take the grey skin color.
            if (buyNumber > sellNumber) {
                holder.ratioContainer.setBackgroundResource(R.drawable.future_bg_item_red_buy_sell_ratio);
                holder.ratioValueView.setTextColor(ContextCompat.getColor(context, R.color.public_red_color));
                holder.ratioView.setTextColor(ContextCompat.getColor(context, R.color.public_red_color));
            } else if (buyNumber == sellNumber) {
                holder.ratioContainer.setBackgroundResource(R.drawable.future_bg_item_grey_buy_sell_ratio);
                holder.ratioValueView.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_many_text));
                holder.ratioView.setTextColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_many_text));
            } else {
                holder.ratioContainer.setBackgroundResource(R.drawable.future_bg_item_green_buy_sell_ratio);
                holder.ratioValueView.setTextColor(ContextCompat.getColor(context, R.color.public_green_color));
                holder.ratioView.setTextColor(ContextCompat.getColor(context, R.color.public_green_color));
            }
            // The text is buys divided by sells, not a share of the total, so 300 and 100 show
            // 3.00.
            String ratioValue = org.ellalix.utils.NumberFormatter2.format(NumberParseUtil.divide(buyNumber, sellNumber, 2), 2);
            holder.ratioValueView.setText(ratioValue);

            // The middle segment is 0, so the bar shows only the buy and sell parts.
            holder.ratioBar.setRatios(buyRatio, 0, sellRatio);
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onClick(View v) {
        // getChildLayoutPosition returns a negative value when the view has no layout position,
        // for example while it is being removed; such taps are ignored.
        int childLayoutPosition = this.recyclerView.getChildLayoutPosition(v);
        if (childLayoutPosition >= 0 && this.itemClickListener != null) {
            this.itemClickListener.onItemClick(this.items.get(childLayoutPosition), childLayoutPosition);
        }
    }


    /**
     * Looks up the row's child views once per inflated row, so binding does not search the layout
     * again.
     */
    public static class BuyAndSellViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public TextView buyCountView;
        public LinearLayout ratioContainer;
        public TextView ratioView;
        public TextView ratioValueView;
        public TextView sellCountView;
        public LandscapeRatioView ratioBar;

        public BuyAndSellViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {

            this.nameView = (TextView) view.findViewById(R.id.tv_quote_name);

            this.buyCountView = (TextView) view.findViewById(R.id.tv_buy_count);
            this.ratioContainer = (LinearLayout) view.findViewById(R.id.ll_buy_and_sell_ratio);
            this.ratioView = (TextView) view.findViewById(R.id.tv_buy_and_sell_ratio);
            this.ratioValueView = (TextView) view.findViewById(R.id.tv_buy_and_sell_ratio_value);
            this.sellCountView = (TextView) view.findViewById(R.id.tv_sell_count);

            this.ratioBar = (LandscapeRatioView) view.findViewById(R.id.lrv_view);
        }
    }

    /**
     * Receives the tapped model and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(BuyAndSellRatioModel item, int position);
    }

}
