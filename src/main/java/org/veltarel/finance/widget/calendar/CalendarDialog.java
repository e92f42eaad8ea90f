/*
 * Builds an AlertDialog around one DatePicker or, in range mode, a scrollable column of labelled
 * start and end pickers. The pickers are created in the constructor and seeded from the given
 * dates, or from today when a date is null, and show assembles the view and the dialog. The
 * positive button gets its real listener only after show, so a tap reports the dates without
 * closing the dialog, and closing is left to dismiss.
 */
package org.veltarel.finance.widget.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框: 单个日期, 或开始、结束两个日期
 * 点确定回调 onDateSelected, 由调用者决定是否关闭(日期不合法时可以不关)
 */
public class CalendarDialog {

    private final Context context;
    private final boolean range;
    private final OnDateSelectedListener listener;
    private final DatePicker startPicker;
    /**
     * Stays null in single-date mode and is read only when range is true.
     */
    private DatePicker endPicker;
    private AlertDialog dialog;

    /**
     * 单个日期
     */
    public CalendarDialog(Context context, Date selectedDate, OnDateSelectedListener listener) {
        this.context = context;
        this.range = false;
        this.listener = listener;
        this.startPicker = createPicker(selectedDate);
    }

    /**
     * 日期区间
     */
    public CalendarDialog(Context context, Date startDate, Date endDate, OnDateSelectedListener listener) {
        this.context = context;
        this.range = true;
        this.listener = listener;
        this.startPicker = createPicker(startDate);
        this.endPicker = createPicker(endDate);
    }

    private DatePicker createPicker(Date date) {
        DatePicker picker = new DatePicker(context);
        // With a null date the calendar keeps the current time, so the picker opens on today.
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        // Calendar.MONTH is zero-based, which DatePicker.init also expects, so no adjustment is
        // needed; the null argument means no date-change listener.
        picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        return picker;
    }

    private static Date dateOf(DatePicker picker) {
        Calendar c = Calendar.getInstance();
        // clear leaves the time fields unset, so the returned date is midnight in the default time
        // zone, and two reads of the same day compare equal.
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c.getTime();
    }

    public void show() {
        // Single mode shows the picker alone; range mode stacks both pickers inside a ScrollView
        // so they can scroll when taller than the dialog.
        View content = startPicker;
        if (range) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView startLabel = new TextView(context);
            startLabel.setText("开始日期");
            layout.addView(startLabel);
            layout.addView(startPicker);
            TextView endLabel = new TextView(context);
            endLabel.setText("结束日期");
            layout.addView(endLabel);
            layout.addView(endPicker);
            android.widget.ScrollView scrollView = new android.widget.ScrollView(context);
            scrollView.addView(layout);
            content = scrollView;
        }
        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                })
                .create();
        dialog.show();
        // getButton returns null until the dialog has been shown, so this must follow show.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Date start = dateOf(startPicker);
                    // The pickers are read at click time, so each tap reports their current
                    // values; in single mode the start date is passed twice.
                    listener.onDateSelected(CalendarDialog.this, start, range ? dateOf(endPicker) : start);
                }
            }
        });
    }

    /**
     * Alias for show.
     */
    public void showDialog() {
        show();
    }

    /**
     * Does nothing if show was never called or the dialog is already closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnDateSelectedListener {
        /* 单个日期时 startDate 与 endDate 相同 */
        void onDateSelected(CalendarDialog dialog, Date startDate, Date endDate);
    }
}
