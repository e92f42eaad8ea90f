package org.ellalix.widget.adapter.base;

import android.content.Context;
import android.view.View;

import org.ellalix.widget.adapter.common.TypedListAdapter;

import java.util.List;

/**
 * A list adapter with one row layout, or a layout and view type per item from a
 * {@link MultiItemTypeSupport}. Subclasses bind rows in convert, taking the holder either as a
 * {@link ViewHolder} or as a {@link CommonViewHolder}.
 */
public abstract class MultiItemTypeAdapter<T> extends TypedListAdapter<T, ViewHolder> {
    private MultiItemTypeSupport<T> typeSupport;

    public MultiItemTypeAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public MultiItemTypeAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> typeSupport) {
        super(context, datas, 0);
        this.typeSupport = typeSupport;
    }

    @Override
    protected int layoutOf(int position, T item) {
        return typeSupport != null ? typeSupport.getLayoutId(position, item) : super.layoutOf(position, item);
    }

    @Override
    protected int typeOf(int position, T item) {
        return typeSupport != null ? typeSupport.getItemViewType(position, item) : 0;
    }

    @Override
    protected int typeCount() {
        return typeSupport != null ? typeSupport.getViewTypeCount() : 1;
    }

    @Override
    protected ViewHolder createHolder(View convertView, int layoutId) {
        return new ViewHolder(convertView, layoutId);
    }

    @Override
    protected void bind(int position, ViewHolder holder, T item) {
        convert(position, holder, item);
    }

    public void convert(int position, ViewHolder holder, T item) {
        convert(position, (CommonViewHolder) holder, item);
    }

    public void convert(int position, CommonViewHolder holder, T item) {
    }
}
