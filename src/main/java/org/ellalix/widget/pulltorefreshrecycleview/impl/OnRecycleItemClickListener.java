package org.ellalix.widget.pulltorefreshrecycleview.impl;

import android.view.View;

/**
 * Told the row view tapped in a {@link org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView}.
 */
public interface OnRecycleItemClickListener {
    void onItemClick(View view);
}
