/*
 * View contract for a news list: show or hide a loading state and expose the RecyclerView.
 */
package com.welnolin.futures.news;

import androidx.recyclerview.widget.RecyclerView;

public interface NewsListView {
    void showLoading2();
    void hideLoading2();
    RecyclerView getRecyclerView();
}
