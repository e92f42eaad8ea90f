/*
 * Checks FutureCalendarView.groupByTime, a static helper that turns one day's calendar entries
 * into a flat list mixing HH:mm header strings with the entries themselves, filtered by a type
 * mode. The entries share one fixed date, so only their publish times differ.
 */
package com.veltarel.calendar.widget;

import static org.junit.Assert.assertEquals;

import com.veltarel.calendar.model.FinanceCalendarModule;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 期货日历一天的分组: 公布时间变化处插入时间标题, 数据类型 1 只留数据 (type 0), 2 只留事件
 */
public class FutureCalendarViewTest {

    /**
     * Only the date, hour, minute and second are set, so the current time's milliseconds stay in
     * the epoch-millisecond string, which the HH:mm headers ignore.
     */
    private static FinanceCalendarModule module(int hour, int minute, int type, String event) {
        Calendar cal = Calendar.getInstance();
        cal.set(2026, Calendar.DECEMBER, 15, hour, minute, 0);
        FinanceCalendarModule m = new FinanceCalendarModule();
        m.timestamp = String.valueOf(cal.getTimeInMillis());
        m.type = type;
        m.event = event;
        return m;
    }

    @Test
    public void groupsByPublishTimeAndFiltersByType() {
        FinanceCalendarModule a = module(9, 30, 0, "CPI");
        FinanceCalendarModule b = module(9, 30, 1, "会议");
        FinanceCalendarModule c = module(21, 0, 0, "非农");
        List<FinanceCalendarModule> day = Arrays.asList(a, b, c);

        assertEquals(Arrays.<Object>asList("09:30", a, b, "21:00", c), FutureCalendarView.groupByTime(day, 0));
        assertEquals(Arrays.<Object>asList("09:30", a, "21:00", c), FutureCalendarView.groupByTime(day, 1));
        assertEquals(Arrays.<Object>asList("09:30", b), FutureCalendarView.groupByTime(day, 2));
        // A null list yields an empty result rather than an exception.
        assertEquals(0, FutureCalendarView.groupByTime(null, 0).size());
    }
}
