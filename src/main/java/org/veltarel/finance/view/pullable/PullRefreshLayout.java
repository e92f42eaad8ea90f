/*
 * Pull-to-refresh container: child 0 is a header and child 1 a content view implementing
 * IPullRefresh, and both are laid out shifted down by pullOffset. dispatchTouchEvent decides when
 * a downward drag starts and passes events to handlerPullDownEvent. That method moves pullOffset
 * with growing resistance and steps status through 0 (idle), 1 (release to refresh), 2
 * (refreshing) and 3 (done). Releasing past the header height calls the RefreshListener;
 * otherwise, and after finishRefresh, RefreshHandler replays message 903 every 5 ms to slide the
 * header back. Child and header views are bound on the first onLayout, so touch handling and
 * status changes rely on that pass having run.
 */
package org.veltarel.finance.view.pullable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolin.middleware.R;

import java.lang.ref.WeakReference;

import org.ellalix.log.Logger;
import org.ellalix.util.ToastUtils;
import org.veltarel.finance.view.CircularProgressView;

/**
 * @description 下拉刷新控件
 */

public class PullRefreshLayout extends RelativeLayout {

    private View headerView;
    private View contentView;
    /**
     * Pixels the header is pulled down; 0 means hidden, and drag moves keep it between 0 and the
     * layout's measured height.
     */
    private float pullOffset = 0;   //当前的偏移坐标
    private float reboundStep = 8; //往上回弹的步进值
    /**
     * Written only by setStatus, which keeps the header text and progress circle in step with it.
     */
    private int status = 0; //控件当前的状态
    /**
     * Overwritten with the header's measured height on the first layout, so a release refreshes
     * only when the whole header is visible.
     */
    private float refreshThreshold = 200; //到顶部 y 轴坐标
    private RefreshHandler handler;
    //是否初始化
    private boolean layoutInitialized = false;
    //是否保持弹出状态
    private boolean stayOpen = false;

    private int downX;
    private int downY;

    private RefreshListener refreshListener;
    private ScrollListener scrollListener;

    private float lastTouchY;//上一位置的 TOuchY
    private float dragFactor = 2;//阻力系数
    private boolean isDragging = false;

    /**
     * Set to -1 when a finger is added or lifted; the next move then only re-reads lastTouchY, so
     * switching pointers does not make the header jump.
     */
    private int ignoreMoves;

    private int touchSlop;

    //header 相关
    private TextView refreshDesc;
    private CircularProgressView progressView;
    private ViewGroup headContent;

