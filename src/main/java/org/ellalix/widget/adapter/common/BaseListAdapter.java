/*
 * Takes each row's layout, view type and type count from an ItemViewSelector, and hands each row
 * to convert with an ItemHolder. TypedListAdapter handles inflation, reuse and the data list.
 */
package org.ellalix.widget.adapter.common;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A list adapter whose row layouts come from an {@link ItemViewSelector}.
 */
public abstract class BaseListAdapter<T> extends TypedListAdapter<T, ItemHolder> {
    /**
     * Must not be null: every layout, type and count call goes to it.
     */
    private final ItemViewSelector<T> selector;

    public BaseListAdapter(Context context, List<T> datas, ItemViewSelector<T> selector) {
        // Zero is passed because layoutOf is overridden and never reads the single-layout id.
        super(context, datas, 0);
        this.selector = selector;
    }

    @Override
    protected int layoutOf(int position, T item) {
        return selector.layoutFor(position, item);
    }

    @Override
    protected int typeOf(int position, T item) {
        // The values returned must lie from 0 to viewTypeCount() minus one, as ListView recycles
        // rows by type.
        return selector.typeFor(position, item);
    }

    @Override
    protected int typeCount() {
        // A count below one is raised to one by getViewTypeCount.
        return selector.viewTypeCount();
    }

    @Override
    protected ItemHolder createHolder(View convertView, int layoutId) {
        return new ItemHolder(convertView, layoutId);
    }

    @Override
    protected void bind(int position, ItemHolder holder, T item) {
        convert(position, holder, item);
    }

    public abstract void convert(int position, ItemHolder holder, T item);
}
