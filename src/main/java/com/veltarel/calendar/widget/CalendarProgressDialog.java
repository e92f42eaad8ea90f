/*
 * Cancelable loading dialog whose only content is a progress spinner; the public tag records which
 * calendar page opened it.
 */
package com.veltarel.calendar.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * 日历加载框, tag 为所属日历页
 */
public class CalendarProgressDialog extends Dialog {

    public final String tag;

    public CalendarProgressDialog(Activity activity, String tag) {
        super(activity);
        this.tag = tag;
        setCancelable(true);
        setContentView(new ProgressBar(activity));
    }
}
