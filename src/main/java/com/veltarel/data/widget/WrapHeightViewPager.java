/*
 * Lets the pager's height follow one page: the caller registers each page's view by position, then
 * calls updateHeight for the page to show. The page is measured at the pager's width with no
 * height limit, and that height is written into the pager's own layout params.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

/**
 * 高度随当前页内容变化的 ViewPager
 */
public class WrapHeightViewPager extends ViewPager {

    private HashMap<Integer, View> views = new HashMap<>();

    public WrapHeightViewPager(Context context) {
        super(context);
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewForPosition(HashMap<Integer, View> views) {
        this.views = views;
    }

    /**
     * 按 position 页的内容量出高度并设给自己
     */
    public void updateHeight(int position) {
        View view = views.get(position);
        if (view == null) {
            return;
        }
        // Before the first layout getWidth is 0, so the screen width is used; with 1080 the page
        // is measured exactly 1080 px wide.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = getLayoutParams();
        // Nothing changes if the pager has no layout params yet, or if no view was registered for
        // the position.
        if (params != null) {
            params.height = view.getMeasuredHeight();
            setLayoutParams(params);
        }
    }
}
