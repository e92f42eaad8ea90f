package com.veltarel.calendar.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 缓存的 app 提示中的日历部分: 主日历事件与自定义日历事件, 各以 id 标识
 */
public class AppTipsBean extends BaseModel {
    public FinanceCalendarModule calendar;
    public FinanceCalendarModule custom_calendar;
}
