/*
 * Base RecyclerView adapter that lays rows out as an optional header layout, an optional extra
 * header view, the data items, then an optional footer. Positions map to reserved negative view
 * types (-100 header, -102 header view, -101 footer). Data rows instead get small ids that
 * ItemTypeMapper builds from getItemType. getItemViewType stores the type it computed in itemType,
 * createAdapterItem builds the data holder from that stored value through createItem, and bindItem
 * hands the converted item to the holder's ItemDelegate. RcvAdapterItem wraps either a given view
 * or an inflated delegate layout, with cached view lookups.
 */
package org.veltarel.finance.view.pulltorefreshrecycleview.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.IAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemClickListener;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;
import org.veltarel.finance.view.pulltorefreshrecycleview.util.ItemTypeMapper;

/**
 *
 * RecyclerView 的通用适配器
 */

public abstract class CommonRcvAdapter<T> extends RecyclerView.Adapter implements IAdapter<T> {

    private RecycleViewHeader headerLayout;//头部 RecyclerView 宿主布局
    private RecycleViewFooter footer;
    private View headerView;//添加到头部的 view
    private boolean hasHeader;//是否显示添加的头部
    private boolean hasFooter;//是否显示 footer

    /**
     * Type key from the latest getItemViewType call for a data row; createAdapterItem builds the
     * holder from it, so a holder must be created right after its position's type lookup.
     */
    private Object itemType;
    private ItemTypeMapper typeMapper;
    private int position;
    /**
     * headerCount tracks only the header layout (0 or 1), while getHeaderCount also counts
     * headerView.
     */
    public int headerCount = 0;
    /**
     * Stays 1 here; it adds a row only while hasFooter is true.
     */
    public int footerCount = 1;

    RecyclerView.LayoutParams layoutParams;

    /**
     * Height of the first bound data row with a non-zero height; rows not yet laid out read 0, so
     * it is retried on later binds.
     */
    public int itemHeight;

    private List<T> dataList;
    private ItemClickListener itemClickListener;//item 点击监听
    private RecyclerView.Adapter adapter;

