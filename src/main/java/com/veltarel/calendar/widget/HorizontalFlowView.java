/*
 * Keeps three child views stacked in a frame and shows only the middle one. A horizontal fling, or
 * a direct call to showNext or showPrevious, rotates the three references, so the page leaving one
 * side becomes the spare on the other. It then tells the listener the direction so it can reload
 * that spare. setViews must supply all three views before any rotation, and setNavigable can block
 * either direction.
 */
package com.veltarel.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 三页轮换: 前一天 / 当天 / 后一天, 左右滑动切换, 切换后原来的一页补到另一侧 (由监听者重新加载)
 */
public class HorizontalFlowView extends FrameLayout {

    public interface OnSelectChangedListener {
        void onSelectChanged(boolean isNext);
    }

    private View preView;
    private View nowView;
    private View nextView;
    private boolean canPrevious = true;
    private boolean canNext = true;
    private OnSelectChangedListener listener;
    private final GestureDetector detector;

    public HorizontalFlowView(Context context) {
        this(context, null);
    }

    public HorizontalFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling without a start event, or one faster vertically than horizontally, is
                // not handled here.
                if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                // Negative horizontal speed is a right-to-left swipe, which moves forward.
                if (velocityX < 0) {
                    return showNext();
                }
                return showPrevious();
            }
        });
    }

    /**
     * Replaces any earlier children, so the frame always holds exactly these three views.
     */
    public void setViews(View preView, View nowView, View nextView) {
        removeAllViews();
        this.preView = preView;
        this.nowView = nowView;
        this.nextView = nextView;
        addView(preView);
        addView(nowView);
        addView(nextView);
        updateVisibility();
    }

    public View getNowSelectView() {
        return nowView;
    }

    public View getPreView() {
        return preView;
    }

    public View getNextView() {
        return nextView;
    }

    public void setNavigable(boolean canPrevious, boolean canNext) {
        this.canPrevious = canPrevious;
        this.canNext = canNext;
    }

    public void setHorizontalFlowViewSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    public boolean showNext() {
        if (!canNext || nowView == null) {
            return false;
        }
        // The references rotate from (pre A, now B, next C) to (B, C, A), so A becomes the next
        // page and needs new content.
        View old = preView;
        preView = nowView;
        nowView = nextView;
        nextView = old;
        updateVisibility();
        if (listener != null) {
            listener.onSelectChanged(true);
        }
        return true;
    }

    public boolean showPrevious() {
        if (!canPrevious || nowView == null) {
            return false;
        }
        // The references rotate from (pre A, now B, next C) to (C, A, B), so C becomes the
        // previous page.
        View old = nextView;
        nextView = nowView;
        nowView = preView;
        preView = old;
        updateVisibility();
        if (listener != null) {
            listener.onSelectChanged(false);
        }
        return true;
    }

    /**
     * Needs all three views to be set; the visibility change only hides pages and does not
     * animate.
     */
    private void updateVisibility() {
        preView.setVisibility(GONE);
        nextView.setVisibility(GONE);
        nowView.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector also sees touches that go on to children, so a fling over the list still
        // turns the page; the default return lets children keep receiving the touches.
        detector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view so the detector can see
        // the fling.
        return true;
    }
}
