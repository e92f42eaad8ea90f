/*
 * View contract for the calendar page, which exposes its presenter through getBasePresenter.
 */
package com.veltarel.calendar;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;

/**
 * 日历页, 每日数据由各日的 CalendarView 自己加载
 */
public interface ICalendarView extends BaseView {
    BasePresenter getBasePresenter();
}
