/*
 * Groups calendar event items under one time string; the list stays null until set.
 */
package com.welnolin.futures.quotes.bean;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;

public class CalendarEventModel extends BaseModel {
    public String time = "";
    public ArrayList<CalendarEventItemModel> list;
}
