/*
 * Passes its three constructor arguments unchanged to CalendarDialog and adds no behaviour.
 */
package org.veltarel.finance.widget.calendar;

import android.content.Context;

import java.util.Date;

/**
 * 与 CalendarDialog 相同
 */
public class CalendarPicker extends CalendarDialog {

    public CalendarPicker(Context context, Date selectedDate, OnDateSelectedListener listener) {
        super(context, selectedDate, listener);
    }
}
