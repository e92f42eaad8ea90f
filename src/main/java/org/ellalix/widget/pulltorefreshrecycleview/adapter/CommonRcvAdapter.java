/*
 * Adapts a list to RecyclerView rows, each drawn by an AdapterItem chosen by the item's kind.
 * getItemViewType maps each kind to an int: its first-seen index in a list kept for the adapter's
 * life. onCreateViewHolder turns that index back into the kind for createItem, inflates the item's
 * layout and runs bindViews and then setViews. onBindViewHolder passes the data to the row's own
 * AdapterItem through handleData. Each row view made here gets a click listener that forwards to
 * the item click listener.
 */
package org.ellalix.widget.pulltorefreshrecycleview.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.ellalix.widget.pulltorefreshrecycleview.impl.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are drawn by {@link AdapterItem}s: each item has a kind
 * (getItemType / getItemKind, 0 unless overridden) and createItem gives the AdapterItem of a kind.
 */
public abstract class CommonRcvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    private List<T> dataList;
    /**
     * Holds kinds in the order first seen. A kind's view type is its index here, found with
     * equals, so kinds need a consistent equals. The list only grows, even when the data is
     * replaced.
     */
    private final List<Object> kinds = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    /**
     * A null list becomes an empty one; a given list is kept by reference.
     */
    public CommonRcvAdapter(List<T> data) {
        dataList = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Called once for each new row with a kind from getItemType, so each row gets its own
     * AdapterItem unless the subclass returns a shared one.
     */
    public abstract AdapterItem createItem(Object type);

    public Object getItemType(T item) {
        return getItemKind(item);
    }

    public Object getItemKind(T item) {
        return 0;
    }

    public void setData(List<T> data) {
        dataList = data == null ? new ArrayList<T>() : data;
        // Keeps the caller's list, so changes the caller makes to it later are not shown until a
        // notify call.
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return dataList;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void addData(List<T> data) {
        if (data != null) {
            // Appends to the current list, which may be the caller's own list, so the caller sees
            // these items too. A null argument only redraws.
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: kinds "a", "b", "a" across three items give view types 0, 1, 0.
        Object kind = getItemType(dataList.get(position));
        int index = kinds.indexOf(kind);
        if (index < 0) {
            kinds.add(kind);
            index = kinds.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // viewType is an index that getItemViewType added to kinds, and the lookup stays valid
        // because kinds is never cleared.
        AdapterItem item = createItem(kinds.get(viewType));
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        item.bindViews(view);
        item.setViews();
        final RcvAdapterItem holder = new RcvAdapterItem(view, item);
        // Replaces any listener set on the row root during bindViews or setViews.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v);
                }
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder is passed along so that handleData can reach the row's views through
        // findView.
        if (holder instanceof RcvAdapterItem) {
            ((RcvAdapterItem) holder).item.handleData(holder, dataList.get(position), position);
        }
    }

    /**
     * A row: its view, the AdapterItem drawing it, and its views found by id.
     */
    public static class RcvAdapterItem extends RecyclerView.ViewHolder {
        public final AdapterItem item;
        private final SparseArray<View> views = new SparseArray<>();

        public RcvAdapterItem(View itemView, AdapterItem item) {
            super(itemView);
            this.item = item;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            // Ids not present in the row are cached as null and searched for again on each call.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public void setText(int id, CharSequence text) {
            TextView view = findView(id);
            if (view != null) {
                view.setText(text);
            }
        }

        public <V extends View> V getView(int id) {
            return findView(id);
        }

        public void setTextColor(int id, int color) {
            TextView view = findView(id);
            if (view != null) {
                view.setTextColor(color);
            }
        }

        public void setVisibility(int id, int visibility) {
            View view = findView(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        public void setOnClickListener(int id, View.OnClickListener listener) {
            View view = findView(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
