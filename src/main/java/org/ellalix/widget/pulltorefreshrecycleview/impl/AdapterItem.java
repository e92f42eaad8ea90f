package org.ellalix.widget.pulltorefreshrecycleview.impl;

import android.view.View;

/**
 * One kind of row of a {@link org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter}:
 * its layout, and how a row of that layout shows an item. One instance may serve many rows, so
 * the row's holder comes with each item.
 */
public interface AdapterItem<T> {
    int getLayoutResId();

    /**
     * Called once for each new row view, after bindViews.
     */
    void setViews();

    void bindViews(View convertView);

    /**
     * @param holder the row's {@code CommonRcvAdapter.RcvAdapterItem}
     */
    void handleData(Object holder, T data, int position);
}
