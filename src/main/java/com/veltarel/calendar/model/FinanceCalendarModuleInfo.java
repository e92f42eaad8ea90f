/*
 * Response of GetFutureCalendar; FutureCalendarView binds data only when status is 1000.
 */
package com.veltarel.calendar.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

/**
 * 某日的期货日历接口返回
 */
public class FinanceCalendarModuleInfo extends BaseRespModel {

    public List<FinanceCalendarModule> data;
}
