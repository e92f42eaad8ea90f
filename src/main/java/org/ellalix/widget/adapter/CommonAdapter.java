/*
 * Binds every row of one layout through a CommonHolder, passing each row to convert. Inflation,
 * reuse and the data list are handled by TypedListAdapter.
 */
package org.ellalix.widget.adapter;

import android.content.Context;
import android.view.View;

import org.ellalix.widget.adapter.common.TypedListAdapter;

import java.util.List;

/**
 * A list adapter with one row layout.
 */
public abstract class CommonAdapter<T> extends TypedListAdapter<T, CommonHolder> {

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected CommonHolder createHolder(View convertView, int layoutId) {
        // Each new row gets a CommonHolder, so convert always receives that type.
        return new CommonHolder(convertView, layoutId);
    }

    @Override
    protected void bind(int position, CommonHolder holder, T item) {
        convert(position, holder, item);
    }

    /**
     * Called for each row shown, new or reused, so it must set every view it uses.
     */
    public abstract void convert(int position, CommonHolder holder, T item);
}
