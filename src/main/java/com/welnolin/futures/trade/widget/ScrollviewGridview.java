/*
 * Makes a GridView report the full height of all its rows, so a scrolling parent scrolls it as one
 * block.
 */
package com.welnolin.futures.trade.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在scrollview中的gridview需要写该类
 */
public class ScrollviewGridview extends GridView {
    public ScrollviewGridview(Context context) {
        super(context);
    }

    public ScrollviewGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollviewGridview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so shifting by two gives the largest
        // size that still fits, and the grid can grow as tall as its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
