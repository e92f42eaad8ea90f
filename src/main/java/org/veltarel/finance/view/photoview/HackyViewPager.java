/*
 * ViewPager that absorbs an IllegalArgumentException thrown during touch interception and reports
 * that event as not intercepted.
 */
package org.veltarel.finance.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放大的图片多指操作时 ViewPager 可能抛 IllegalArgumentException, 这里忽略
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child view instead of letting the
            // exception crash the app.
            return false;
        }
    }
}
