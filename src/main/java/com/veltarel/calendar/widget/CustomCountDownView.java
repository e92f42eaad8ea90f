/*
 * Text view that shows a remaining duration, reformatted on each call to setRemainTimeInMillis.
 */
package com.veltarel.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 日历事件倒计时: 剩余时间显示为 "HH:mm:ss", 超过一天时前加 "N天"
 */
public class CustomCountDownView extends AppCompatTextView {

    public CustomCountDownView(Context context) {
        super(context);
    }

    public CustomCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRemainTimeInMillis(long remain) {
        // Negative input is clamped to zero, which shows 00:00:00.
        long seconds = Math.max(0, remain / 1000);
        long days = seconds / 86400;
        // Hours are taken within the day: 90061000 ms is 90061 s, which is 1 day plus 3661 s, so
        // it shows 1天01:01:01.
        String time = String.format(Locale.US, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        setText(days > 0 ? days + "天" + time : time);
    }
}
