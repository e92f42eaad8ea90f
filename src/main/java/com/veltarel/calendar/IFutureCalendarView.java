package com.veltarel.calendar;

import com.welnolin.finance.mvp.BaseView;

/**
 * 期货日历页, 每日数据由各日的 FutureCalendarView 自己加载
 */
public interface IFutureCalendarView extends BaseView {
}
