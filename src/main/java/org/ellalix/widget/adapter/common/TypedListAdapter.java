/*
 * Keeps a list of items and builds list rows for a ListView-style parent. For each position,
 * getView asks subclasses for the layout, makes or reuses a holder, and hands it to bind.
 * Subclasses supply createHolder and bind, and may pick a layout and type per item through
 * layoutOf, typeOf and typeCount. The list can be swapped with setDatas, which notifies the
 * parent.
 */
package org.ellalix.widget.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list adapter under the module's CommonAdapter names: one row layout, or a layout and view
 * type per item from a selector; rows are inflated once and bound through convert.
 */
public abstract class TypedListAdapter<T, H extends ViewHolder> extends BaseAdapter {
    protected Context context;
    protected List<T> datas;
    protected LayoutInflater inflater;
    /**
     * Used by layoutOf unless a subclass overrides it; zero when a subclass picks layouts itself.
     */
    private final int layoutId;

    protected TypedListAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getItem never meet null.
        this.datas = datas != null ? datas : new ArrayList<T>();
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    /**
     * The row layout of the item; one layout unless a subclass picks per item.
     */
    protected int layoutOf(int position, T item) {
        return layoutId;
    }

    protected int typeOf(int position, T item) {
        return 0;
    }

    protected int typeCount() {
        return 1;
    }

    protected abstract H createHolder(View convertView, int layoutId);

    protected abstract void bind(int position, H holder, T item);

    public void setDatas(List<T> datas) {
        this.datas = datas != null ? datas : new ArrayList<T>();
        // Tells the attached list view to redraw its rows against the new list.
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        // Returns the held list itself, so changes made through it show after
        // notifyDataSetChanged.
        return datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        // Outside 0 to getCount() minus one this throws, by the List.get contract.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter needs at least one view type, so a count of zero or less becomes one.
        return Math.max(1, typeCount());
    }

    @Override
    public int getItemViewType(int position) {
        return typeOf(position, getItem(position));
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int layout = layoutOf(position, item);
        H holder = null;
        // A recycled row is reused only if its tag is a holder built for the same layout. A row of
        // layout A offered for an item of layout B falls through and a new row is inflated.
        if (convertView != null && convertView.getTag() instanceof ViewHolder
                && ((ViewHolder) convertView.getTag()).layoutId == layout) {
            holder = (H) convertView.getTag();
        }
        if (holder == null) {
            // Inflates against the parent for its layout params, without attaching, as the list
            // adds the returned view itself.
            holder = createHolder(inflater.inflate(layout, parent, false), layout);
        }
        // Binding runs on every call, so a reused row keeps old values unless convert overwrites
        // them.
        bind(position, holder, item);
        return holder.getConvertView();
    }
}
