/*
 * Lets the user close an Activity by dragging its whole content from the left edge.
 * attachToActivity must be called first: it moves the DecorView's first child into this layout,
 * where ViewDragHelper moves it sideways. Touch events reach the helper only while the gesture is
 * enabled. Each position change updates contentLeft and scrollPercent, which onLayout and the
 * scrim drawing read. A rightward fling, or a release past the threshold, slides the content out,
 * and reaching full width finishes the Activity.
 */
package org.veltarel.finance.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 从左边缘向右滑动关闭Activity的布局
 * attachToActivity 把 DecorView 的内容移进本布局, 拖过阈值松手后关闭Activity
 */
public class SwipeBackLayout extends FrameLayout {

    /* 拖动超过内容宽度的这个比例松手就关闭 */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;

    /**
     * Black with alpha 0x99, about 60%; only the alpha byte is scaled by scrimOpacity when drawn.
     */
    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;

    private Activity activity;

    /**
     * The moved decor child; it stays null until attachToActivity, and while it is null
     * scrollToFinishActivity just finishes the Activity.
     */
    private View contentView;

    private final ViewDragHelper dragHelper;

    private boolean enable = true;

    /**
     * How far the content has moved, as left divided by width: 0 in place, 1 fully off to the
     * right.
     */
    private float scrollPercent;

    /**
     * Kept so that onLayout puts the content back at its dragged offset instead of resetting it to
     * 0 when the layout is redone.
     */
    private int contentLeft;

    private float scrimOpacity;

    /**
     * True only during onLayout, so layout requests made while the child is being laid out do not
     * trigger another layout pass.
     */
    private boolean inLayout;

    /**
     * Created on the first addSwipeListener; every notification checks it for null.
     */
    private List<SwipeListener> listeners;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragCallback());
        // Only drags that start at the left edge are tracked.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        float density = getResources().getDisplayMetrics().density;
        // The minimum fling speed is 400 dp per second in pixels; at density 3 that is 1200 px/s.
        dragHelper.setMinVelocity(400 * density);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 滑动到右边关闭当前Activity
     */
    public void scrollToFinishActivity() {
        if (contentView == null) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        // Sliding to 10 px past the width makes left divided by width exceed 1 at the end of the
        // slide, so onViewPositionChanged finishes the Activity.
        final int childWidth = contentView.getWidth();
        dragHelper.smoothSlideViewTo(contentView, childWidth + 10, 0);
        invalidate();
    }

    /**
     * 把Activity的内容放进本布局
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // The decor's first child is cast to a ViewGroup and taken as the whole window content. It
        // is removed before being added here, because a view can have only one parent.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        // This layout takes the child's place inside the decor, so drawing and touches now reach
        // the content through it.
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        // If the helper throws this index error, the event is not intercepted, so touch dispatch
        // does not crash.
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        inLayout = true;
        if (contentView != null) {
            // Only the content child is positioned, shifted right by contentLeft at its measured
            // size; no other children are laid out here.
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        }
        inLayout = false;
    }

    @Override
    public void requestLayout() {
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        // The scrim is drawn only while a drag or a settle is active, and only when it still has
        // some opacity.
        if (child == contentView && scrimOpacity > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // For example, alpha 0x99 is 153; at scrimOpacity 0.5 the drawn alpha is 76, and the
            // color's RGB stays the same.
            int baseAlpha = (DEFAULT_SCRIM_COLOR & 0xff000000) >>> 24;
            int alpha = (int) (baseAlpha * scrimOpacity);
            // Limits the fill to the strip from the left edge up to the content's current left
            // side.
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(alpha << 24 | (DEFAULT_SCRIM_COLOR & 0xffffff));
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        // The scrim fades as the content moves: at scrollPercent 0.3 the opacity is 0.7.
        scrimOpacity = 1 - scrollPercent;
        // While the helper is still settling, another frame is requested so the slide keeps
        // animating.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {
        /**
         * Arms the one-time threshold callback. It is set on each edge touch, cleared when
         * onScrollOverThreshold fires, and set again when the content moves back under the
         * threshold.
         */
        private boolean isScrollOverValid;

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            // The view is captured only when this pointer started at the left edge; which view was
            // touched is not checked.
            boolean edgeTouched = dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edgeTouched) {
                if (listeners != null) {
                    for (SwipeListener listener : listeners) {
                        listener.onEdgeTouch(ViewDragHelper.EDGE_LEFT);
                    }
                }
                isScrollOverValid = true;
            }
            return edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Any positive range tells ViewDragHelper the view can be dragged sideways; the real
            // limits come from clampViewPositionHorizontal.
            return 1;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // For example, left 324 on content 1080 px wide gives 0.3, exactly the close
            // threshold.
            scrollPercent = Math.abs((float) left / contentView.getWidth());
            contentLeft = left;
            invalidate();
            // Falling back below the threshold re-arms the callback, so it can fire again on the
            // next crossing.
            if (scrollPercent < DEFAULT_SCROLL_THRESHOLD && !isScrollOverValid) {
                isScrollOverValid = true;
            }
            if (listeners != null && !listeners.isEmpty()) {
                for (SwipeListener listener : listeners) {
                    listener.onScrollStateChange(dragHelper.getViewDragState(), scrollPercent);
                }
            }
            // onScrollOverThreshold fires only while a finger is dragging, not while the view
            // settles, and only once per crossing.
            if (listeners != null && !listeners.isEmpty()
                    && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING
                    && scrollPercent >= DEFAULT_SCROLL_THRESHOLD && isScrollOverValid) {
                isScrollOverValid = false;
                for (SwipeListener listener : listeners) {
                    listener.onScrollOverThreshold();
                }
            }
            // Reaching the full width finishes the Activity with no exit animation; a drag is
            // stopped at that width and a release slides past it. The isFinishing check keeps
            // later position updates from finishing the Activity again.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            final int childWidth = releasedChild.getWidth();
            // Any rightward fling, or a release with no sideways speed past 30% of the width,
            // slides the content out; anything else, including a leftward fling, slides it back to
            // 0. For example, xvel 0 at scrollPercent 0.4 slides it out.
            int left = xvel > 0 || (xvel == 0 && scrollPercent > DEFAULT_SCROLL_THRESHOLD)
                    ? childWidth + 10 : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and its own width during a drag, so it can never move
            // left of its home position.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            // Listeners get each state change along with the current scrollPercent, in addition to
            // each position change.
            if (listeners != null && !listeners.isEmpty()) {
                for (SwipeListener listener : listeners) {
                    listener.onScrollStateChange(state, scrollPercent);
                }
            }
        }
    }

    public interface SwipeListener {
        /**
         * 拖动状态或位置变化
         */
        void onScrollStateChange(int state, float scrollPercent);

        /**
         * 手指按在边缘开始拖动
         */
        void onEdgeTouch(int edgeFlag);

        /**
         * 第一次拖过关闭阈值
         */
        void onScrollOverThreshold();
    }
}
