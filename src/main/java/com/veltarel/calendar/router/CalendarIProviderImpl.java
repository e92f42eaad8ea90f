/*
 * Calendar module entry point used through the router: it hands out a new ImportEventsFragment for
 * the quotes home card and refreshes a FutureCalendarFragent it is given; init does nothing.
 */
package com.veltarel.calendar.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.welnolin.finance.mvp.BaseFragment;
import com.veltarel.calendar.FutureCalendarFragent;
import com.veltarel.calendar.fragment.ImportEventsFragment;

import org.veltarel.finance.arouter.calendar.CalendarIProvider;

/**
 * 日历模块IProvider的实现类
 */
public class CalendarIProviderImpl implements CalendarIProvider {

    /**
     * 点击日历行时刷新宿主里的日历页
     */
    @Override
    public void bindFragment(BaseFragment fragment) {
        // Fragments of any other type are ignored without error.
        if (fragment instanceof FutureCalendarFragent) {
            ((FutureCalendarFragent) fragment).refreshCalendar();
        }
    }

    /**
     * 行情首页的重要事件卡片
     */
    @Override
    public Fragment getCalendarFragment() {
        // A new instance on each call, so callers own its lifecycle.
        return new ImportEventsFragment();
    }

    @Override
    public void init(Context context) {

    }
}
