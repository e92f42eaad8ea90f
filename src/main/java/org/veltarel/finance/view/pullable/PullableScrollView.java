/*
 * NestedScrollView that allows a pull-down refresh only when it is scrolled to the very top.
 */
package org.veltarel.finance.view.pullable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * PullRefreshLayout 的内容控件: 滚动到顶部时可以下拉刷新
 */
public class PullableScrollView extends NestedScrollView implements IPullRefresh {

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        // Any scroll offset, even one pixel, blocks the pull.
        return getScrollY() == 0;
    }
}
