/*
 * Extends RecyclerView with a vertical LinearLayoutManager and with flags that gate two requests
 * to one LFRecyclerViewListener. onTouchEvent starts a refresh on a long enough downward release
 * at the top of the list. An idle scroll state runs checkLoadMore, which asks for more when the
 * last item is visible. The refreshing, loadingMore and noMore flags block repeated requests until
 * the caller clears them through the stop, show and init methods. Scroll events go to a
 * ScrollChangeListener and raw touches to an InnerTouchListener. Attached rows that have no click
 * listener get one.
 */
package org.ellalix.widget.pulltorefreshrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.widget.pulltorefreshrecycleview.impl.OnRecycleItemClickListener;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.RecycleViewHeader;

/**
 * A RecyclerView with pull-down refresh and load-more at the end. A pull from the top past the
 * threshold starts a refresh (the listener's onRefresh) until stopRefresh; reaching the last item
 * with load-more on asks for more (onLoadMore) until stopLoadMore. After showNoMore no more is
 * asked until showHasMore.
 */
public class PullToRefreshRecycleView extends RecyclerView {

    /**
     * The list's callbacks; implement the ones needed.
     */
    public interface LFRecyclerViewListener {
        /**
         * Every callback defaults to doing nothing. Within this class only onRefresh, onLoadMore,
         * onScroll, onPullCancel and onRefreshEnd are called.
         */
        default void onRefresh() {
        }

        default void onLoadMore() {
        }

        default void onScroll() {
        }

        default void onPullCancel() {
        }

        default void onRefreshEnd() {
        }

        default void onEnd() {
        }

        default void onReset() {
        }

        default void onRetry() {
        }

        default void onFooterClick() {
        }

        default void onScrollChange() {
        }
    }

    public interface OnRefreshListener extends LFRecyclerViewListener {
    }

    public interface PullRefreshListener extends LFRecyclerViewListener {
    }

    public interface LoadMoreListener extends LFRecyclerViewListener {
    }

    /**
     * Scroll state and offsets of the list.
     */
    public interface ScrollChangeListener {
        default void onScrollChange(View view, int scrollState) {
        }

        default void onScrollStateChanged(View view, int newState) {
        }

        default void onScrolled(View view, int dx, int dy) {
        }
    }

    public interface ScrollListener extends ScrollChangeListener {
    }

    public interface InnerTouchListener {
        void onTouch(MotionEvent event);
    }

    private LFRecyclerViewListener listener;
    private ScrollChangeListener scrollChangeListener;
    private InnerTouchListener innerTouchListener;
    private OnRecycleItemClickListener itemClickListener;
    private RecycleViewHeader header;

    /**
     * Refresh starts on and auto load-more starts on, but load-more stays off until setLoadMore or
     * showLoadMore turns it on.
     */
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled;
    private boolean autoLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float downY = -1;
    private final int pullThreshold;

