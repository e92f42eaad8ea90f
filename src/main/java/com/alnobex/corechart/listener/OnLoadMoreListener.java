package com.alnobex.corechart.listener;

/**
 * The LoadMoreListener the quote screens implement.
 */
public interface OnLoadMoreListener extends LoadMoreListener {
}
