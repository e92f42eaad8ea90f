/*
 * Turns NestedScrollView's scroll callbacks into scrolling and idle states. The first offset
 * change after idle reports SCROLLING. Every change reports the offsets and whether the first
 * child's height changed. 100 ms without a change reports IDLE. All of this happens only while a
 * listener is set.
 */
package org.ellalix.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports its scroll offsets and when scrolling stops (state 0 idle,
 * 1 scrolling).
 */
public class StateNestedScrollView extends NestedScrollView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_SCROLLING = 1;
    private static final long IDLE_DELAY = 100;

    public interface OnScrollListener {
        void onScrollStateChanged(NestedScrollView view, int scrollState);

        void onScrollChanged(NestedScrollView view, boolean contentHeightChanged, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private OnScrollListener onScrollListener;
    private int lastContentHeight;
    private boolean scrolling;
    /**
     * Removed and posted again on each change, so it runs only after changes have stopped for
     * IDLE_DELAY ms.
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            scrolling = false;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(StateNestedScrollView.this, SCROLL_STATE_IDLE);
            }
        }
    };

    public StateNestedScrollView(Context context) {
        this(context, null);
    }

    public StateNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener, neither the state nor the idle timer is updated, so a listener set
        // mid-scroll gets SCROLLING at its first change.
        if (onScrollListener == null) {
            return;
        }
        int contentHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
        // Because lastContentHeight starts at 0, the first change with a non-empty child counts as
        // a height change.
        boolean heightChanged = contentHeight != lastContentHeight;
        lastContentHeight = contentHeight;
        if (!scrolling) {
            scrolling = true;
            onScrollListener.onScrollStateChanged(this, SCROLL_STATE_SCROLLING);
        }
        onScrollListener.onScrollChanged(this, heightChanged, l, t, oldl, oldt);
        removeCallbacks(idleCheck);
        postDelayed(idleCheck, IDLE_DELAY);
    }
}
