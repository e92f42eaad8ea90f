/*
 * A day tab in the date strip that holds its own date and changes colour when selected.
 */
package com.veltarel.calendar.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 日期条上的一天: 星期与日, 选中时高亮
 */
public class TabCalendarView extends AppCompatTextView {

    public int year;
    public int month;//1-12
    public int day;

    public TabCalendarView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setSelected(boolean selected) {
        // The base call runs first so the selected state is kept, then the colours are set to
        // white on blue or dark grey on transparent.
        super.setSelected(selected);
        setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        setBackgroundColor(selected ? Color.rgb(73, 131, 245) : Color.TRANSPARENT);
    }
}
