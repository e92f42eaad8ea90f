package com.alnobex.corechart.listener;

import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Told when the chart is dragged to its oldest entry, to load earlier data. The view port is
 * passed so its zoom and position can be restored after the data grows.
 */
public interface LoadMoreListener {

    void onLoadMore(ViewPortHandler viewPortHandler);
}
