/*
 * Presenter of the calendar page, connecting ICalendarView with a BaseModel. It adds nothing
 * beyond the base class's context-taking constructor.
 */
package com.veltarel.calendar;

import android.content.Context;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BasePresenter;

/**
 * 日历页的Presenter, 数据由每日视图各自请求
 */
public class CalendarPresenter extends BasePresenter<ICalendarView, BaseModel> {

    public CalendarPresenter(Context context) {
        super(context);
    }
}
