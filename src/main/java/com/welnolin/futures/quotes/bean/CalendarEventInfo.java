/*
 * Response model whose data is a list of calendar event groups, each holding its own event items.
 */
package com.welnolin.futures.quotes.bean;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class CalendarEventInfo extends BaseRespModel {
    protected CalendarEventInfo(Parcel in) {
        super(in);
    }
    public ArrayList<CalendarEventModel> data;
}
