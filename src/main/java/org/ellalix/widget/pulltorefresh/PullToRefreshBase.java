/*
 * Wraps one scrollable child built by the subclass and watches the touches passing down to it. On
 * ACTION_UP it starts a refresh when the finger has moved down more than 60 dp since ACTION_DOWN,
 * no refresh is running, and the child cannot scroll further up at release. It then sets
 * refreshing and calls the listener once. The flag stays set until onRefreshComplete. The decision
 * whether to intercept is left to the superclass.
 */
package org.ellalix.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A layout holding one scrollable view; a pull down from its top past the threshold starts a
 * refresh (the listener's onRefresh) until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private OnRefreshListener<T> refreshListener;
    private boolean refreshing;
    /**
     * A value of -1 means no ACTION_DOWN is being tracked; it is reset after each release.
     */
    private float downY = -1;
    private final int pullThreshold;
    protected final T refreshableView;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts 60 dp to pixels: at density 2.0 a pull must exceed 120 px.
        pullThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Children given in the layout go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // The refreshable view itself, and any child added before it exists, goes into this
        // layout. Children added later go inside the refreshable view when it is a ViewGroup, and
        // the index is dropped.
        if (refreshableView != null && child != refreshableView && refreshableView instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) refreshableView).addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        // Only clears the flag; the next qualifying pull can then start another refresh.
        refreshing = false;
    }

    /**
     * Passes the request on to the parent but keeps receiving the child's events here,
     * since this layout only watches them and never takes them over.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Needs a tracked ACTION_DOWN. The distance is measured from down to up, so at
                // density 2.0 (threshold 120 px) a pull of 150 px refreshes and one of 100 px does
                // not.
                if (downY >= 0 && !refreshing && !refreshableView.canScrollVertically(-1)
                        && ev.getY() - downY > pullThreshold) {
                    refreshing = true;
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