    /**
     * Pull distance (38 dp in pixels) from which the progress circle begins filling.
     */
    private float circleStartOffset;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        handler = new RefreshHandler(this);
        circleStartOffset = ToastUtils.dipToPx(getContext(), 38);//圆圈开始出现
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * After one second, message 901 runs finishAndRebound on the handler's thread, setting status
     * 3 and, unless stayOpen is set, starting the rebound.
     */
    public void finishRefresh(int delay) {
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessageDelayed(901, 1000);
        handler.sendEmptyMessageDelayed(902, 1000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // contentView is only assigned in the first onLayout, so this also throws for a touch that
        // arrives before layout.
        if (!(contentView instanceof IPullRefresh)) {
            throw new RuntimeException("\u4e0b\u62c9\u5237\u65b0\u7684 View \u5fc5\u987b\u5b9e\u73b0 IPullRefresh");
        }

        // Scroll-state callbacks fire for every move and release, whether or not a pull is in
        // progress.
        onScroll(ev);

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isDragging = false;
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            // Stops any running rebound and clears the pointer guard before a new gesture.
            handlerPullDownEvent(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            handlerPullDownEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Once a pull has started, every move is handled here and still forwarded to children,
            // which get it as a cancel when the offset exceeds 8 px.
            if (isDragging) {
                handlerPullDownEvent(ev);
                super.dispatchTouchEvent(ev);
                return true;
            }
            int currentX = (int) ev.getX();
            int currentY = (int) ev.getY();

            if (currentX != downX || currentY != downY) {
                int offsetY = Math.abs(currentY - downY);
                int offsetX = Math.abs(currentX - downX);
                boolean canPullDown = false;


                if (Math.abs(currentY) > Math.abs(downY) && offsetY > offsetX) {
                    canPullDown = true;
                }

                //判断下拉还是上滑
                if (((IPullRefresh) contentView).canPullDown() && offsetY > touchSlop && canPullDown) {
                    // A pull starts only for a move that goes down, is more vertical than
                    // horizontal, exceeds the touch slop and happens while the content can pull
                    // down; e.g. slop 8, down at (50,100), now at (53,110): dy 10 > 8 and > dx 3,
                    // so dragging begins.
                    isDragging = true;
                    // Starting from the current y makes the first handled move add nothing to
                    // pullOffset.
                    lastTouchY = ev.getY();
                    handlerPullDownEvent(ev);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isDragging = false;
            lastTouchY = 0;
            handlerPullDownEvent(ev);
        }

        // Always reports the event as consumed, so this layout keeps receiving the rest of the
        // gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }


    /**
     * 处理下拉push事件
     */
    private void handlerPullDownEvent(MotionEvent event) {

        // Nothing moves, opens or rebounds while the content cannot be pulled down, including on
        // release.
        if (!((IPullRefresh) contentView).canPullDown()) {
            //不能下拉
            return;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeMessages(903);
                ignoreMoves = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release past the threshold clears the stayOpen flag that a drag during refresh
                // set.
                if (pullOffset > refreshThreshold) {
                    stayOpen = false;
                }
                int lastStatus = status;
                // Release at or past the threshold starts a refresh; otherwise status goes to 3
                // and the header slides back.
                if (pullOffset >= refreshThreshold) {
                    setStatus(2);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    finishAndRebound();
                }
                handler.removeMessages(903);
                // The rebound loop is restarted in both cases; during a refresh it ends when the
                // header is pinned at its content height.
                handler.sendEmptyMessageDelayed(903, 100);
                break;
            case MotionEvent.ACTION_MOVE:
                if (ignoreMoves == 0) {
                    // Finger movement is divided by dragFactor, and upward movement is then
                    // applied again in full; e.g. factor 2 and a 30 px move up give -15 - 30 =
                    // -45.
                    pullOffset += (event.getY() - lastTouchY) / dragFactor;
                    if (event.getY() - lastTouchY < 0) {
                        pullOffset += event.getY() - lastTouchY;
                    }
                    if (pullOffset < 0) {
                        pullOffset = 0;
                    }
                    if (pullOffset > getMeasuredHeight()) {
                        pullOffset = getMeasuredHeight();
                    }
                    if (this.status == 2) {//刷新中,保持刷新界面
                        // While stayOpen is set, the rebound loop skips the pin at content height
                        // and finishAndRebound does not start the loop.
                        stayOpen = true;
                    }
                } else {
                    ignoreMoves = 0;
                }
                lastTouchY = event.getY();
                // Resistance is 2 + 3·tan(π/2·offset/height): 2 at 0, 5 at half the height (tan
                // π/4 = 1) and growing without bound near the full height, so the pull stiffens
                // toward the bottom.
                dragFactor = (float) (2 + Math.tan((Math.PI / 2) / getMeasuredHeight() * pullOffset) * 3);
                requestLayout();
                // A finished header goes back to idle once the offset is no larger than the
                // threshold, so it can reach release-to-refresh again.
                if (pullOffset <= refreshThreshold && status == 3) {//刷新完成
                    setStatus(0);
                }

                if (progressView != null) {
                    //显示下拉刷新的圆圈
                    if (pullOffset >= circleStartOffset && refreshThreshold > circleStartOffset) {
                        // Fill ratio runs from 0 at circleStartOffset to 1 at the threshold; e.g.
                        // start 100, threshold 200, offset 150 gives 50 / 100 = 0.5.
                        float i = pullOffset * 1.0f - circleStartOffset;
                        float j = refreshThreshold - circleStartOffset;
                        progressView.setProgress(i * 1.0f / j);
                    }
                }

                if (status == 0 && pullOffset >= refreshThreshold) {
                    setStatus(1);
                }
                if (pullOffset > 8) {
                    // Changing the action makes the super.dispatchTouchEvent call that follows
                    // deliver a cancel to the children, so the content stops reacting while the
                    // header is visibly pulled.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                ignoreMoves = -1;
                break;
        }
    }

    /**
     * Reports state 1 for moves and 0 for release or cancel; down events report nothing.
     */
    private void onScroll(MotionEvent ev) {
        if (scrollListener != null && ev != null) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                scrollListener.onScrollStateChanged(this, 0);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                scrollListener.onScrollStateChanged(this, 1);
            }
        }
    }

    /**
     * Relies on refreshDesc and progressView having been bound by the first onLayout.
     */
    private void setStatus(int status) {
        this.status = status;
        switch (status) {
            case 0:
                Logger.debug("PullRefreshLayout", "status:\t STATUS_INIT");
                refreshDesc.setText(R.string.public_refresh_normal);
                progressView.reset();
                break;
            case 1:
                Logger.debug("PullRefreshLayout", "status:\t STATUS_RELEASE_TO_REFRESH");
                refreshDesc.setText(R.string.public_refresh_release_refresh);
                break;
            case 2:
                Logger.debug("PullRefreshLayout", "status:\t STATUS_REFRESHING");
                refreshDesc.setText(R.string.public_refresh_loading);

                progressView.start();
                break;
            case 3:
                Logger.debug("PullRefreshLayout", "status:\t STATUS_DONE");
                progressView.stop();
                requestLayout();
                break;
            default:
                break;
        }
    }

    /**
     * 使 header 回弹回去
     */
    private void finishAndRebound() {
        setStatus(3);
        if (!stayOpen) handler.sendEmptyMessageDelayed(903, 100);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!layoutInitialized) {
            // Children and header subviews are looked up once; later layouts only reposition.
            headerView = getChildAt(0);
            contentView = getChildAt(1);

            headContent = (ViewGroup) headerView.findViewById(R.id.head_contentLayout);
            refreshDesc = (TextView) headerView.findViewById(R.id.tv_refresh_desc);
            progressView = (CircularProgressView)headerView.findViewById(R.id.circular_progress_view);

            refreshDesc.setText(R.string.public_refresh_normal);
            refreshThreshold = headerView.getMeasuredHeight();

            layoutInitialized = true;
        }

        // Header bottom and content top both sit at pullOffset; e.g. header height 200 and offset
        // 50 place the header from -150 to 50 and the content from 50 down.
        headerView.layout(0, (int) pullOffset - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), (int) pullOffset);
        contentView.layout(0, (int) pullOffset, contentView.getMeasuredWidth(), (int) pullOffset + contentView.getMeasuredHeight());
    }



    /**
     * 刷新监听
     */
    public interface RefreshListener {
        void onRefresh(PullRefreshLayout refreshLayout);
    }

    /**
     * 滚动监听
     */
    public interface ScrollListener {
        void onScrollStateChanged(PullRefreshLayout refreshLayout, int scrollState);
    }


    /**
     * The weak reference lets pending delayed messages outlive the layout without keeping it in
     * memory; messages are dropped once it is gone.
     */
    static class RefreshHandler extends Handler {
        WeakReference<PullRefreshLayout> layoutRef;

        RefreshHandler(PullRefreshLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            PullRefreshLayout layout = layoutRef.get();
            if (layout == null || layout.getContext() == null) {
                return;
            }
            switch (msg.what) {
                case 903:
                    // Message 903 re-posts itself every 5 ms until a branch below removes it,
                    // giving a step-by-step slide.
                    layout.handler.sendEmptyMessageDelayed(903, 5);
                    // Step grows with the offset, 8 + 20·tan(π/2·offset/height): about 8 px near
                    // the top and 28 px at half the height.
                    layout.reboundStep = (float) (8 + Math.tan((Math.PI / 2) / layout.getMeasuredHeight() * layout.pullOffset) * 20);
                    // While refreshing, the slide stops once the offset reaches the header content
                    // height plus 1 dp and holds it there.
                    if (!layout.stayOpen && layout.status == 2 && layout.pullOffset <= layout.headContent.getHeight() + ToastUtils.dipToPx(layout.getContext(), 1)) {//展开之后状态保持住
                        layout.pullOffset = layout.headContent.getHeight() + ToastUtils.dipToPx(layout.getContext(), 1);
                        layout.handler.removeMessages(903);
                    } else if (layout.pullOffset > 0) {
                        layout.pullOffset -= layout.reboundStep;
                    }
                    // Fully closed: reset to idle and stop the loop.
                    if (layout.pullOffset <= 0) {
                        layout.pullOffset = 0;
                        layout.setStatus(0);
                        layout.handler.removeMessages(903);
                    }
                    layout.requestLayout();
                    break;
                case 901:
                    layout.finishAndRebound();
                    break;
                default:
                    break;
            }
        }
    }
}
