/*
 * Contract for one banner page: createView builds its View and updateView fills it with one data
 * item.
 */
package com.welnolin.futures.main.widget.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Describe : ViewHolder
 */
public interface BannerViewHolder<T> {
    View createView(Context context);

    void updateView(Context context, int position, T data, boolean canLoop);
}
