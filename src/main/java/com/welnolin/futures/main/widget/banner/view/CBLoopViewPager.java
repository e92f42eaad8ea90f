package com.welnolin.futures.main.widget.banner.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welnolin.futures.main.widget.banner.adapter.CBPageAdapter;

/**
 * ViewPager for CBPageAdapter. When the pager rests on the first or last looped page, the
 * adapter moves it to getFristItem / getLastItem so swiping never runs out.
 */
public class CBLoopViewPager extends ViewPager {

    private CBPageAdapter adapter;
    private boolean canLoop = true;

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter, boolean canLoop) {
        this.adapter = (CBPageAdapter) adapter;
        this.canLoop = canLoop;
        this.adapter.setCanLoop(canLoop);
        this.adapter.setViewPager(this);
        super.setAdapter(this.adapter);
        setCurrentItem(getFristItem(), false);
    }

    /**
     * With looping on, the first page of the second copy of the data; otherwise 0.
     */
    public int getFristItem() {
        return canLoop && adapter != null ? adapter.getRealCount() : 0;
    }

    public int getLastItem() {
        return adapter == null ? 0 : adapter.getRealCount() - 1;
    }
}
