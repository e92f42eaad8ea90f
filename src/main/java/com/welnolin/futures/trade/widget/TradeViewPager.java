/*
 * A ViewPager that takes a touch gesture from its children only once the gesture is clearly
 * horizontal. It also reports whether its registered RecyclerView can scroll up, so that a parent
 * TradeCoordinatorLayout can decide whether to allow pulling. The drag flag is set on a qualifying
 * move and cleared on down, up or cancel.
 */
package com.welnolin.futures.trade.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class TradeViewPager extends ViewPager {
    private int touchSlop;
    private boolean judgeIntercept;
    private int downX;
    private int downY;
    private boolean dragging;
    private RecyclerView currentRecyclerView;

    public TradeViewPager(Context context) {
        super(context);
        judgeIntercept = true;
        dragging = false;
        init(context, null);
    }

    public TradeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        judgeIntercept = true;
        dragging = false;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Minimum travel in pixels, scaled for the device, before a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);
        // The down position is the reference point for every later move until the next down event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }else if(ev.getAction() == MotionEvent.ACTION_MOVE){
            // Once a drag is recognised, every later move in the same gesture is intercepted
            // without recomputing distances.
            if(dragging){
                return true;
            }
            int tempX = (int) ev.getX();
            int tempY = (int) ev.getY();
            if(tempX != downX || tempY!= downY) {
                int diffY = Math.abs(tempY - downY);
                int diffX = Math.abs(tempX - downX);
                // 横向滑动超过阈值且大于纵向距离时拦截
                if (diffX > touchSlop && diffX > diffY) {
                    result = true;
                    dragging = true;
                }
            }
        }else if(ev.getAction() == MotionEvent.ACTION_UP||ev.getAction() == MotionEvent.ACTION_CANCEL){
            dragging = false;
        }
         return result;
    }

    /**
     * 影响折叠属性coordinatorLayout的拦截处理逻辑
     * */
    private void setCoordinatorLayoutIntercept(boolean intercept){
        if(getParentCoordinatorLayout() != null){
            getParentCoordinatorLayout().setIntercept(intercept);
        }
    }

    /**
     * Returns null unless the direct parent is a TradeCoordinatorLayout.
     */
    public TradeCoordinatorLayout getParentCoordinatorLayout(){
        return getParent() != null && getParent() instanceof TradeCoordinatorLayout ?
                (TradeCoordinatorLayout) getParent() : null;
    }


    public void setIsJudgeIntercept(boolean isJudgeIntercept){
        this.judgeIntercept = isJudgeIntercept;
    }

    public void setCurrentRecyclerView(RecyclerView rv) {
        this.currentRecyclerView = rv;
    }

    /**
     * Without a registered list this reports false, so the coordinator treats the content as
     * already at its top; the argument -1 asks whether the list can scroll toward its start.
     */
    public boolean canScrollUp(){
        if (currentRecyclerView == null) {
            return false;
        } else {
            return currentRecyclerView.canScrollVertically(-1);
        }
    }
}
