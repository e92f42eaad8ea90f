package com.welnolin.futures.main.widget.banner;

import android.content.Context;
import android.widget.Scroller;

/**
 * 用来控制切换动画的速度，duration变量表示切换时长。
 */

public class BannerScroller extends Scroller {

    /**
     * Milliseconds. Both startScroll overloads use this and ignore any caller-supplied time.
     */
    private int duration = 1000;
    // 控制是否即时滚动
    private boolean instantScroll;

    public BannerScroller(Context context) {
        super(context);
    }

    /**
     * 以设定的duration毫秒滚动，传入的时长不使用.
     *
     * @param startX   开始x
     * @param startY   开始y
     * @param dx       x轴方向
     * @param dy       y轴方向
     * @param duration 传入的时长（不使用）
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Because the passed duration is dropped, every page switch takes the same time.
        int scrollDuration = this.duration;
        // 即时滚动时时长为0
        if (instantScroll) {
            scrollDuration = 0;
        }
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /**
     * 以设定的duration毫秒滚动
     *
     * @param startX   开始x
     * @param startY   开始y
     * @param dx       x轴方向
     * @param dy       y轴方向
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Uses the configured duration instead of the Scroller default.
        int scrollDuration = this.duration;
        // 即时滚动时时长为0
        if (instantScroll) {
            scrollDuration = 0;
        }
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /**
     * No range check. Zero makes each scroll finish immediately.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
