/*
 * Works in one of two modes chosen by the constructor. With a layout id, every row uses that
 * layout and type 0. With an ItemTypeSupport, the layout, type and type count of each row come
 * from it. Either way, rows reach convert as ViewHolders.
 */
package org.ellalix.widget.adapter.common;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A list adapter with one row layout, or a layout per item from an {@link ItemTypeSupport}.
 */
public abstract class CommonAdapter<T> extends TypedListAdapter<T, ViewHolder> {
    /**
     * Null in single-layout mode; every override then falls back to one layout and one type.
     */
    private ItemTypeSupport<T> typeSupport;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public CommonAdapter(Context context, List<T> datas, ItemTypeSupport<T> typeSupport) {
        // Zero is only a filler here, since layoutOf asks the type support instead.
        super(context, datas, 0);
        this.typeSupport = typeSupport;
    }

    @Override
    protected int layoutOf(int position, T item) {
        return typeSupport != null ? typeSupport.getLayoutId(position, item) : super.layoutOf(position, item);
    }

    @Override
    protected int typeOf(int position, T item) {
        // Types from the support must run from 0 to its getViewTypeCount() minus one.
        return typeSupport != null ? typeSupport.getItemViewType(position, item) : 0;
    }

    @Override
    protected int typeCount() {
        // With no support there is one row type. A support returning zero or less is raised to one
        // by getViewTypeCount.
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

    /**
     * Runs for new and recycled rows alike, so it must reset any view it changes.
     */
    public abstract void convert(int position, ViewHolder holder, T item);
}