    public PullToRefreshRecycleView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 60 dp to pixels: at density 3.0 a pull must exceed 180 px.
        pullThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        // checkLoadMore returns early for a layout manager that is not a LinearLayoutManager, so
        // swapping in such a manager stops load-more.
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (scrollChangeListener != null) {
                    scrollChangeListener.onScrollChange(recyclerView, newState);
                    scrollChangeListener.onScrollStateChanged(recyclerView, newState);
                }
                // Load-more is checked only when scrolling settles, not on each scroll step, and
                // only while auto load-more is on.
                if (newState == SCROLL_STATE_IDLE && autoLoadMore) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (scrollChangeListener != null) {
                    scrollChangeListener.onScrolled(recyclerView, dx, dy);
                }
                if (listener != null) {
                    listener.onScroll();
                }
            }
        });
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Rows that already have a click listener are left alone; rows from
                // CommonRcvAdapter are among them. Rows attached before the item click listener is
                // set get none until they attach again.
                if (itemClickListener != null && !view.hasOnClickListeners()) {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(v);
                            }
                        }
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    private void checkLoadMore() {
        // Each condition blocks a new request: load-more off, no more data, a request already
        // pending, a refresh running, or no listener to tell.
        if (!loadMoreEnabled || noMore || loadingMore || refreshing || listener == null) {
            return;
        }
        Adapter<?> adapter = getAdapter();
        LayoutManager lm = getLayoutManager();
        if (adapter == null || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        // With 20 items, position 19 must be visible. With no items the last visible position is
        // NO_POSITION (-1), which equals 0 - 1, so an empty list also asks for more.
        if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            // Set before the call, so a listener that calls stopLoadMore inside onLoadMore clears
            // it again.
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The inner listener sees each event before the pull check, whatever that check does with
        // it.
        if (innerTouchListener != null) {
            innerTouchListener.onTouch(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release counts as a pull only when a press was tracked, refresh is on and not
                // running, and the list is at its top at release time.
                if (downY >= 0 && refreshEnabled && !refreshing && !canScrollVertically(-1)) {
                    // A cancel never starts a refresh, even past the threshold. At density 2.0
                    // (threshold 120 px), a release 130 px below the press starts one.
                    if (e.getY() - downY > pullThreshold && e.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else if (e.getY() > downY && listener != null) {
                        listener.onPullCancel();
                    }
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    public void setLFRecyclerViewListener(LFRecyclerViewListener listener) {
        this.listener = listener;
    }

    public void setScrollChangeListener(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    public void setInnerTouchListener(InnerTouchListener listener) {
        this.innerTouchListener = listener;
    }

    public void setRecycleItemClickListener(OnRecycleItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The pull header, made on first use.
     */
    public RecycleViewHeader getHeader() {
        // Created lazily with this view's context and reused afterwards; it is not added to the
        // list here.
        if (header == null) {
            header = new RecycleViewHeader(getContext());
        }
        return header;
    }

    public void setHeaderView(View view) {
        // The header view is shown by the adapter's first row; nothing to keep here.
    }

    public void setRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Ends a refresh (success or not) and lets load-more ask again.
     */
    public void stopRefresh(boolean success) {
        // Only a successful refresh clears noMore, so after a failed refresh a list marked as
        // having no more stays that way.
        refreshing = false;
        if (success) {
            noMore = false;
        }
        if (listener != null) {
            listener.onRefreshEnd();
        }
    }

    public void stopLoadMore() {
        // Clears only the pending request; noMore is unchanged, so call showNoMore when the source
        // is used up.
        loadingMore = false;
    }

    public void showNoMore() {
        loadingMore = false;
        // Stays set until showHasMore, showLoadMore, initFooter or a successful stopRefresh clears
        // it.
        noMore = true;
    }

    public void showNoMoreData() {
        showNoMore();
    }

    public void showHasMore() {
        noMore = false;
    }

    public void showLoadMore() {
        loadMoreEnabled = true;
        noMore = false;
    }

    public void loadMoreFailed() {
        loadingMore = false;
    }

    public void showLoadMoreError() {
        loadMoreFailed();
    }

    public void showLoadMoreFailed() {
        loadMoreFailed();
    }

    public void hideFooterView() {
        loadingMore = false;
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
        loadingMore = false;
    }

    public void initRefresh() {
        // Clears refreshing without calling onRefreshEnd, unlike stopRefresh.
        refreshing = false;
        refreshEnabled = true;
    }

    public void initFooter() {
        loadingMore = false;
        noMore = false;
    }

    /**
     * Readies the list for its first load: refresh on, no load-more pending.
     */
    public void prepareViews() {
        initDefaultState();
    }

    /**
     * A load (refresh or more) has finished; the list may ask again.
     */
    public void onDataLoaded() {
        refreshing = false;
        loadingMore = false;
    }

    public void onRefreshComplete(boolean success) {
        stopRefresh(success);
    }

    /**
     * Resets the refresh and footer state together; loadMoreEnabled and autoLoadMore keep their
     * values.
     */
    public void initDefaultState() {
        initRefresh();
        initFooter();
    }
}
