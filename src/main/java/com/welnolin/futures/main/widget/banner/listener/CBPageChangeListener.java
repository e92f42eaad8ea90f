/*
 * Tracks the selected page of a ViewPager and redraws a row of indicator dots to match. The dot
 * images are set on onPageSelected, and all three page callbacks are then passed on to an optional
 * wrapped listener set through setOnPageChangeListener.
 */
package com.welnolin.futures.main.widget.banner.listener;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Describe : 切换Indicator
 */
public class CBPageChangeListener implements ViewPager.OnPageChangeListener {
    private ArrayList<ImageView> indicatorViews;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Index 1 is the selected-dot image and index 0 the unselected one, so the array needs at
     * least two entries.
     */
    private int[] dotDrawables;

    public CBPageChangeListener(ArrayList<ImageView> indicatorViews, int[] dotDrawables) {
        this.indicatorViews = indicatorViews;
        this.dotDrawables = dotDrawables;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Scroll events are only forwarded; the dots change only on selection.
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int count = indicatorViews.size();
        // A position outside the indicator list returns early, so the dots stay as they were and
        // the wrapped listener is not told.
        if (position < 0 || position >= count)
            return;
        // E.g. 3 dots and position 1: dot 1 gets dotDrawables[1], and dots 0 and 2 get
        // dotDrawables[0].
        for (int i = 0; i < count; i++) {
            indicatorViews.get(position).setImageResource(dotDrawables[1]);
            if (position != i) {
                indicatorViews.get(i).setImageResource(dotDrawables[0]);
            }
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }
}
