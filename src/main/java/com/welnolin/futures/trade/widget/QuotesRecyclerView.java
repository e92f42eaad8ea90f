/*
 * Coordinates touch handling between this pull-to-refresh list and the containers two levels up.
 * While a gesture is in progress, dispatchTouchEvent tells the TradeCoordinatorLayout, reached
 * through a grandparent TradeViewPager, to intercept, and clears that flag on up or cancel.
 * onInterceptTouchEvent records the down point. On each move it uses the distance from that point
 * to decide whether the grandparent may intercept again.
 */
package com.welnolin.futures.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.ellalix.log.Logger;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.widget.TradeCoordinatorLayout;
import org.veltarel.finance.widget.TradeViewPager;

/**
 * 行情列表，处理与外层ViewPager的滑动冲突
 */
public class QuotesRecyclerView extends PullToRefreshRecycleView {

    /**
     * Down coordinates are kept across events, so every move is measured from the last down and
     * not from the previous move.
     */
    private int downX;
    private int downY;
    private int touchSlop;

    public QuotesRecyclerView(Context context) {
        super(context);
        initTouchSlop(context, null);
    }

    public QuotesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context, attrs);
    }

    private void initTouchSlop(Context context, AttributeSet attrs) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // This call targets the direct parent, while the move branch below targets the
                // grandparent.
                getParent().requestDisallowInterceptTouchEvent(true);
                Logger.d("TestVp", "down   x==y  " + downX + " ==== " + downY);
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.d("TestVp", "move   x==y  " + downX + " ==== " + downY);

                int moveY = (int) ev.getY();
                int moveX = (int) ev.getX();


                // With a touch slop of 8 px, a move of 20 px down and 10 px across passes both
                // tests and lets the grandparent intercept. A move of 20 down and 16 across fails
                // the second test, since 16 is not under 16, and keeps it blocked.
                if (Math.abs(moveY - downY) > touchSlop && Math.abs(moveX - downX) < touchSlop * 2) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_UP:
                Logger.d("TestVp", "up   x==y  " + downX + " ==== " + downY);
                break;

            default:
                break;
        }
        // Only the parents' flags change here; whether the list itself intercepts is left to the
        // superclass.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            setParentIntercept(false);
        } else {
            setParentIntercept(true);
        }
        return super.dispatchTouchEvent(ev);
    }


    private void setParentIntercept(boolean intercept) {
        if (getParent() != null && getParent().getParent() != null && getParent().getParent() instanceof TradeViewPager) {
            ((TradeViewPager) getParent().getParent()).setIsJudgeIntercept(false);
            TradeCoordinatorLayout coordinatorLayout = ((TradeViewPager) getParent().getParent()).getParentCoordinatorLayout();
            if (coordinatorLayout != null) {
                coordinatorLayout.setIntercept(intercept);
            }
        }
    }
}
