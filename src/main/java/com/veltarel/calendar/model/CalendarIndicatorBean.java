/*
 * Network model for one release of a calendar indicator, with every value kept as text.
 */
package com.veltarel.calendar.model;

import org.veltarel.netmodel.BaseModel;

/**
 * 日历指标的一期历史: 公布日期, 前值, 预测值, 公布值
 */
public class CalendarIndicatorBean extends BaseModel {
    public String date;
    public String lastValue;
    public String forecast;
    public String result;
}
