/*
 * Shows a list of KeyValuePair labels as draggable cells and applies the drag moves and removals
 * reported by an ItemTouchHelper callback. A long press starts a drag through the
 * HolderBindListener; the touch callback then calls onItemMove and onPositionChanged. The static
 * dragEnabled flag gates both the long press and the move. In mode 1 the first item is hidden and
 * cannot be long-pressed, and in every mode onItemMove refuses moves from or onto position 0. The
 * constructor converts dp sizes to pixels and writes the static spacing fields, so every instance
 * shares and overwrites them.
 */
package com.welnolin.futures.quotes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnolin.futures.R;
import com.welnolin.futures.quotes.bean.KeyValuePair;
import com.welnolin.futures.quotes.callback.HolderBindListener;
import com.welnolin.futures.quotes.callback.QuoteItemListener;
import com.welnolin.futures.quotes.callback.StatusListener;
import com.veltarel.device.common.CommonConfig;
import com.veltarel.device.sysinfo.SystemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ellalix.utils.ToastUtils;

/**
 * Description:列表适配器
 */
public class RecyclerListAdapter<T extends KeyValuePair> extends RecyclerView.Adapter implements QuoteItemListener {


    private RecyclerCallback callback = null;
    private final HolderBindListener longPressListener;
    protected Context context;
    protected List<T> items;


    /**
     * Static and shared by all instances; used with gridSpacing and sidePadding to derive
     * cellWidth.
     */
    public static int columnCount = 3;//默认3列

    /**
     * Starts in dp, but each constructor call overwrites it with the pixel value.
     */
    public static int gridSpacing = 5;//默认间隔5dp，需要转换为px

    public static int sidePadding = 0;//左右间隔

    //需要在初始化的时候，转为px值
    private int screenWidth;
    private int headerHeight;
    private int subHeight;
    private int itemHeight;
    private int rowHeight;
    private int cellWidth;// item 宽度
    private int cellHeight;// item 高度
    public static int itemHeightDp = 38;//列表项的dp高度


    private int mode;
    public static boolean dragEnabled = true;//拖动事件可用

    /**
     * 回调接口
     */
    public interface RecyclerCallback {

    }

    public RecyclerListAdapter(Context context, int mode, List<T> items, HolderBindListener listener) {
        this.context = context;
        this.mode = mode;
        // A null list becomes an empty one, so binding and counting never see null.
        this.items = items == null ? new ArrayList<T>() : items;
        this.longPressListener = listener;

        //计算各种高度
        screenWidth = SystemInfo.getStatusBarHeight(this.context);
        headerHeight = ToastUtils.dip2px(context, 44);
        subHeight = ToastUtils.dip2px(context, 27f);
        sidePadding = ToastUtils.dip2px(context, 10f);
        itemHeight = headerHeight + subHeight + 2 + ToastUtils.dip2px(context, 5f);
        rowHeight = ToastUtils.dip2px(context, 54f) + 2 + ToastUtils.dip2px(context, 5f) * 2;

        gridSpacing = ToastUtils.dip2px(context, 5f);//dp转换为px
        // Splits the available width into columnCount cells after removing both side paddings and
        // columnCount+1 gaps. For example, 1080 − 2·30 − 15·4 = 960, and 960 / 3 = 320 px per
        // cell. Integer division drops any remainder.
        cellWidth = (CommonConfig.lastState - 2 * sidePadding - (gridSpacing * (columnCount + 1))) / columnCount;
        cellHeight = ToastUtils.dip2px(context, itemHeightDp);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Uses the layout position, so the hidden slot in mode 1 is always whatever row is
        // currently first. Visibility is only set when it differs, which avoids needless
        // relayouts.
        if (mode == 1 && itemHolder.getLayoutPosition() == 0) {//模式1下第一项不显示
            if (itemHolder.itemLayout.getVisibility() != View.GONE) {
                itemHolder.itemLayout.setVisibility(View.GONE);
            }
        } else {
            if (itemHolder.itemLayout.getVisibility() != View.VISIBLE) {
                itemHolder.itemLayout.setVisibility(View.VISIBLE);
            }
        }
        itemHolder.labelView.setText(items.get(position).value);
        itemHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The flag is checked at press time, so changing the static field also affects
                // rows that are already bound.
                if (!dragEnabled) {
                    return false;
                }
                if (mode == 1 && itemHolder.getLayoutPosition() == 0) {
                    return false;
                }
                // The listener starts the drag; returning true consumes the long press so no click
                // follows.
                longPressListener.onStartDrag(itemHolder);
                return true;
            }
        });
        itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quotes_list_item_cus_lable, parent, false);
        // The adapter's mode is stored in the holder as its type.
        ItemViewHolder viewHolder = new ItemViewHolder(view, mode);

        return viewHolder;
    }

    /**
     * 列表项 ViewHolder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements StatusListener {

        public final TextView labelView;
        public final RelativeLayout itemLayout;
        public final int type;

        public ItemViewHolder(View view, int _type) {
            super(view);
            type = _type;
            itemLayout = (RelativeLayout) view.findViewById(R.id.rlyt_item);
            labelView = (TextView) view.findViewById(R.id.tv_lable);
        }

        @Override
        public void onStart() {
            itemView.setBackgroundResource(R.drawable.tr_home_bg_zixuan_item_pass);
        }

        @Override
        public void onStop() {
            itemView.setBackgroundResource(R.drawable.tr_home_bg_zixuan_item);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // Called after a swipe; removes that entry and animates its removal.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int srcPosition, int targetPosition) {

        if (!dragEnabled) {
            return false;
        }
        //首项不参与拖动
        if (targetPosition == 0 || srcPosition == 0) {
            return false;
        }
        // A jump of more than one step removes and reinserts the item. For example, moving 5 to 2
        // puts it at 2 and shifts the old 2–4 to 3–5. Adjacent moves just swap, which gives the
        // same result.
        if (Math.abs(srcPosition - targetPosition) > 1) {
            T ite = items.get(srcPosition);
            items.remove(srcPosition);
            items.add(targetPosition, ite);
        } else {
            Collections.swap(items, srcPosition, targetPosition);
        }
        notifyItemMoved(srcPosition, targetPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
