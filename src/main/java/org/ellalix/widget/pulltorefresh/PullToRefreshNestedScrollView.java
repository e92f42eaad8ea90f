/*
 * Supplies a plain NestedScrollView as the refreshable child that PullToRefreshBase hosts and
 * watches for pulls. The attributes are not passed on to it.
 */
package org.ellalix.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * Pull-to-refresh around a NestedScrollView; see {@link PullToRefreshBase}.
 */
public class PullToRefreshNestedScrollView extends PullToRefreshBase<NestedScrollView> {
    public PullToRefreshNestedScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new NestedScrollView(context);
    }
}
