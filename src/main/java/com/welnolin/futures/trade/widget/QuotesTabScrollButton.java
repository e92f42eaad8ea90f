/*
 * Keeps the TradeCoordinatorLayout two levels up intercepting for as long as this tab button is
 * being touched, and turns that off on up or cancel.
 */
package com.welnolin.futures.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.veltarel.finance.view.TabScrollButton;
import org.veltarel.finance.widget.TradeCoordinatorLayout;

/**
 * 触摸时控制外层TradeCoordinatorLayout是否拦截事件的TabScrollButton
 */
public class QuotesTabScrollButton extends TabScrollButton {


    public QuotesTabScrollButton(Context context) {
        super(context);
    }

    public QuotesTabScrollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any event other than up or cancel, moves included, sets the flag to true again, so it
        // stays on throughout the gesture.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            setParentIntercept(false);
        } else {
            setParentIntercept(true);
        }
        return super.dispatchTouchEvent(ev);
    }


    private void setParentIntercept(boolean intercept) {
        // When the grandparent is not a TradeCoordinatorLayout, the touch passes through without
        // changing any flag.
        if (getParent() != null && getParent().getParent() != null && getParent().getParent() instanceof TradeCoordinatorLayout) {
            TradeCoordinatorLayout coordinatorLayout = (TradeCoordinatorLayout) (getParent().getParent());
            if (coordinatorLayout != null) {
                coordinatorLayout.setIntercept(intercept);
            }
        }
    }
}
