/*
 * Turns a ListView into a pull-to-refresh and load-more list. A header inflated at construction is
 * hidden by negative top padding and revealed as the finger drags, while an optional footer shows
 * load-more prompts. onTouchEvent moves headState through its codes and calls OnRefreshListener on
 * release past the threshold. onScroll records which rows are visible, and onScrollStateChanged or
 * a footer click calls OnLoadListener when the last row is reached. The host must call
 * refreshComplete and loadComplete (or loadError or showLoadEnd) after its work, so the header and
 * footer return to idle and new requests are accepted.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welnolin.middleware.R;

import org.ellalix.utils.ToastUtils;

/**
 * 可下拉刷新上拉加载的ListView
 */

public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    private View footerView;
    private LayoutInflater inflater;
    private CircularProgressView progressView;

    private TextView footerText;
    private LinearLayout headerView;
    private TextView headerText;
    private int headerWidth;
    private int headerHeight;

    private boolean hasOverflow;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;

    /**
     * Footer codes: 1 loading in progress, 2 tap to load more, 3 prompt shown while loads start on
     * scroll, 4 load error; updateFooter maps each code to a text.
     */
    private int footerState;
    /**
     * Header codes: 0 pulled past the header height (release to refresh), 1 pulling but short of
     * it, 2 refreshing, 3 idle with the header hidden; 4 is checked alongside 2 to ignore drags.
     */
    private int headState;
    /**
     * Y of the touch where the current pull began; every drag distance is measured from it.
     */
    private int touchStartY;
    /**
     * Both this index and scrollEndIndex subtract 2, so they are equal exactly when the last row
     * is visible; see onScroll.
     */
    private int lastVisibleIndex;
    private int firstVisibleItem;

    private int scrollEndIndex;
    /**
     * Scaled pull distance at which the circular progress starts filling.
     */
    private float triggerDistance;

    private String pullText = "";
    private String releaseText = "";

    /**
     * True from the touch that starts a pull while the first row is visible until the finger lifts
     * or the gesture is cancelled.
     */
    private boolean pulling;
    private boolean readyToRefresh;

    private boolean refreshInProgress = false;
    private boolean loadingMore = false;
    private boolean canLoadMore = false;
    private boolean canRefresh = false;
    private boolean autoLoadMore = true;
    private boolean moveToFirstItemAfterRefresh = true;
    private boolean scrollToLoadMore = true;
    boolean enoughCount = false;

    public CustomListView(Context context) {
        super(context);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Enabling load-more adds a footer only if none is attached yet, so repeated calls don't stack
     * footers; disabling leaves the removal to onScrollStateChanged.
     */
    public void setCanLoadMore(boolean allowMore) {
        this.canLoadMore = allowMore;
        if (this.canLoadMore && getFooterViewsCount() == 0) {
            addFooter();
        }
    }

    public void setEnoughCount(boolean enoughCount) {
        this.enoughCount = enoughCount;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setMoveToFirstItemAfterRefresh(boolean putFirst) {
        this.moveToFirstItemAfterRefresh = putFirst;
    }

    /**
     * When false, onScrollStateChanged returns at once, so neither scroll-triggered loading nor
     * footer removal happens; showLoadEnd and hideLoadMore clear it and resetLoadMore sets it.
     */
    public void setmScrollToLoadMore(boolean autoLoadMore) {
        this.scrollToLoadMore = autoLoadMore;
    }

    private void init(Context context) {
        setCacheColorHint(context.getResources().getColor(R.color.public_trans));
        inflater = LayoutInflater.from(context);
        addHeader();
        setOnScrollListener(this);
        // Computed once here from 38 through ToastUtils.dp2px and compared in onTouchEvent against
        // one third of the finger's travel.
        triggerDistance = ToastUtils.dp2px(context, 38.0F);
    }

    /**
     * The header is not yet laid out, so it is measured by hand; its measured height both hides it
     * and sets the pull threshold.
     */
    private void addHeader() {
        headerView = (LinearLayout) inflater.inflate(R.layout.trade_refresh_head, null);
        headerText = (TextView) headerView.findViewById(R.id.tv_refresh_desc);
        progressView = (CircularProgressView) headerView.findViewById(R.id.circular_progress_view);
        measureHeader(headerView);

        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        // A top padding of minus its own height pushes the header's content out of view while it
        // stays attached as the first list item.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        // Passing false makes the header not selectable, so taps on it don't act as item clicks.
        addHeaderView(headerView, null, false);
        headState = 3;
    }

    /**
     * Each call inflates a new footer. Its click handler starts a load only when load-more is
     * allowed and nothing is already loading, and, with refresh enabled, only while no refresh
     * runs.
     */
    private void addFooter() {
        footerView = inflater.inflate(R.layout.public_list_footer_more, null);
        footerView.setVisibility(View.VISIBLE);
        footerText = (TextView) footerView.findViewById(R.id.load_more);
        footerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!canLoadMore)
                    return;

                if (canRefresh) {
                    if (footerState == 1 || headState == 2)
                        return;
                    footerState = 1;
                    callLoadMore();
                } else {
                    if (footerState == 1)
                        return;
                    footerState = 1;
                    callLoadMore();
                }
            }
        });
        addFooterView(footerView, null, false);
        // The footer starts in code 3 when loads trigger on scroll and in code 2 when the user
        // must tap; the matching text appears only on the next updateFooter.
        if (autoLoadMore)
            footerState = 3;
        else
            footerState = 2;
    }

    /**
     * Measures the header with an unconstrained width and, unless its layout params give a
     * positive height, an unspecified height, so getMeasuredHeight returns its natural
     * wrap-content height before any layout pass.
     */
    private void measureHeader(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Example: rows 5 to 14 visible of 15 total (header and footer included) give
        // lastVisibleIndex 5+10-2 = 13 and scrollEndIndex 15-2 = 13, so the end has been reached.
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
        this.scrollEndIndex = totalItemCount - 2;
        if (totalItemCount > visibleItemCount) {
            hasOverflow = true;
        } else {
            hasOverflow = false;
        }
    }

    /**
     * Load-more fires only when scrolling comes to rest with the last row visible. A load already
     * in progress (code 1) is left alone, and with refresh enabled no load starts while the header
     * is in code 2. Without autoLoadMore the footer only switches to the tap prompt.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!scrollToLoadMore)
            return;
        if (canLoadMore) {
            if (this.lastVisibleIndex == this.scrollEndIndex) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (footerState == 1) {
                    } else if (autoLoadMore) {
                        if (canRefresh) {
                            if (headState != 2) {
                                footerState = 1;
                                callLoadMore();
                                updateFooter();
                            }
                        } else {
                            footerState = 1;
                            callLoadMore();
                            updateFooter();
                        }
                    } else {
                        footerState = 2;
                        updateFooter();
                    }
                }
            }
        } else {
            // With load-more disabled, a visible footer is hidden and detached on the next
            // scroll-state change; a later setCanLoadMore(true) attaches a freshly inflated one
            // because the footer count is then zero.
            if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
                footerView.setVisibility(View.GONE);
                removeFooterView(footerView);
            }
        }
    }

    /**
     * Marks the list as fully loaded: the footer shows the end text, is no longer clickable, and
     * scroll-triggered loading stops until resetLoadMore.
     */
    public void showLoadEnd() {
        if (footerText != null)
            footerText.setText(R.string.public_p2refresh_end_load_more);
        if (footerView != null)
            footerView.setClickable(false);
        scrollToLoadMore = false;
    }

    public void resetLoadMore() {
        if (footerText != null)
            footerText.setText(R.string.public_p2refresh_end_click_load_more);
        if (footerView != null)
            footerView.setClickable(true);
        scrollToLoadMore = true;
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    public interface OnLoadListener {
        public void onLoad();
    }

    /**
     * Shows the error text and moves footerState out of code 1, so a later scroll to the end or a
     * footer tap can retry.
     */
    public void loadError() {
        footerState = 4;
        updateFooter();
    }

    /**
     * 不再接受加载更多
     */
    public void hideLoadMore() {
        // Acts only when a footer is attached: blanks its text, removes its click handler and
        // stops scroll-triggered loading.
        if (canLoadMore && getFooterViewsCount() > 0) {
            footerText.setText("");
            footerView.setOnClickListener(null);
            scrollToLoadMore = false;
        }
    }

    /**
     * Sets footer text and visibility from footerState; it does nothing while load-more is off.
     */
    private void updateFooter() {
        if (canLoadMore) {
            switch (footerState) {
                case 1:
                    if (!footerText.getText().equals(
                            R.string.public_p2refresh_doing_end_refresh)) {
                        footerText
                                .setText(R.string.public_p2refresh_doing_end_refresh);
                        footerText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    footerText.setText(R.string.public_p2refresh_end_click_load_more);
                    footerText.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerText.setText(R.string.public_p2refresh_head_load_more);
                    footerText.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    footerText
                            .setText(R.string.public_p2refresh_end_load_more_error);
                    footerText.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canRefresh) {
            // While a load-more is running, pull gestures are ignored and the event goes straight
            // to the ListView.
            if (canLoadMore && footerState == 1)
                return super.onTouchEvent(event);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull can begin only while the first row, the hidden header, is the first
                    // visible item.
                    if ((firstVisibleItem == 0 && !pulling)) {
                        pulling = true;
                        touchStartY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int temp = (int) event.getY();
                    // Also starts a pull mid-gesture, when the list has just been scrolled back to
                    // the top under the finger.
                    if ((!pulling && firstVisibleItem == 0)) {
                        pulling = true;
                        touchStartY = temp;
                    }

                    // The header does not move while a refresh runs or when no pull is in
                    // progress.
                    if (headState == 2 || (!pulling) || headState == 4) {
                        break;
                    }

                    // The drag is divided by 3, so the header moves at a third of the finger's
                    // speed. Example with headerHeight 150: a 300 px drag gives 100, short of 150,
                    // so code 0 falls back to 1; dragging above the start point gives code 3.
                    if (headState == 0) {
                        setSelection(0);
                        if ((temp - touchStartY) / 3 < headerHeight
                                && (temp - touchStartY) > 0) {
                            headState = 1;
                            updateHeader();
                        } else if (temp - touchStartY <= 0) {
                            headState = 3;
                            updateHeader();
                        }
                    }
                    if (headState == 1) {
                        setSelection(0);
                        // Progress fills linearly between triggerDistance and headerHeight: with
                        // those at 100 and 150, a 375 px drag gives 125 and progress
                        // (125-100)/(150-100) = 0.5.
                        if ((temp - touchStartY) / 3 >= triggerDistance && headerHeight > triggerDistance) {
                            progressView.setProgress(((temp - touchStartY) / 3 - triggerDistance) / (headerHeight - triggerDistance));
                        }
                        // Once a third of the drag reaches headerHeight (for example a 450 px drag
                        // with height 150), the header enters code 0 and a release will refresh.
                        if ((temp - touchStartY) / 3 >= headerHeight) {
                            headState = 0;
                            readyToRefresh = true;
                            updateHeader();
                        } else if (temp - touchStartY <= 0) {
                            headState = 3;
                            updateHeader();
                        }
                    }
                    // An idle header re-enters the pulling code as soon as the finger is below its
                    // start point.
                    if (headState == 3) {
                        if (temp - touchStartY > 0) {
                            headState = 1;
                            updateHeader();
                        }
                    }
                    // Padding tracks the drag: with headerHeight 150 and a 300 px drag the top
                    // padding is -150+100 = -50. In code 0 it turns positive, stretching the
                    // header beyond its height.
                    if (headState == 1) {
                        headerView.setPadding(0, -1 * headerHeight
                                + (temp - touchStartY) / 3, 0, 0);
                    }
                    if (headState == 0) {
                        headerView.setPadding(0, (temp - touchStartY) / 3
                                - headerHeight, 0, 0);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing short of the threshold hides the header again. Releasing in code 0
                    // shows it fully in code 2 and calls the refresh listener, and it stays in
                    // code 2 until refreshComplete.
                    if (headState != 2 && headState != 4) {
                        if (headState == 1) {
                            headState = 3;
                            updateHeader();
                        }
                        if (headState == 0) {
                            headState = 2;
                            updateHeader();
                            callRefresh();
                        }
                    }
                    pulling = false;
                    readyToRefresh = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture never refreshes; any partial pull collapses back to
                    // idle.
                    if (headState == 0 || headState == 1) {
                        headState = 3;
                        updateHeader();
                    }
                    pulling = false;
                    readyToRefresh = false;
                    break;
            }
        }
        // The ListView still receives every event, so normal scrolling continues during and after
        // a pull.
        return super.onTouchEvent(event);
    }

    /**
     * 设置下拉刷新的提示文字
     */
    public void setPullToRefreshTxt(String str) {
        this.pullText = str;
    }

    /**
     * 设置松开刷新的提示文字
     */
    public void setReleaseToRefreshTxt(String str) {
        this.releaseText = str;
    }

    /**
     * Applies text, padding and progress look for the current headState; custom texts replace the
     * default strings only when they are non-empty.
     */
    private void updateHeader() {
        switch (headState) {
            case 0:
                if (releaseText.equals("")) {
                    headerText.setText(R.string.public_refresh_release_refresh);
                } else {
                    headerText.setText(releaseText);
                }
                break;
            case 1:
                progressView.setPullingState();
                if (readyToRefresh) {
                    readyToRefresh = false;
                }
                if (pullText.equals("")) {
                    headerText.setText(R.string.public_refresh_normal);
                } else {
                    headerText.setText(pullText);
                }
                break;
            case 2:
                // Zero padding keeps the whole header visible while the refresh runs.
                headerView.setPadding(0, 0, 0, 0);
                headerText.setText(R.string.public_refresh_loading);
                progressView.setLoadingState();
                break;
            case 3:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                progressView.setNormalState();
                if (pullText.equals("")) {
                    headerText.setText(R.string.public_refresh_normal);
                } else {
                    headerText.setText(pullText);
                }
                break;
        }
    }

    /**
     * A null listener is ignored, so refresh cannot be switched off here; a non-null one also
     * enables pull handling.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        if (refreshListener != null) {
            this.refreshListener = refreshListener;
            this.canRefresh = true;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        if (loadListener != null) {
            this.loadListener = loadListener;
        }
    }

    private void callRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
            refreshInProgress = true;
        }
    }

    /**
     * 刷新完成
     */
    public void refreshComplete() {
        // Must be called after each refresh. It returns the header to hidden code 3; until then
        // drags are ignored and, when refresh is enabled, the footer starts no loads.
        if (moveToFirstItemAfterRefresh)
            setSelection(0);

        refreshInProgress = false;
        headState = 3;
        updateHeader();
    }

    /**
     * Sets the loading text before calling onLoad, so the listener can overwrite it.
     */
    private void callLoadMore() {
        if (loadListener != null) {
            loadingMore = true;
            footerText.setText(R.string.public_p2refresh_doing_end_refresh);
            footerText.setVisibility(View.VISIBLE);
            loadListener.onLoad();
        }
    }

    /**
     * 加载完成
     */
    public void loadComplete() {
        // Must be called after each load so footerState leaves code 1; until then scroll-end and
        // footer taps are blocked and pull gestures are ignored.
        if (autoLoadMore)
            footerState = 3;
        else
            footerState = 2;
        loadingMore = false;
        updateFooter();
    }
}
