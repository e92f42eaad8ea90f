/*
 * Measures its height from its children instead of the height the parent offers, so the pager can
 * sit inside a scrolling layout.
 */
package com.veltarel.futurelhb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度随当前页内容变化的 ViewPager (放在滚动布局中)
 */
public class PositionViewPager extends ViewPager {

    public PositionViewPager(Context context) {
        super(context);
    }

    public PositionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with unlimited height to get its natural height; every
            // attached child counts, including pages the pager keeps off screen.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Example: children of 300 and 500 px give an exact height of 500; with no children, or
        // only zero heights, the incoming spec is used unchanged.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
