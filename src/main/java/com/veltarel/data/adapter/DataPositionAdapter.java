/*
 * Binds DataPOsitionModel rows into item_layout_data_position views for a RecyclerView and reports
 * row clicks. For each row, the sign of getValue() picks grey for zero, red for positive and green
 * for negative, and this choice sets the background, the chart image suffix and the value colour.
 * b_2.b().a() selects between the plain drawables and the ones named with night. Position selects
 * the corner shape: top for the first row, bottom for the last, middle otherwise. The adapter
 * listens for clicks on every item view and uses the RecyclerView captured in
 * onAttachedToRecyclerView to turn a clicked view back into its list position.
 */
package com.veltarel.data.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.feng.skin.manager.d.b_2;
import com.veltarel.data.R;
import com.veltarel.data.model.DataPOsitionModel;

import java.util.List;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.Logger;

/**
 * @desc 基本面-多空持仓
 */
public class DataPositionAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Stored by reference, so changes made to the caller's list appear after a notify call.
     */
    private final List<DataPOsitionModel> items;
    /**
     * Set on attach; onClick relies on it to resolve a clicked view's layout position.
     */
    private RecyclerView recyclerView;
    private DataPositionAdapter.OnItemClickListener itemClickListener;

    public DataPositionAdapter(Context context, List<DataPOsitionModel> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPositionViewHolder(parent, viewType);
    }

    public PositionViewHolder createPositionViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_layout_data_position, parent, false);
        // One adapter instance handles clicks for every row, so the row is identified in onClick
        // rather than stored per holder.
        itemView.setOnClickListener(this);
        return new DataPositionAdapter.PositionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPositionViewHolder((PositionViewHolder) holder, position);
    }

    public void bindPositionViewHolder(PositionViewHolder holder, int position) {
        // This value drives every colour choice below. A NaN value matches none of the ==0, >0 and
        // <0 branches, so the background, image suffix and value colour are left unchanged.
        DataPOsitionModel item = items.get(position);
        float ownShipValue = item.getValue();
        // new StringBuilder(String) throws NullPointerException for a null image. The suffix
        // appended below completes the image path: image pos1 with a positive value and
        // b_2.b().a() false loads pos1-R.png.
        StringBuilder chartUrl = new StringBuilder(item.image);
        // The first row hides its divider and takes the top-corner background. With a single row
        // only this branch runs, so that row never gets a bottom-corner shape.
        if (position == 0) {
            holder.dividerView.setVisibility(View.GONE);
            if(ownShipValue==0){
                // Grey backgrounds come from b_2.b().b, while red and green ones are loaded with
                // ContextCompat and chosen explicitly by the b_2.b().a() check.
                holder.container.setBackground(b_2.b().b(R.drawable.bg_item_data_grey_top_conner));
            }else if(ownShipValue>0){
                if (b_2.b().a()) {
                    holder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_item_data_red_night_top_conner));
                }else{
                    holder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_item_data_red_top_conner));
                }
            }else if(ownShipValue<0){
                if (b_2.b().a()) {
                    holder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_item_data_green_night_top_conner));
                }else{
                    holder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_item_data_green_top_conner));
                }
            }
        } else if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
            if(ownShipValue==0){
                holder.container.setBackground(b_2.b().b(R.drawable.bg_item_data_grey_bottom_conner));
            }else if(ownShipValue>0){
                if (b_2.b().a()) {
                    holder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_item_data_red_night_bottom_conner));
                }else{
                    holder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_item_data_red_bottom_conner));
                }
            }else if(ownShipValue<0){
                if (b_2.b().a()) {
                    holder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_item_data_green_night_bottom_conner));
                }else{
                    holder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_item_data_green_bottom_conner));
                }
            }
        } else {
            // Every row between the first and the last shows the divider and takes the middle
            // background.
            holder.dividerView.setVisibility(View.VISIBLE);
            if(ownShipValue==0){
                holder.container.setBackground(b_2.b().b(R.drawable.bg_item_data_grey_middle_conner));
            }else if(ownShipValue>0){
                if (b_2.b().a()) {
                    holder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_item_data_red_night_middle_conner));
                }else{
                    holder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_item_data_red_middle_conner));
                }
            }else if(ownShipValue<0){
                if (b_2.b().a()) {
                    holder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_item_data_green_night_middle_conner));
                }else{
                    holder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_item_data_green_middle_conner));
                }
            }
        }
        // Suffixes are -S for zero, -R for positive and -G for negative, each followed by N when
        // b_2.b().a() is true, so a negative value gives -GN.png in that case and -G.png
        // otherwise.
        if(ownShipValue==0){
            if (b_2.b().a()) {
                chartUrl.append("-SN.png");
            }else{
                chartUrl.append("-S.png");
            }
        }else if(ownShipValue>0){
            if (b_2.b().a()) {
                chartUrl.append("-RN.png");
            }else{
                chartUrl.append("-R.png");
            }
        }else if(ownShipValue<0){
            if (b_2.b().a()) {
                chartUrl.append("-GN.png");
            }else{
                chartUrl.append("-G.png");
            }
        }
        // The unit colour depends only on b_2.b().a(), not on the value's sign.
        if (b_2.b().a()) {
            holder.unitView.setTextColor(b_2.b().a(R.color.sk_main_sub_text));
        } else {
            holder.unitView.setTextColor(ContextCompat.getColor(context,R.color.sk_main_text));
        }
        Logger.log("TestDataChart","==="+chartUrl.toString());
        // The image is loaded on every bind, so a recycled holder is pointed at this row's image.
        ImageLoader.load(context, chartUrl.toString(), holder.chartView,ImageLoader.defaultOptions());
        holder.titleView.setText(item.name);
        holder.timeView.setText(item.date);
        // The unit label is hidden when key is null or empty, so a recycled row does not keep a
        // previous row's unit.
        if (!TextUtils.isEmpty(item.key)) {
            holder.unitView.setVisibility(View.VISIBLE);
            holder.unitView.setText(item.key);
        } else {
            holder.unitView.setVisibility(View.GONE);
        }
        holder.valueView.setText(item.value);
        // The value colour follows the same sign rule as the background, with each colour id
        // resolved through b_2.b().a.
        if(ownShipValue==0){
            holder.valueView.setTextColor(b_2.b().a(R.color.sk_main_sub_text));
        }else if(ownShipValue>0){
            holder.valueView.setTextColor(b_2.b().a(R.color.public_red_color));
        }else if(ownShipValue<0){
            holder.valueView.setTextColor(b_2.b().a(R.color.public_green_color));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(DataPositionAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // getChildLayoutPosition returns -1 for a view without a layout position, and the check
        // below filters that out along with a missing listener or an empty list.
        int childLayoutPosition = recyclerView.getChildLayoutPosition(v);
        if (childLayoutPosition >= 0 && itemClickListener != null && items != null && items.size() > 0) {
            itemClickListener.onItemClick(items.get(childLayoutPosition), childLayoutPosition);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DataPOsitionModel model, int position);
    }

    /**
     * 多空持仓
     */
    static class PositionViewHolder extends RecyclerView.ViewHolder {
        private View dividerView;
        private TextView titleView;
        private TextView timeView;
        private TextView unitView;
        private TextView valueView;
        private ImageView chartView;
        private ConstraintLayout container;


        /**
         * Child views are looked up once per holder, so each bind reuses the stored references.
         */
        public PositionViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View rootView) {
            dividerView = rootView.findViewById(R.id.view_item_line);
            container= rootView.findViewById(R.id.cl_data_position);
            titleView = rootView.findViewById(R.id.tv_position_title);
            timeView = rootView.findViewById(R.id.tv_position_time);
            unitView = rootView.findViewById(R.id.tv_buy_and_sell_unit);
            valueView = rootView.findViewById(R.id.tv_buy_and_sell_value);
            chartView = rootView.findViewById(R.id.iv_buy_and_sell_chart);
        }
    }

}
