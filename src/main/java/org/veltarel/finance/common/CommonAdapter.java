/*
 * Adapts TypedListAdapter for ListView rows using this package's ViewHolder. Rows use either one
 * fixed layout or a MultiItemTypeSupport that picks the layout and view type for each row. Binding
 * passes from bind to bindView to convert, so a subclass may override any one of those levels.
 */
package org.veltarel.finance.common;

import android.content.Context;
import android.view.View;

import org.ellalix.widget.adapter.common.TypedListAdapter;

import java.util.List;

/**
 * ListView 适配器: 一种布局, 或由 MultiItemTypeSupport 按行给出布局和类型
 * 子类在 bindView / convert 里绑定数据
 */
public abstract class CommonAdapter<T> extends TypedListAdapter<T, ViewHolder> {
    private MultiItemTypeSupport<T> typeSupport;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public CommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> typeSupport) {
        // Layout id 0 is passed because layoutOf asks typeSupport instead whenever one is set.
        super(context, datas, 0);
        this.typeSupport = typeSupport;
    }

    @Override
    protected int layoutOf(int position, T item) {
        return typeSupport != null ? typeSupport.getLayoutId(position, item) : super.layoutOf(position, item);
    }

    @Override
    protected int typeOf(int position, T item) {
        // Without typeSupport every row has type 0 and the type count is 1, which matches the
        // single layout.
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
        bindView(position, holder, item);
    }

    public void bindView(int position, ViewHolder holder, T item) {
        convert(position, holder, item);
    }

    public void convert(int position, ViewHolder holder, T item) {
        // The cast is an upcast, since ViewHolder extends CommonViewHolder; it only selects the
        // last overload, which does nothing unless a subclass overrides it.
        convert(position, (CommonViewHolder) holder, item);
    }

    public void convert(int position, CommonViewHolder holder, T item) {
    }
}
