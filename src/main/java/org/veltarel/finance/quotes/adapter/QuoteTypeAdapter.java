/*
 * Strip of quote sub-type tabs with one selected tab. The selection changes through a click,
 * through selectById, or through a pending id applied when setItems arrives. Each path updates
 * selectedPosition, tells the OnSubTypeClickListener, rebinds all rows so the selected style
 * moves, and posts a smooth scroll to the tab. A selectById call made before items exist is stored
 * in pendingId and resolved in setItems.
 */
package org.veltarel.finance.quotes.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.veltarel.device.common.CommonConfig;
import org.ellalix.utils.AppContext;
import org.ellalix.utils.DensityUtil;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.module.QuoteSubTypeItem;

/**
 * 类型Adapter
 */
public class QuoteTypeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    private final LayoutInflater inflater;
    private List<QuoteSubTypeItem> items;
    private OnSubTypeClickListener itemClickListener;
    /**
     * Index into items of the highlighted tab, 0 until a selection is made. setItems keeps it
     * unless the pending id matches.
     */
    private int selectedPosition = 0;
    /**
     * Set in onAttachedToRecyclerView and used both for scrolling and for finding click positions.
     */
    private RecyclerView recyclerView;
    /**
     * Id requested through selectById while items was still null. setItems consumes and clears it.
     */
    private String pendingId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TypeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public QuoteTypeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<QuoteSubTypeItem> items) {
        this.items = items;
        if (this.items != null) {
            // Without a pending id, the new list is simply shown and selectedPosition is kept.
            if (TextUtils.isEmpty(pendingId)) {
                notifyDataSetChanged();
            } else {
                for (int i = 0; i < this.items.size(); i++) {
                    if (TextUtils.equals(pendingId, this.items.get(i).id)) {
                        selectedPosition = i;
                        if (pendingId == null) {
                            itemClickListener.onSubTypeClick(this.items.get(i), selectedPosition);
                        } else {
                            // The listener is told only if one is set, but selection and scrolling
                            // happen either way.
                            if (itemClickListener != null) {
                                itemClickListener.onSubTypeClick(this.items.get(i), selectedPosition);
                            }
                            notifyDataSetChanged();
                            // Posting defers the scroll until after this call returns, so it runs
                            // against the refreshed list.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.smoothScrollToPosition(selectedPosition);
                                }
                            });
                        }
                        break;
                    }
                }
                // Cleared whether or not it matched. With no match, the selection stays where it
                // was.
                pendingId = null;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Needs a listener set and the adapter attached to a RecyclerView before an id can match,
     * since both are used directly. An id absent from a loaded list changes nothing.
     */
    public void selectById(String id) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals(id, items.get(i).id)) {
                    selectedPosition = i;
                    itemClickListener.onSubTypeClick(items.get(i), selectedPosition);
                    notifyDataSetChanged();
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(selectedPosition);
                        }
                    });
                    break;
                }
            }
        } else {
            this.pendingId = id;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setItemClickListener(OnSubTypeClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        public TypeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_quote);
            // Each tab is a quarter of the screen wide, e.g. 270 px on a 1080 px screen. If the
            // view has no layout params, new ones with a 36 dp height are built before the width
            // is applied.
            ViewGroup.LayoutParams lp = nameView.getLayoutParams();
            if (lp == null){
                lp = new ViewGroup.LayoutParams(CommonConfig.screenWidth / 4, DensityUtil.dp2px(AppContext.getContext(), 36.0F));
            }
            lp.width = CommonConfig.screenWidth / 4;
            nameView.setLayoutParams(lp);
        }


    }

    public TypeViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_quote_forword, parent, false);
        // The adapter is the click listener for every row, and onClick finds the row from the
        // clicked view.
        root.setOnClickListener(this);
        return new TypeViewHolder(root);
    }

    public void bindHolder(TypeViewHolder holder, int position) {
        QuoteSubTypeItem item = items.get(position);
        if (item != null) {
            holder.nameView.setText(item.name);
            // The selected background depends on the tab's place: index 0 gets the first-corner
            // drawable, the last index the last-corner one, and the rest the middle one. With a
            // single item, index 0 takes the first branch.
            if (selectedPosition == position) {
                if (position == 0) {
                    holder.nameView.setBackgroundResource(R.drawable.bg_quotes_type_bottom_check_first_conner);
                } else if (position == getItemCount() - 1) {
                    holder.nameView.setBackgroundResource(R.drawable.bg_quotes_type_bottom_check_last_conner);
                } else {
                    holder.nameView.setBackgroundResource(R.drawable.bg_quotes_type_bottom_check_conner);
                }
                holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.public_white_color));
            } else {
                // Resets every style the selected branch set, so a recycled row that was selected
                // does not keep its highlight.
                holder.nameView.setBackground(null);
                holder.nameView.setTypeface(Typeface.DEFAULT);
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.sk_main_yellow));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        // getChildLayoutPosition gives -1 for a view without a laid-out position, and that click
        // is ignored. Without a listener, a click also leaves the selection unchanged.
        int position = recyclerView.getChildLayoutPosition(v);
        if (position > -1) {
            if (itemClickListener != null) {
                selectedPosition = position;
                itemClickListener.onSubTypeClick(items.get(position), position);
                notifyDataSetChanged();
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(selectedPosition);
                    }
                });
            }
        }
    }

    public interface OnSubTypeClickListener {

        void onSubTypeClick(QuoteSubTypeItem subTypeItem, int position);
    }

}
