package com.veltarel.calendar.event;

/**
 * 日历加载状态: tag 区分日历页 ("future"), show 为 true 时显示加载框, false 时重新加载当前日期
 */
public class CalendarEvent {

    public String tag;
    public boolean show;

    public CalendarEvent(String tag, boolean show) {
        this.tag = tag;
        this.show = show;
    }
}
