/*
 * RecyclerView with pull-to-refresh and load-more built into its touch and scroll handling. It
 * owns a header and footer and hands them to a CommonRcvAdapter when one is set, together with its
 * enable flags, header view and item click listener; later setters forward to that adapter too.
 * The refreshing, loadingMore and noMore flags gate each other: load-more is refused during a
 * refresh or after no-more, and ending a refresh clears no-more. Header and footer move through
 * integer states that this class sets. Many public methods are other names for autoRefresh,
 * stopRefresh, stopLoadMore or resetFooter.
 */
package org.veltarel.finance.view.pulltorefreshrecycleview.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemClickListener;

/**
 * 下拉刷新、上拉加载更多的 RecyclerView
 * 刷新头和加载尾由 CommonRcvAdapter 放在列表的首尾
 */
public class PullToRefreshRecycleView extends RecyclerView {
    /* 下拉距离的阻尼 */
    private static final float OFFSET_RADIO = 1.8f;

    private RecycleViewHeader header;
    private RecycleViewFooter footer;
    private View headerView;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean autoLoadMore = true;
    /**
     * Refresh state; set by autoRefresh and cleared only by stopRefresh.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Blocks startLoadMore until resetFooter or stopRefresh clears it.
     */
    private boolean noMore;
    /**
     * -1 means no reference Y is held for the current gesture.
     */
    private float lastY = -1;

    private LFRecyclerViewListener listener;
    private ScrollChangeListener scrollChangeListener;
    private InnerTouchListener innerTouchListener;
    private ItemClickListener itemClickListener;

