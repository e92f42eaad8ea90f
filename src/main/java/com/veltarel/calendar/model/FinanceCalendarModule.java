/*
 * One finance calendar entry: FutureCalendarView groups and renders it, and CalendarView filters
 * it by level.
 */
package com.veltarel.calendar.model;

import org.veltarel.netmodel.BaseModel;

import java.util.ArrayList;

/**
 * 财经日历的一条: type 0 为数据指标, 其它为事件
 */
public class FinanceCalendarModule extends BaseModel {

    public String id;
    public int type;
    /**
     * Read with Long.parseLong in FutureCalendarView.groupByTime, so null or non-numeric text
     * shows as "--:--".
     */
    public String timestamp;//毫秒
    public String country;
    public String countryImg;
    public String month;
    public String event;
    /**
     * Kept as text and parsed in CalendarView.filter to compare against the star filter.
     */
    public String level;//1-5 星
    public String lastValue;
    public String forecast;
    public String result;
    public String title_holiday = "";
    public ArrayList<FinanceInfluenceDescModule> influenceDesc;

    /**
     * 利多利空
     */
    public static class FinanceInfluenceDescModule extends BaseModel {
        public String desc;
        public int effect;//-2 -1 利空, 1 2 利多
    }
}
