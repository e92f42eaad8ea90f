/*
 * Backs an editable list of QuoteItem rows, where each row can be toggled selected, dragged by its
 * handle, pinned to the top, or removed by position. The adapter holds the caller's list directly,
 * so its moves and removals change that list. Touching the handle starts a drag through the
 * SelectListener. Drag moves and the pin button both go through canDrag, which informs the
 * listener and then shifts the list by adjacent swaps. Selection toggles flip isTop on the item
 * and post a change event on the default EventBus.
 */
package com.welnolin.futures.quotes.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welnolin.futures.R;
import com.welnolin.futures.quotes.bean.QuoteItem;
import com.welnolin.futures.quotes.callback.ItemSwipeListener;
import com.welnolin.futures.quotes.holder.QuotesChangedEvent;
import com.welnolin.futures.quotes.widget.SelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

public class CustomEditDragAdapter extends RecyclerView.Adapter<CustomEditDragAdapter.MyViewHolder> implements ItemSwipeListener {

    private List<QuoteItem> quotes = new ArrayList<>();
    private SelectListener moveListener;

    public CustomEditDragAdapter(List<QuoteItem> data) {
        // Keeps the caller's reference without copying, so the caller sees every reorder and
        // removal.
        this.quotes = data;
    }

    public void setSelectListener(SelectListener listener) {
        this.moveListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_edit, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The name column shows the item's own code field via getName, while the code column shows
        // the nested quote's code.
        QuoteItem kvp = quotes.get(position);

        holder.nameText.setText(getName(kvp));
        holder.codeText.setText(kvp.quote.code);
        // The select icon is set on every bind because recycled views would otherwise keep the
        // previous row's icon.
        if (kvp.isTop) {
            holder.selectIcon.setBackgroundResource(R.drawable.quotation_ic_choice);
        } else {
            holder.selectIcon.setBackgroundResource(R.drawable.quotation_ic_choice_no);
        }
        //如果当前位置为第一条：置顶按钮不可选中
        if (position == 0) {
            holder.topIcon.setBackgroundResource(R.drawable.quotation_ic_top_no);
        } else {
            holder.topIcon.setBackgroundResource(R.drawable.quotation_ic_top);
        }

        //单选框点击
        holder.selectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at click time rather than the bound position, so the correct
                // item flips even after rows have moved.
                QuoteItem item = quotes.get(holder.getAdapterPosition());
                if (item.isTop) {
                    item.isTop = false;
                    holder.selectIcon.setBackgroundResource(R.drawable.quotation_ic_choice_no);
                } else {
                    item.isTop = true;
                    holder.selectIcon.setBackgroundResource(R.drawable.quotation_ic_choice);
                }
                // Every toggle passes a new QuotesChangedEvent to EventBus.getDefault().post(...).
                EventBus.getDefault().post(new QuotesChangedEvent());

            }
        });

        //拖拽
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = MotionEventCompat.getActionMasked(motionEvent);
                // Only the initial touch-down starts a drag. Returning false leaves the touch to
                // other handlers.
                if (action == MotionEvent.ACTION_DOWN && moveListener != null) {
                    moveListener.onStartDrag(holder);
                }
                return false;
            }
        });

        //置顶
        holder.topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pinning is a move from the row's current position to 0, using the same path and
                // notification as a drag.
                int fromPosition = holder.getAdapterPosition();
                int toPosition = 0;
                canDrag(fromPosition, toPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return quotes == null ? 0 : quotes.size();
    }

    @Override
    public boolean canDrag(int src, int target) {
        // The listener is told of the move before the list itself changes.
        if (moveListener != null) {
            moveListener.onSelected(src, target);
        }
        // Repeated neighbour swaps move one item and slide the rest by one place. For example, src
        // 3 and target 0 swaps (3,2), (2,1), (1,0), so the item at 3 lands at 0 and items 0–2 move
        // to 1–3.
        if (src < target) {
            for (int i = src; i < target; i++) {
                Collections.swap(quotes, i, i + 1);
            }
        } else {
            for (int i = src; i > target; i--) {
                Collections.swap(quotes, i, i - 1);
            }
        }
        // A single move notification matches the single-item shift the swaps produce.
        notifyItemMoved(src, target);
        return true;
    }

    private String getName(QuoteItem kvp) {
        if (kvp != null) {
            // A null item yields an empty label.
            return kvp.code;
        }
        return "";
    }

    @Override
    public void onPageSelected(int position) {
        // Deletes the entry at position from the shared list and animates only that row's removal.
        quotes.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 编写一个ViewHolder的内部类 这里处理就是一些view的实例化了
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout dragHandle;//拖动
        public LinearLayout topButton;//置顶按钮
        public TextView nameText;//品种名
        public TextView codeText;//合约代码
        public ImageView selectIcon;//选择图标
        public LinearLayout selectArea;//选择区域
        public ImageView topIcon;//置顶图标

        /**
         * All row views are looked up once here, so binding only sets their content.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            dragHandle = (LinearLayout) itemView.findViewById(R.id.ll_arrow_drag);
            topButton = (LinearLayout) itemView.findViewById(R.id.ll_arrow_top);
            nameText = (TextView) itemView.findViewById(R.id.tv_kind);
            codeText = (TextView) itemView.findViewById(R.id.tv_kind_code);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            selectArea = (LinearLayout) itemView.findViewById(R.id.ll_select);
            topIcon = (ImageView) itemView.findViewById(R.id.iv_top);
        }
    }
}