    public PullToRefreshRecycleView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new RecycleViewHeader(context);
        footer = new RecycleViewFooter(context);
        // Default vertical layout; isOnTop and isLastItemVisible work only with a
        // LinearLayoutManager.
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollChangeListener != null) {
                    scrollChangeListener.onScrolled(recyclerView, dx, dy);
                }
                // Fires while scrolling down whenever the last position is visible.
                // startLoadMore's own checks refuse repeats while a load is running.
                if (autoLoadMore && dy > 0 && isLastItemVisible()) {
                    startLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (scrollChangeListener != null) {
                    scrollChangeListener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Only a CommonRcvAdapter receives the header, footer, flags and click listener; other
        // adapters get none of them.
        if (adapter instanceof CommonRcvAdapter) {
            CommonRcvAdapter rcvAdapter = (CommonRcvAdapter) adapter;
            // Set before the adapter is attached, so its first layout already has the header and
            // footer.
            rcvAdapter.setHeader(header);
            rcvAdapter.setFooter(footer);
            rcvAdapter.setHeaderEnabled(refreshEnabled);
            rcvAdapter.setFooterEnabled(loadMoreEnabled);
            rcvAdapter.setHeaderView(headerView);
            if (itemClickListener != null) {
                rcvAdapter.setItemClickListener(itemClickListener);
            }
        }
        super.setAdapter(adapter);
    }

    public void setRefresh(boolean enabled) {
        refreshEnabled = enabled;
        if (getAdapter() instanceof CommonRcvAdapter) {
            ((CommonRcvAdapter) getAdapter()).setHeaderEnabled(enabled);
        }
    }

    public void setLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        if (getAdapter() instanceof CommonRcvAdapter) {
            ((CommonRcvAdapter) getAdapter()).setFooterEnabled(enabled);
        }
        // Re-enabling puts the footer back in state 0 but leaves the noMore flag as it was.
        if (!enabled) {
            footer.hideFooter();
        } else {
            footer.showFooter();
            footer.setState(0);
        }
    }

    /* 滑到底部自动加载 */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (getAdapter() instanceof CommonRcvAdapter) {
            ((CommonRcvAdapter) getAdapter()).setHeaderView(headerView);
        }
    }

    public void setRecyclerViewFooterView(RecycleViewFooter footer) {
        this.footer = footer;
        if (getAdapter() instanceof CommonRcvAdapter) {
            ((CommonRcvAdapter) getAdapter()).setFooter(footer);
        }
    }

    public RecycleViewHeader getHeader() {
        return header;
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

    public void setRecycleItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        if (getAdapter() instanceof CommonRcvAdapter) {
            ((CommonRcvAdapter) getAdapter()).setItemClickListener(listener);
        }
    }

    /**
     * 显示刷新头并回调 onRefresh
     */
    public void autoRefresh() {
        // Ignored while disabled or already refreshing, so onRefresh fires at most once until
        // stopRefresh runs.
        if (!refreshEnabled || refreshing) {
            return;
        }
        refreshing = true;
        header.setState(2);
        // Opens the header to its own height or, before it is measured, to 50 dp; at density 3
        // that is 150 pixels.
        header.setVisiableHeight(header.getHeaderHeight() > 0 ? header.getHeaderHeight()
                : (int) (50 * getResources().getDisplayMetrics().density));
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * 结束刷新
     */
    public void stopRefresh(boolean success) {
        refreshing = false;
        // State 5 on success or 0 on failure is set just before the header collapses, and then it
        // returns to state 0.
        header.setState(success ? 5 : 0);
        header.setVisiableHeight(0);
        header.setState(0);
        // Clearing noMore lets load-more run again after a refresh.
        noMore = false;
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    public void onRefreshComplete() {
        stopRefresh(true);
    }

    public void stopLoadMore() {
        loadingMore = false;
        // Keeps the footer in the no-more state 3 if showNoMoreData was called while loading.
        footer.setState(noMore ? 3 : 0);
    }

    public void showNoMoreData() {
        loadingMore = false;
        noMore = true;
        // noMore stays set until resetFooter or stopRefresh clears it, and until then
        // startLoadMore refuses.
        footer.setState(3);
    }

    public void setNoMoreData() {
        showNoMoreData();
    }

    public void showLoadMoreError() {
        loadingMore = false;
        // State 4. loadingMore is cleared and noMore is not set, so the next scroll to the end
        // tries again.
        footer.setState(4);
    }

    public void loadMoreFailed() {
        showLoadMoreError();
    }

    public void resetFooter() {
        noMore = false;
        loadingMore = false;
        footer.setState(0);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void refresh() {
        autoRefresh();
    }

    public void startRefresh() {
        autoRefresh();
    }

    public void finishRefresh(boolean success) {
        stopRefresh(success);
    }

    public void finishLoadMore() {
        stopLoadMore();
    }

    public void completeLoading() {
        stopLoadMore();
    }

    public void stopLoading() {
        stopLoadMore();
    }

    public void onDataLoaded() {
        stopLoadMore();
    }

    public void showHasMore() {
        resetFooter();
    }

    public void resetLoadState() {
        resetFooter();
    }

    public void showFooter() {
        // Changes only visibility; the footer state and the load flags stay as they are.
        footer.setVisibility(VISIBLE);
    }

    /**
     * 没有设置 LayoutManager 时使用竖直的 LinearLayoutManager
     */
    public void initLayout() {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    public void prepareViews() {
        initLayout();
    }

    public void startLoadMore() {
        // Refused when disabled, already loading, refreshing or after no-more, so onLoadMore is
        // not called again until a stop or reset clears loadingMore.
        if (!loadMoreEnabled || loadingMore || refreshing || noMore) {
            return;
        }
        loadingMore = true;
        footer.setState(2);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private boolean isLastItemVisible() {
        LayoutManager manager = getLayoutManager();
        if (!(manager instanceof LinearLayoutManager) || getAdapter() == null) {
            return false;
        }
        // True once the last visible position reaches the adapter's final position, counting every
        // row the adapter reports.
        return ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1;
    }

    private boolean isOnTop() {
        LayoutManager manager = getLayoutManager();
        // Position 0, or -1 for an empty list, counts as the top.
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findFirstVisibleItemPosition() <= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (innerTouchListener != null) {
            innerTouchListener.onTouch(event);
        }
        // Takes a new reference when no ACTION_DOWN set one, for example after a pointer change
        // reset it to -1.
        if (lastY == -1) {
            lastY = event.getRawY();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the previous event, not from the start of the gesture, so the
                // header follows each step of the finger.
                float deltaY = event.getRawY() - lastY;
                lastY = event.getRawY();
                // Pulls only at the top. Once the header is open it also follows upward moves,
                // which shrink it.
                if (refreshEnabled && !refreshing && isOnTop()
                        && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    // Finger movement is divided by 1.8, so a 90-pixel move adds 50 pixels of
                    // header height.
                    int height = (int) (header.getVisiableHeight() + deltaY / OFFSET_RADIO);
                    header.setVisiableHeight(height);
                    // Kept at least 1 to avoid dividing by zero before the header is measured.
                    int headerHeight = Math.max(header.getHeaderHeight(), 1);
                    header.setDragProgress(Math.min(1f, (float) height / headerHeight));
                    // State 1 once pulled past the header height, otherwise 0.
                    header.setState(height > headerHeight ? 1 : 0);
                    // Consumes the move so the list does not scroll while the header is being
                    // pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A second finger going down or up clears the reference, so the next move does not
                // jump.
                lastY = -1;
                break;
            default:
                // Up, cancel and any other action end the pull: past the header height it starts a
                // refresh, otherwise the header collapses to state 0.
                lastY = -1;
                if (refreshEnabled && !refreshing && isOnTop() && header.getVisiableHeight() > 0) {
                    if (header.getVisiableHeight() > header.getHeaderHeight()) {
                        header.onRelease();
                        autoRefresh();
                    } else {
                        header.setVisiableHeight(0);
                        header.setState(0);
                    }
                }
                break;
        }
        // Events the pull does not consume still reach normal RecyclerView scrolling.
        return super.onTouchEvent(event);
    }

    /**
     * 刷新和加载更多回调
     */
    public interface LFRecyclerViewListener {
        /**
         * Only onRefresh must be implemented; the other callbacks do nothing by default.
         */
        void onRefresh();

        default void onLoadMore() {
        }

        default void onRetry() {
        }

        /* 下拉未到刷新距离就松开 */
        default void onPullCancel() {
        }

        default void onRefreshEnd() {
        }

        default void onReset() {
        }

        default void onScrollChange() {
        }
    }

    /**
     * This and the next two interfaces are other names with exactly the same callbacks.
     */
    public interface PullRefreshListener extends LFRecyclerViewListener {
    }

    public interface LoadMoreListener extends LFRecyclerViewListener {
    }

    public interface OnRefreshListener extends LFRecyclerViewListener {
    }

    /**
     * 滚动回调
     */
    public interface ScrollChangeListener {
        void onScrolled(View view, int dx, int dy);

        /**
         * By default passes each scroll state change to onTopReached with the same view and state.
         */
        default void onScrollStateChanged(View view, int state) {
            onTopReached(view, state);
        }

        /* 滚动状态变化, 列表在顶部时 state 为 0 */
        default void onTopReached(View view, int state) {
        }
    }

    public interface ScrollListener extends ScrollChangeListener {
    }

    public interface InnerTouchListener {
        void onTouch(MotionEvent event);
    }
}