    public CommonRcvAdapter(@Nullable List<T> data) {
        // A null list becomes an empty list so size-based counts work from the start.
        dataList = data == null ? new ArrayList<T>() : data;
        typeMapper = new ItemTypeMapper();
        adapter = this;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setFooter(RecycleViewFooter footer) {
        this.footer = footer;
    }

    public void setHeader(RecycleViewHeader header) {
        this.headerLayout = header;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        hasHeader = headerEnabled;
        if (!headerEnabled) {
            headerCount = 0;
        } else {
            headerCount = 1;
        }
    }

    public void setFooterEnabled(boolean footerEnabled) {
        hasFooter = footerEnabled;
    }

    public boolean isHeaderPosition(int pos) {
        return hasHeader && headerCount != 0 && pos < headerCount;
    }

    public boolean isFooterPosition(int pos) {
        // The footer is the last position, getItemCount() - 1.
        return hasFooter && footerCount != 0 && pos >= adapter.getItemCount() - 1;
    }

    public boolean isHeaderViewPosition(int pos) {
        // The extra header view follows the header layout: position 1 when the header is enabled,
        // 0 otherwise.
        return headerView != null && pos == headerCount;
    }

    /**
     * 获取其他类型的个数
     */
    public int getExtraCount() {
        // Example: header on, headerView set, footer on and 3 items give 2 + 1 extras, so
        // getItemCount returns 6; positions 0 and 1 are headers, 2 to 4 map to items 0 to 2, and 5
        // is the footer.
        int extraCount = getHeaderCount();
        if (hasFooter) {
            extraCount += footerCount;
        }
        return extraCount;
    }
    public int getHeaderCount() {
        int extraCount = 0;
        if (hasHeader) {
            extraCount++;
        }
        if (headerView != null) {
            extraCount++;
        }
        return extraCount;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, with no header or footer rows.
        return dataList == null ? 0 : dataList.size() + getExtraCount();
    }

    /**
     * Only swaps the list reference; no change notification is sent here.
     */
    public void setData(@NonNull List<T> data) {
        this.dataList = data;
    }

    @Override
    @Deprecated
    public int getItemViewType(int position) {
        this.position = position;
        if (isHeaderPosition(position)) {
            return -100;
        } else if (isFooterPosition(position) && hasFooter) {
            return -101;
        } else if (isHeaderViewPosition(position)) {
            return -102;
        } else {
            // A position outside the data range keeps the previous itemType.
            if (position - getHeaderCount() < dataList.size() && position - getHeaderCount() >= 0) {
                itemType = getItemType(dataList.get(position - getHeaderCount()));
            }
            // Mapper ids start at 0, so data types never collide with the negative reserved types.
            return typeMapper.idOf(itemType);
        }
    }

    public Object getItemType(T t) {
        // Default key -104 puts every data row under one view type; override to return distinct
        // keys for different layouts.
        return -104;
    }

    public RcvAdapterItem createAdapterItem(ViewGroup parent, int viewType) {
        Logger.debug("onCreateViewHolder--->" + viewType);
        if (viewType == -100) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The same header instance is wrapped in every new holder of this type.
            headerLayout.setLayoutParams(layoutParams);
            return new RcvAdapterItem(headerLayout);
        } else if (viewType == -101) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footer.setLayoutParams(layoutParams);
            return new RcvAdapterItem(footer);
        } else if (viewType == -102) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(layoutParams);
            return new RcvAdapterItem(headerView);
        }

        // Uses the stored itemType rather than viewType to pick the delegate.
        RcvAdapterItem rcvAdapterItem = new RcvAdapterItem(parent.getContext(), parent, createItem(itemType));

        rcvAdapterItem.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v);
                }
            }
        });

        rcvAdapterItem.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(v);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        return rcvAdapterItem;
    }

    public void bindItem(RcvAdapterItem holder, int position) {
        // Header, footer and header-view rows are not bound.
        if (holder == null || isHeaderPosition(position) || isFooterPosition(position) || isHeaderViewPosition(position)) {
            return;
        }

        if(itemHeight == 0){
            itemHeight = holder.itemView.getHeight();
        }

        if (holder.itemDelegate != null && position - getHeaderCount() < dataList.size()) {
            // The delegate gets the adapter position, not the data index, which is position minus
            // getHeaderCount().
            holder.itemDelegate.bindItem(holder, getConvertedData(dataList.get(position - getHeaderCount()), itemType), position);
        }
    }

    @Override
    @NonNull
    public Object getConvertedData(T t, Object type) {
        return t;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions.
        return position;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createAdapterItem, so the cast holds.
        bindItem((RcvAdapterItem) holder, position);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdapterItem(parent,viewType);
    }

    public static class RcvAdapterItem extends RecyclerView.ViewHolder {
        private View rootView;
        protected ItemDelegate itemDelegate;
        private SparseArray<View> viewCache = new SparseArray<>();
        boolean enabled = true;

        public RcvAdapterItem(Context context, ViewGroup parent, ItemDelegate itemDelegate) {
            // Inflating with the parent but not attaching gives the row RecyclerView layout
            // params; the delegate then binds its views and initialises once per holder.
            super(LayoutInflater.from(context).inflate(itemDelegate.getLayoutId(), parent, false));
            this.itemDelegate = itemDelegate;
            this.itemDelegate.bindView(itemView);
            this.itemDelegate.onInit();
            rootView = itemView;
        }

        RcvAdapterItem(View view) {
            // Used for header and footer views; rootView stays null, so findView returns null for
            // these holders.
            super(view);
        }

        public <T extends View> T findView(int id) {
            // Looked-up views are cached by id; a null result is looked up again on the next call.
            View v = viewCache.get(id);
            if (v == null && rootView != null) {
                v = rootView.findViewById(id);
                viewCache.put(id, v);
            }
            return (T) v;
        }

        public void setText(int id, String text) {
            TextView textView = findView(id);
            if (textView != null) {
                textView.setText(text);
            }
        }

        public void setVisibility(int id, int visibility) {
            View view = findView(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        public void setOnClickListener(int id, View.OnClickListener clickListener) {
            View view = findView(id);
            if (view != null) {
                view.setOnClickListener(clickListener);
            }
        }

        public void setImageRes(int id, int resId) {
            ImageView imageView = findView(id);
            imageView.setImageResource(resId);
        }

        public void setBackgroundRes(int id, int resId) {
            View v = findView(id);
            v.setBackgroundResource(resId);
        }

        public void setTextColorRes(int id, int colorId) {
            TextView tx = findView(id);
            tx.setTextColor(colorId);
        }
    }
}
