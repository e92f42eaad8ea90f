/*
 * Adapts a list to rows of several layouts by asking the MultiItemTypeSupport given at
 * construction for each item's layout id and view type, and for the type count. Each new row gets
 * one of this module's ViewHolders. Subclasses fill rows in convert, which bind forwards to with
 * the same position, holder and item.
 */
package org.ellalix.widget.adapter.multiitem;

import android.content.Context;
import android.view.View;

import org.ellalix.widget.adapter.common.TypedListAdapter;

import java.util.List;

/**
 * A list adapter whose row layouts come from a {@link MultiItemTypeSupport}.
 */
public abstract class CommonAdapter<T> extends TypedListAdapter<T, ViewHolder> {
    private final MultiItemTypeSupport<T> typeSupport;

    public CommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> typeSupport) {
        super(context, datas, 0);
        this.typeSupport = typeSupport;
    }

    @Override
    protected int layoutOf(int position, T item) {
        return typeSupport.getItemLayoutId(position, item);
    }

    @Override
    protected int typeOf(int position, T item) {
        return typeSupport.getItemViewType(position, item);
    }

    @Override
    protected int typeCount() {
        return typeSupport.getViewTypeCount();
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
     * Called with a holder whose views are cached by id, so repeated lookups of the same id inside
     * convert cost one search per row view.
     */
    public abstract void convert(int position, ViewHolder holder, T item);
}
